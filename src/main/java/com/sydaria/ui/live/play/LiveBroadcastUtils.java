/*
 * Static helpers for a live room: deciding whether a member counts as a guest, opening the
 * personal-operation dialog only for non-guests, sending the user to login, and sending
 * follow/unfollow and member-info requests. Both requests follow one flow: set a method name on
 * the BaseEncryptInfo from getInstance, reset its params, put the request params, then send an
 * OkGo GET to the server root, tagged with the context. Results reach callers only on success,
 * through the listener interfaces declared at the end.
 */
package com.sydaria.ui.live.play;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.live.LiveSocketEntity;
import com.sydaria.bean.personal.PersonalEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishConstants;
import com.sydaria.config.FishUrls;
import com.sydaria.utils.RegexUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 直播间操作工具整理
 */

public class LiveBroadcastUtils {

    /**
     * 该用户是否是无权限查看个人信息用户(游客)
     */
    public static boolean isGuest(LiveSocketEntity.LiveMember member) {
        // uid stays 0 when the string fails the positive-integer check, so a uid such as "abc"
        // counts as a guest through the uid <= 0 test.
        int uid = 0;
        if (RegexUtils.isPositiveInteger(member.uid)) {
            uid = Integer.valueOf(member.uid);
        }
        // Either condition is enough, so a member with uid "25" but is_guest 1 is still a guest.
        return uid <= 0 || member.is_guest == 1;
    }


    /**
     * 展示个人资料操作框
     *
     * @param context  context
     * @param liveId   直播id
     * @param type     {@link LivePersonalOperateDialog.LiveOperateType}
     * @param anchor   主播
     * @param member   被操作用户，为空时不展示
     * @param listener listener
     */
    public static void showPersonalOperateDialog(Context context, int liveId, LiveSocketEntity.LiveMember anchor, LiveSocketEntity.LiveMember member, LivePersonalOperateDialog.LiveOperateType type, LiveOperateListener listener) {
        // A null member shows nothing at all, not even the guest toast.
        if (member == null) {
            return;
        }

        // Guests get only a toast; for anyone else the dialog gets its type, anchor, target and
        // listener before show().
        if (!LiveBroadcastUtils.isGuest(member)) {
            LivePersonalOperateDialog dialog = new LivePersonalOperateDialog(context, liveId);
            dialog.setOperateType(type);
            dialog.setAnchor(anchor);
            dialog.setTargetMember(member);
            dialog.registerOperateListener(listener);
            dialog.show();
        } else {
            Toast.makeText(context, "该用户是游客无法查看个人资料~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检测该用户是否已经登录？
     */
    public static boolean checkLogin(Activity activity) {
        // When not logged in, this starts login with LOGIN_REQUEST_CODE and returns false so the
        // caller can stop its action.
        if (!UIHelper.checkLogin(activity)) {
            UIHelper.login(activity, FishConstants.LOGIN_REQUEST_CODE);
            return false;
        }
        return true;
    }


    /**
     * 关注/取消关注
     */

    public static void requestAttentionUrl(final Context context, final boolean isFocus, final int touid, final String homeUrl, final LiveAttentionListener listener) {
        String method;
        // isFocus means the user already follows, so true sends the cancel method and false sends
        // the follow method.
        if (isFocus) {
            method = "user.cancel_attention";
        } else {
            method = "user.attention";
        }

        String url = FishUrls.GET_SERVER_ROOT_URL();

        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(context);
        encryptInfo.setCallback(method);
        // Params are reset after the method is set and before new ones are put, so the request
        // carries only the target id added below.
        encryptInfo.resetParams();
        // getIfbbs returning 0 sends the id as touid; any other value sends it as tobbsuid.
        if (UrlParse.getIfbbs(homeUrl) == 0) {
            encryptInfo.putParam("touid", touid);
        } else {
            encryptInfo.putParam("tobbsuid", touid);
        }

        // The context is the OkGo tag, so requests can be cancelled by that context.
        OkGo.get(url)
                .tag(context)
                .execute(new JsonCallback<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity entity, Call call, Response response) {
                        // A null entity or an errCode other than RESULT_OK ends silently, with no
                        // toast and no listener call.
                        if (entity == null || entity.errCode != BaseEntity.RESULT_OK) {
                            return;
                        }
                        // The toast text follows the isFocus value captured when the request was
                        // made.
                        Toast.makeText(context, isFocus ? "取消成功" : "关注成功", Toast.LENGTH_SHORT).show();
                        if (listener != null) {
                            listener.onAttentionSuccess(touid);
                        }
                    }
                });
    }

    /**
     * 接口-请求用户信息
     *
     * @param targetMember member
     */
    public static void requestMemberInfoUrl(Context context, LiveSocketEntity.LiveMember targetMember, final LiveMemberInfoListener listener) {
        if (context == null || targetMember == null) {
            return;
        }

        String url = FishUrls.GET_SERVER_ROOT_URL();

        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(context);
        encryptInfo.setCallback("user.mine");
        encryptInfo.resetParams();
        // uid must be a numeric string here, since Integer.valueOf throws on anything else; it is
        // passed with home_url to getUidFromHomeUrl.
        encryptInfo.putParam("uid", UrlParse.getUidFromHomeUrl(Integer.valueOf(targetMember.uid), targetMember.home_url));
        encryptInfo.putParam("page", 1);
        encryptInfo.putParam("ifoff", 1);
        // ifbbs comes from the same home_url, alongside fixed values page 1 and ifoff 1.
        encryptInfo.putParam("ifbbs", UrlParse.getIfbbs(targetMember.home_url));

        OkGo.get(url)
                .tag(context)
                .execute(new MethodCallBack(listener));
    }


    /**
     * Forwards a PersonalEntity only when data and data.info are both present, and only if a
     * listener was given.
     */
    private static final class MethodCallBack extends JsonCallback<PersonalEntity> {

        private LiveMemberInfoListener listener;

        public MethodCallBack(LiveMemberInfoListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(PersonalEntity personalEntity, Call call, Response response) {
            if (personalEntity == null || personalEntity.data == null || personalEntity.data.info == null) {
                return;
            }

            if (listener != null) {
                listener.onMemberInfoResult(personalEntity);
            }
        }
    }

    public interface LiveAttentionListener {
        void onAttentionSuccess(int uid);
    }

    /**
     * Package-private, so member-info results can only be received inside this package.
     */
    interface LiveMemberInfoListener {
        void onMemberInfoResult(PersonalEntity personalEntity);
    }
}
