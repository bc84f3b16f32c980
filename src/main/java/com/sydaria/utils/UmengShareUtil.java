/*
 * Builds share sheets and direct shares on the Umeng share SDK. A sheet is an AlertDialog list
 * whose labels and Runnables are added side by side, so a tapped index runs its matching action:
 * the five platforms first, then copy link, then the screen's own actions the modes allow.
 * Platform shares go through ApiCounter and send a web link card through doShare, which reports
 * the outcome to a ShareResultAdapter. A one-shot static listener hands callers the result of a
 * share started from a sheet or by type, and onShareSuccess reports a finished share to the
 * server.
 */
package com.sydaria.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.detail.DetailEntity;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.apicounter.ApiShareStrategy;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Sharing through the Umeng share SDK: the share sheet (platforms plus the screen's own actions:
 * report, collect, copy link, go to, move, delete, silence) and direct shares by type
 * (0 WeChat, 1 WeChat Moments, 2 Weibo, 3 QQ, 4 QZone).
 */
public class UmengShareUtil {

    public enum ShareRoleMode {
        NONE, REPORT, DELETE, SILENT, DELETE_SILENT;

        /** what the viewer may do to a post: delete and/or silence with the rights, else report */
        public static ShareRoleMode getRoleMode(DetailEntity.SystemPermission permission, int isban) {
            boolean remove = permission != null && permission.remove == 1;
            boolean ban = permission != null && permission.ban == 1;
            if (remove && ban) return DELETE_SILENT;
            if (remove) return DELETE;
            if (ban) return SILENT;
            return REPORT;
        }
    }

    /**
     * COLLECTED labels the sheet item as un-collect, GO_COLLECT as collect, and NONE shows no
     * item.
     */
    public enum ShareCollectMode {NONE, COLLECTED, GO_COLLECT}

    /**
     * Both values show the copy-link item; only null leaves it out.
     */
    public enum ShareCopyMode {FIVE_ADD_ONE_MODE, DETAIL_MODE}

    public enum ShareGotoMode {NONE, GOTO}

    public enum ShareMoveMode {NONE, MOVE}

    /** the screen's own actions in the share sheet */
    public static class ShareActionListener {
        public void onReport() {
        }

        public void onCollect() {
        }

        public void onDelete() {
        }

        public void onSilent() {
        }

        public void onGoto() {
        }

        public void onMove() {
        }

        public void onShare() {
        }
    }

    /**
     * Only success must be handled; cancel, failure and a missing platform app are optional.
     */
    public static abstract class ShareResultAdapter {
        public abstract void shareSuccess();

        public void shareCancel() {
        }

        public void shareFailure() {
        }

        public void sharePlatformNotInstalled() {
        }
    }

    /**
     * Used by the Moments overload that only cares about success.
     */
    public interface ShareSuccessListener {
        void shareSuccessResultListener();
    }

    /**
     * TYPES, TYPE_NAMES and COUNTER_POS are parallel arrays indexed by share type 0 to 4; they
     * must keep the same order and length, and a type outside 0 to 4 throws in doShare.
     */
    private static final SHARE_MEDIA[] TYPES = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
    private static final String[] TYPE_NAMES = {"微信", "朋友圈", "新浪微博", "QQ", "QQ空间"};
    private static final int[] COUNTER_POS = {ApiShareStrategy.ACTION_SHARE_WX, ApiShareStrategy.ACTION_SHARE_CIRCLE,
            ApiShareStrategy.ACTION_SHARE_WEIBO, ApiShareStrategy.ACTION_SHARE_QQ, ApiShareStrategy.ACTION_SHARE_QZONE};

    /**
     * told the outcome of a share from the sheet on screen (registered just before or after it is
     * shown) or of the next direct share; dropped once taken or when the sheet closes
     */
    private static ShareResultAdapter sListener;

    public static void registerListener(ShareResultAdapter listener) {
        // Replaces any listener not yet taken.
        sListener = listener;
    }

