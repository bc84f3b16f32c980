/*
 * Routes a publish request, chosen by request code, to login, to a bind-phone tip popup, to the
 * photo picker or to the publish screen. The three-argument parseUrl starts the first screen for
 * each code. The four-argument overload reads the picker's returned Intent, gathers image paths
 * and passes them with the circle to the publish screen. Both check login first and share
 * loadTipsView, which keeps the popup and its Activity in static fields until the shared click
 * listener runs and clears them.
 */
package com.sydaria.photoselect;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.sydaria.R;
import com.sydaria.bean.community.AllCircle;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishKey;
import com.sydaria.ui.community.publish.PublishThreadV2Activity;
import com.sydaria.ui.personal.ActivateActivity;
import com.sydaria.ui.user.LoginActivity;
import com.sydaria.utils.FishFileUtils;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.UmengOnEvent;
import com.sydaria.widget.popwidget.TipspublishPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;

public class SelectPhotoParse {

    /**
     * Each constant carries a distinct integer from 0 to 7, which getFromByValue maps back to the
     * constant.
     */
    public enum PublishFrom {
        MAIN(0),
        TALK_THREAD(1),
        CIRCLE(2),
        MY_PUBLISH(3),
        PERSONAL(4),
        URL_JUMP(5),
        CIRCLE_ASK(6),
        NEWHAND_WELFARE(7);

        private int value;

        private PublishFrom(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans values() in declaration order and returns the constant whose value matches; an
         * unknown value such as 8 returns null, so callers must handle null.
         */
        public static PublishFrom getFromByValue(int value) {
            for (PublishFrom post : PublishFrom.values()) {
                if (post.getValue() == value) {
                    return post;
                }
            }
            return null;
        }
    }

    /**
     * A code of 0, or any code other than the three publish codes, does nothing. A call that
     * UIHelper.isFastClick reports returns before the login check.
     */
    public static void parseUrl(int requestCode, Activity context, AllCircle.SecondCircle re
    ) {
        if (requestCode == 0)
            return;
        // 屏蔽快速点击操作 - 开 -
        if (UIHelper.isFastClick()) {
            return;
        }

        // The picture code opens the photo picker. The normal and high codes open the publish
        // screen directly with the circle attached. All three show the bind-phone tip instead when
        // the stored flag is on and getPostCheckmobile returns 1 or 2.
        if (requestCode == FishKey.PUBLISH_PIC_REQUEST_CODE) {
            //相册拍照
            UmengOnEvent.onEvent(context, "q_index_photos");
            if (UIHelper.checkLogin(context)) {
                int ifshowtips = FishTool.getPostCheckmobile(context);
                boolean ifshow = FishTool.getifShowBeforePublishBindPhonetips(context);
                if (ifshow && (ifshowtips == 1 || ifshowtips == 2)) {
                    loadTipsView(context);
                } else {
                    Intent intent = new Intent(context, PhotoImageSelectV2Activity.class);
                    // The picker is started under the picture code, which is the one code the
                    // four-argument parseUrl acts on.
                    context.startActivityForResult(intent, FishKey.PUBLISH_PIC_REQUEST_CODE);
                }

            } else {
                // The login result comes back under PUBLISH_PIC_LOGIN_REQUEST_CODE rather than
                // under the picker code.
                Intent intent = new Intent(context, LoginActivity.class);
                // The normal and high branches reuse their own code for login.
                context.startActivityForResult(intent, FishKey.PUBLISH_PIC_LOGIN_REQUEST_CODE);
            }
        } else if (requestCode == FishKey.PUBLISH_NOMMOL_REQUEST_CODE) {
            if (UIHelper.checkLogin(context)) {
                int ifshowtips = FishTool.getPostCheckmobile(context);
                boolean ifshow = FishTool.getifShowBeforePublishBindPhonetips(context);
                if (ifshow && (ifshowtips == 1 || ifshowtips == 2)) {
                    loadTipsView(context);
                } else {
                    Intent intent = new Intent(context, PublishThreadV2Activity.class);
                    intent.putExtra("circle", re);
                    // Every publish-screen launch returns under PUBLISH_STATUS_REQUEST_CODE,
                    // whichever code started it.
                    context.startActivityForResult(intent, FishKey.PUBLISH_STATUS_REQUEST_CODE);
                }
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivityForResult(intent, FishKey.PUBLISH_NOMMOL_REQUEST_CODE);

            }
        } else if (requestCode == FishKey.PUBLISH_HIGH_REQUEST_CODE) {
            // Only this branch and the picture branch log an analytics event; the normal branch
            // logs none.
            UmengOnEvent.onEvent(context, "q_index_text");
            if (UIHelper.checkLogin(context)) {
                int ifshowtips = FishTool.getPostCheckmobile(context);
                boolean ifshow = FishTool.getifShowBeforePublishBindPhonetips(context);
                if (ifshow && (ifshowtips == 1 || ifshowtips == 2)) {
                    loadTipsView(context);
                } else {
                    Intent intent = new Intent(context, PublishThreadV2Activity.class);
                    intent.putExtra("circle", re);
                    context.startActivityForResult(intent, FishKey.PUBLISH_STATUS_REQUEST_CODE);
                }
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivityForResult(intent, FishKey.PUBLISH_HIGH_REQUEST_CODE);
            }
        }
    }

    /**
     * Handles the picker's result and handles only the picture code. mIntent must not be null,
     * because it is read here before handlePhotoLocal's own null check.
     */
    public static void parseUrl(int requestCode
            , Activity context
            , AllCircle.SecondCircle re
            , Intent mIntent) {
        if (requestCode == 0)
            return;
        // 屏蔽快速点击操作 - 开 -
        if (UIHelper.isFastClick()) {
            return;
        }
        if (requestCode == FishKey.PUBLISH_PIC_REQUEST_CODE) {
            if (UIHelper.checkLogin(context)) {
                int ifshowtips = FishTool.getPostCheckmobile(context);
                boolean ifshow = FishTool.getifShowBeforePublishBindPhonetips(context);
                if (ifshow && (ifshowtips == 1 || ifshowtips == 2)) {
                    loadTipsView(context);
                } else {
                    // The list starts empty, so if neither helper adds a path, the publish screen
                    // receives an empty list.
                    ArrayList<String> mSelectPaths = new ArrayList<String>();
                    // The extra picks the source. True means a camera shot in the cache directory;
                    // false, which is also the default when the extra is absent, means the paths
                    // chosen in the gallery.
                    if (mIntent.getBooleanExtra("if_photohraph", false)) {
                        mSelectPaths = handlePhotohraph(mSelectPaths, context);
                    } else {
                        mSelectPaths = handlePhotoLocal(mSelectPaths, mIntent);
                    }
                    Intent intent = new Intent(context, PublishThreadV2Activity.class);
                    intent.putExtra("circle", re);
                    intent.putExtra("mSelectPaths", mSelectPaths);
                    context.startActivityForResult(intent, FishKey.PUBLISH_STATUS_REQUEST_CODE);
                }
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivityForResult(intent, FishKey.PUBLISH_PIC_REQUEST_CODE);
            }
        }
    }

    /**
     * Appends one fixed path, fish_photo0 inside the directory from
     * FishFileUtils.getCacheDirectory. If that directory is null, the list comes back unchanged.
     */
    private static ArrayList<String> handlePhotohraph(ArrayList<String> mSelectPaths, Activity context) {
        File cacheFile = FishFileUtils.getCacheDirectory(context);
        File fromFile;
        if (cacheFile != null) {
            fromFile = new File(cacheFile, "fish_photo0");
            mSelectPaths.add(fromFile.getPath());
        }

        return mSelectPaths;
    }

    /**
     * Replaces the passed list with the deduplicated "select_photos_path" extra. A null Intent
     * returns the passed list as it is.
     */
    private static ArrayList<String> handlePhotoLocal(ArrayList<String> mSelectPaths, Intent data) {
        if (data != null) {
            @SuppressWarnings("unchecked")
            ArrayList<String> selectPaths = (ArrayList<String>) data
                    .getSerializableExtra("select_photos_path");
            mSelectPaths = removeDuplicate(selectPaths);
        }
        return mSelectPaths;
    }

    /**
     * LinkedHashSet keeps the first occurrence of each path in its original order, so [a, b, a]
     * becomes [a, b].
     */
    private static ArrayList<String> removeDuplicate(ArrayList<String> srcList) {
        return new ArrayList<String>(new LinkedHashSet<String>(srcList));
    }

    /**
     * Holds the open popup between loadTipsView and the click listener. Only one popup is tracked,
     * so a second call replaces the reference to the first.
     */
    static TipspublishPopupWindow menuWindow;

    /**
     * Shows the popup centred on the root view and stores the Activity for the listener. The
     * stored pre-publish tip replaces the title only when it is non-empty.
     */
    private static void loadTipsView(final Activity context) {
        mActivity = context;
        String postbeforeTips = FishTool.getPostbeforeTips(context);
        menuWindow = new TipspublishPopupWindow(context, itemsOnClick, true);
        menuWindow.showAtLocation(getRootView(context),
                Gravity.CENTER, 0, 0);
        if (!StringUtils.isEmpty(postbeforeTips)) {
            menuWindow.setTitle(postbeforeTips);
        }
        menuWindow.setLeftText("\u4e0d\u518d\u63d0\u9192");
        menuWindow.setRightText("\u53bb\u7ed1\u5b9a");
    }

    /**
     * loadTipsView sets this field and the listener clears it, so a click depends on loadTipsView
     * having run first.
     */
    private static Activity mActivity;
    /**
     * Any click dismisses the popup. pop_know_btn turns the stored tip flag off, so later
     * publishes skip the popup. pop_jump_btn opens ActivateActivity for a result under
     * REQUEST_CODE_EDIT_MOBILE.
     */
    private static View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();
            if (v.getId() == R.id.pop_know_btn) {
                FishTool.setifShowBeforePublishBindPhonetips(mActivity, false);
            } else if (v.getId() == R.id.pop_jump_btn) {
                Intent intent = new Intent(mActivity,
                        ActivateActivity.class);
                mActivity.startActivityForResult(intent, FishConstants.REQUEST_CODE_EDIT_MOBILE);

            }
            // Clearing both static fields after each click drops the references to the popup and
            // to the Activity.
            menuWindow = null;
            mActivity = null;
        }
    };

    /**
     * 找到当前Activity的根View
     *
     * @param context
     * @return
     */
    private static View getRootView(Activity context) {
        // The first child of android.R.id.content is the layout the Activity set as its content,
        // and it serves as the anchor for the popup.
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

}