    /**
     * Hands the listener over once and clears it, so a second share does not report to the same
     * listener.
     */
    private static ShareResultAdapter takeListener() {
        ShareResultAdapter listener = sListener;
        sListener = null;
        return listener;
    }

    /** Tells the server about a share that went through (action 1: sign-in, 2: a thread). */
    public static void onShareSuccess(final Activity activity, int action, int tid) {
        // The shared request parameters are pointed at the "quan.share_addmoney" callback and
        // reset before the action and thread id are added.
        BaseEncryptInfo info = BaseEncryptInfo.getInstance(activity);
        info.setCallback("quan.share_addmoney");
        info.resetParams();
        info.putParam("action", action);
        // tid is sent only when positive, so 0 marks a share with no thread.
        if (tid > 0) info.putParam("tid", tid);
        // Tagged with the activity, so cancelling that tag stops this request too; a server
        // message is toasted only while the activity is not finishing.
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(activity).execute(new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity result, Call call, Response response) {
                if (result != null && !TextUtils.isEmpty(result.errMessage) && !activity.isFinishing()) {
                    Toast.makeText(activity, result.errMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** The sheet with every platform and the actions the modes allow. */
    public static void shareCustom(final Activity activity, final String title, final String circleText, final String content,
                                   final String url, final String img, final int qid, ShareRoleMode roleMode,
                                   ShareCollectMode collectMode, ShareCopyMode copyMode, ShareGotoMode gotoMode,
                                   ShareMoveMode moveMode, final ShareActionListener listener) {
        // items and actions grow together, so index which in the dialog click picks the action of
        // the label shown at that index.
        final List<String> items = new ArrayList<>();
        final List<Runnable> actions = new ArrayList<>();
        for (int i = 0; i < TYPES.length; i++) {
            final int type = i;
            items.add(TYPE_NAMES[i]);
            actions.add(new Runnable() {
                @Override
                public void run() {
                    // Order: the screen hears of the share, ApiCounter.perform gets the platform's
                    // counter position, then the share starts with whatever listener is registered
                    // at that moment.
                    if (listener != null) listener.onShare();
                    ApiCounter.perform(activity, new ApiShareStrategy(url, qid, COUNTER_POS[type]));
                    doShare(activity, type, title, circleText, content, url, img, takeListener());
                }
            });
        }
        // Both copy modes show the same item; only a null copyMode hides it.
        if (copyMode != null) {
            items.add("复制链接");
            actions.add(new Runnable() {
                @Override
                public void run() {
                    SystemUtils.copyText(url);
                    Toast.makeText(activity, "已复制链接", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Collect, go to, move and role actions all call the listener, so without one none of them
        // is offered.
        if (listener != null) {
            if (collectMode == ShareCollectMode.COLLECTED || collectMode == ShareCollectMode.GO_COLLECT) {
                items.add(collectMode == ShareCollectMode.COLLECTED ? "取消收藏" : "收藏");
                actions.add(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCollect();
                    }
                });
            }
            if (gotoMode == ShareGotoMode.GOTO) {
                items.add("跳转");
                actions.add(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGoto();
                    }
                });
            }
            if (moveMode == ShareMoveMode.MOVE) {
                items.add("移动");
                actions.add(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMove();
                    }
                });
            }
            // REPORT excludes delete and silence; DELETE_SILENT adds both delete and silence, and
            // NONE adds no role item.
            if (roleMode == ShareRoleMode.REPORT) {
                items.add("举报");
                actions.add(new Runnable() {
                    @Override
                    public void run() {
                        listener.onReport();
                    }
                });
            }
            if (roleMode == ShareRoleMode.DELETE || roleMode == ShareRoleMode.DELETE_SILENT) {
                items.add("删除");
                actions.add(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDelete();
                    }
                });
            }
            if (roleMode == ShareRoleMode.SILENT || roleMode == ShareRoleMode.DELETE_SILENT) {
                items.add("禁言");
                actions.add(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSilent();
                    }
                });
            }
        }
        new AlertDialog.Builder(activity).setTitle("分享到")
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The list click runs before the dialog dismisses itself, so a platform
                        // share takes the listener before onDismiss clears it.
                        actions.get(which).run();
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Any tap or cancel closes the sheet, dropping a listener that no share
                        // took.
                        sListener = null;
                    }
                }).show();
    }

    /** The sheet after publishing: platforms and the link. */
    public static void publishSuccessshareCustom(Activity activity, String title, String circleText, String content,
                                                 String url, String img, int qid, ShareActionListener listener) {
        // Platforms and copy link only; with every other mode NONE, onShare is the one listener
        // method this sheet can call.
        shareCustom(activity, title, circleText, content, url, img, qid, ShareRoleMode.NONE, ShareCollectMode.NONE,
                ShareCopyMode.FIVE_ADD_ONE_MODE, ShareGotoMode.NONE, ShareMoveMode.NONE, listener);
    }

    /** The sheet with the platforms and the link only. */
    public static void share(Activity activity, String title, String content, String url, String img) {
        // The content also serves as circle text; with no listener only platforms and copy link
        // appear.
        shareCustom(activity, title, content, content, url, img, 0, ShareRoleMode.NONE, ShareCollectMode.NONE,
                ShareCopyMode.FIVE_ADD_ONE_MODE, ShareGotoMode.NONE, ShareMoveMode.NONE, null);
    }

    public static void doShareByType(Activity activity, int type, String title, String circleText, String content,
                                     String url, String img) {
        // Uses and clears the registered listener.
        doShare(activity, type, title, circleText, content, url, img, takeListener());
    }

    public static void doShareByTypeBack(Activity activity, int type, String title, String circleText, String content,
                                         String url, String img, ShareResultAdapter adapter) {
        // Reports to the given adapter and leaves the registered listener in place.
        doShare(activity, type, title, circleText, content, url, img, adapter);
    }

    public static void doShareWeixinCircle(Activity activity, String title, String content, String desc, String url, String img) {
        // Type 1 is WeChat Moments.
        doShare(activity, 1, title, desc, content, url, img, takeListener());
    }

    public static void doShareWeixinCircle(Activity activity, String title, String content, String url, String img,
                                           final ShareSuccessListener listener) {
        // Wraps the success-only listener in an adapter; cancel and failure are ignored.
        doShare(activity, 1, title, null, content, url, img, new ShareResultAdapter() {
            @Override
            public void shareSuccess() {
                if (listener != null) listener.shareSuccessResultListener();
            }
        });
    }

    private static void doShare(final Activity activity, int type, String title, String circleText, String content,
                                String url, String img, final ShareResultAdapter adapter) {
        SHARE_MEDIA platform = TYPES[type];
        // An empty url falls back to UrlParse.ANDROID_URL so the card always has a link; a
        // thumbnail is added only when img is set.
        UMWeb web = new UMWeb(TextUtils.isEmpty(url) ? UrlParse.ANDROID_URL : url);
        web.setTitle(title);
        web.setDescription(content);
        if (!TextUtils.isEmpty(img)) web.setThumb(new UMImage(activity, img));
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                // Success is toasted whether or not an adapter is attached.
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                if (adapter != null) adapter.shareSuccess();
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
                Toast.makeText(activity, "分享失败：" + t.getMessage(), Toast.LENGTH_SHORT).show();
                if (adapter == null) return;
                // When the platform names a client package that is not installed the adapter hears
                // sharePlatformNotInstalled, otherwise shareFailure.
                if (media.clientPackage != null && !SystemUtils.isInstalled(activity, media.clientPackage)) {
                    adapter.sharePlatformNotInstalled();
                } else {
                    adapter.shareFailure();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                // A cancel shows no toast.
                if (adapter != null) adapter.shareCancel();
            }
        }).share();
    }
}
