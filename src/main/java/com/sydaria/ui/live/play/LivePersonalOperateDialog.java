/*
 * Shows a bottom dialog with one live-room member's avatar, name, follow count and fan count, and
 * handles taps on mention, follow, profile, report, mute and the two count views. The creator
 * hands in the target member, the anchor, the operate type and a listener through the package
 * setters before the dialog is shown. onCreate fills the header from the target it already holds,
 * then calls requestUrl. That fetch decides which extra controls appear, from mType and whether
 * the result marks the member as self, and it refreshes the counts and follow state. Mention,
 * follow and mute results go back through LiveOperateListener.
 */
package com.sydaria.ui.live.play;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.live.LiveSocketEntity;
import com.sydaria.bean.personal.PersonalEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.common.UrlParse;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.detail.DetailMoreFragment;
import com.sydaria.ui.detail.DetailReportFragment;
import com.sydaria.ui.personal.FriendsActivity;
import com.sydaria.utils.Fresco;
import com.sydaria.utils.RegexUtils;

import okhttp3.Call;
import okhttp3.Response;

public class LivePersonalOperateDialog extends Dialog implements View.OnClickListener {

    /**
     * Says who opened the dialog and whose card it shows; requestUrl switches on it to choose
     * between the self, mute and report layouts.
     */
    enum LiveOperateType {
        ANCHOR_2_ANCHOR, //主播抽取主播信息
        ANCHOR_2_VIEWER, //主播抽取观众信息
        VIEWER_2_ANCHOR, //观众抽取主播信息
        VIEWER_2_VIEWER  //观众抽取观众信息
    }

    private LiveSocketEntity.LiveMember targetMember;
    /**
     * Starts false, is set from the fetched member info, and flips after each successful follow
     * request; the follow button label is always derived from it.
     */
    private boolean isAttention;
    private LinearLayout llOperate;
    private SimpleDraweeView ivAvatar;
    private TextView btnReport, btnSilent;
    private TextView tvName, tvAttention, tvFans;
    private TextView btnHomepage, btnAttention, btnAt;

    private LiveSocketEntity.LiveMember anchor;
    private LiveOperateType mType;
    private LiveOperateListener listener;
    /**
     * The avatar decode size is 60dp in pixels, so at density 3.0 both are 180; liveId is sent as
     * target_id in report requests.
     */
    private int targetWidth, targetHeight, liveId;
    /**
     * Used for login checks, the finishing check on fetch results and the fragment manager that
     * shows the report dialog; it is only assigned when an AppCompatActivity is found.
     */
    private AppCompatActivity activity;

    public LivePersonalOperateDialog(Context context, int liveId) {
        super(context, R.style.dialog_live);
        this.liveId = liveId;
        // Any other context type leaves activity null until onAttachedToWindow finds an
        // AppCompatActivity owner.
        AppCompatActivity activity = context instanceof AppCompatActivity ? (AppCompatActivity) context : null;
        if (activity != null)
            this.activity = activity;
        targetWidth = targetHeight = DensityUtil.dip2px(context, 60);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A tap outside the card dismisses it, and that runs the dismiss listener below like any
        // other close.
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.dialog_live_personal_operate);

        findViewById(R.id.ibtn_live_personal_operate_close).setOnClickListener(this);

        llOperate = (LinearLayout) findViewById(R.id.ll_live_personal_operate);
        ivAvatar = (SimpleDraweeView) findViewById(R.id.iv_live_personal_operate_avatar);
        btnReport = (TextView) findViewById(R.id.tv_dialog_live_personal_operate_report);
        btnSilent = (TextView) findViewById(R.id.tv_dialog_live_personal_operate_silent);
        tvName = (TextView) findViewById(R.id.tv_live_personal_operate_name);
        tvAttention = (TextView) findViewById(R.id.tv_live_personal_operate_attention);
        tvFans = (TextView) findViewById(R.id.tv_live_personal_operate_fans);
        btnHomepage = (TextView) findViewById(R.id.btn_live_personal_operate_homepage);
        btnAttention = (TextView) findViewById(R.id.btn_live_personal_operate_attention);
        btnAt = (TextView) findViewById(R.id.btn_live_personal_operate_at);

        btnReport.setOnClickListener(this);
        btnSilent.setOnClickListener(this);
        btnHomepage.setOnClickListener(this);
        btnAttention.setOnClickListener(this);
        btnAt.setOnClickListener(this);
        tvName.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        tvAttention.setOnClickListener(this);
        tvFans.setOnClickListener(this);

        // The header is filled from the socket member right away, so it shows before the network
        // result; without setTargetMember the views keep their layout text.
        if (targetMember != null) {
            Fresco.loadAsCircle(ivAvatar, targetMember.avatar, targetWidth, targetHeight);
            tvName.setText(targetMember.username);
            tvAttention.setText(targetMember.attentions + "\n" +"关注");
            tvFans.setText(targetMember.fans + "\n" +"粉丝");
        }
        // Before the fetch returns, isAttention is still its field value, which is false unless a
        // follow already succeeded.
        btnAttention.setText(isAttention ? "- 取消关注" : "+ 关注");

        // The window is given the full screen width and pinned to the bottom, so the card spans
        // the screen like a sheet.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = dm.widthPixels;
        params.gravity = Gravity.BOTTOM;

        // Clearing these on dismiss stops late callbacks and clicks from reaching the listener or
        // acting on the old member; only a report begun here gives back the anchor it kept.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener = null;
                anchor = null;
                targetMember = null;
            }
        });

        // Called last so that every view the callback touches is already bound.
        requestUrl();
    }

    void setTargetMember(LiveSocketEntity.LiveMember targetMember) {
        this.targetMember = targetMember;
    }

    void setAnchor(LiveSocketEntity.LiveMember anchor) {
        this.anchor = anchor;
    }

    void setOperateType(LiveOperateType mType) {
        this.mType = mType;
    }

    void registerOperateListener(LiveOperateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // uid stays 0 when there is no target or its uid is not a positive integer; the follow and
        // profile actions then do nothing because they need uid > 0.
        int uid = 0;
        if (targetMember != null && RegexUtils.isPositiveInteger(targetMember.uid)) {
            uid = Integer.valueOf(targetMember.uid);
        }
        switch (v.getId()) {
            // The username goes to the listener, and the dialog closes whether or not there was a
            // target.
            case R.id.btn_live_personal_operate_at:
                    if (targetMember != null && listener != null) {
                        listener.onAt(targetMember.username);
                    }
                    dismiss();
                break;
            case R.id.btn_live_personal_operate_attention:
                // Follow needs a login, a target and a positive uid; the current isAttention is
                // sent, so the request toggles the existing relation.
                if (LiveBroadcastUtils.checkLogin(activity) && targetMember != null && uid > 0) {
                    LiveBroadcastUtils.requestAttentionUrl(getContext(), isAttention
                            , UrlParse.getUidFromHomeUrl(uid, targetMember.home_url)
                            , targetMember.home_url, new LiveBroadcastUtils.LiveAttentionListener() {
                                @Override
                                public void onAttentionSuccess(int uid) {
                                    // The state only flips inside the success callback, so a
                                    // request that never succeeds leaves the label unchanged;
                                    // btnAttention is checked in case views were never bound.
                                    isAttention = !isAttention;
                                    if (btnAttention != null) {
                                        btnAttention.setText(isAttention ? "- 取消关注" : "+ 关注");
                                    }
                                    if (listener != null) {
                                        listener.onAttention(isAttention, uid);
                                    }
                                }
                            });
                }
                break;
            // The profile button, avatar and name all open the same personal page.
            case R.id.btn_live_personal_operate_homepage:
            case R.id.iv_live_personal_operate_avatar:
            case R.id.tv_live_personal_operate_name:
                if (targetMember != null && uid > 0) {
                    UIHelper.toPersonal(uid, targetMember.username, targetMember.avatar, targetMember.home_url, getContext());
                }
                break;
            case R.id.ibtn_live_personal_operate_close:
                dismiss();
                break;
            case R.id.tv_dialog_live_personal_operate_report:
                if (LiveBroadcastUtils.checkLogin(activity)) {

                    // This dialog closes before the report dialog opens, so the two are never
                    // shown together. Closing clears anchor, so the report keeps its own.
                    final LiveSocketEntity.LiveMember reportAnchor = anchor;
                    dismiss();

                    // The report dialog uses the REPORT_THREAD action type; its callback puts the
                    // saved anchor back before requestReportUrl, which returns early while anchor
                    // is null.
                    DetailReportFragment reportDialog = DetailReportFragment.newInstance(DetailMoreFragment.ActionType.REPORT_THREAD);
                    reportDialog.setStyle(DetailReportFragment.STYLE_NO_FRAME,R.style.dialog_detail_report);
                    reportDialog.registerReportListener(new DetailReportFragment.OnReportListener() {
                        @Override
                        public void onReport(String reason, DetailMoreFragment.ActionType actionType) {
                            anchor = reportAnchor;
                            requestReportUrl(reason);
                        }
                    });
                    // The report dialog closes itself when the reason is committed.
                    reportDialog.setDismissWhenClickReportCommit(true);
                    reportDialog.show(activity.getSupportFragmentManager(), "dialog_detail_report");
                }
                break;
            // Muting is toggled only on the local member object, so any isban value other than 1
            // becomes 1; the new state and bbsuid go to the listener, and the toast and label
            // change right away.
            case R.id.tv_dialog_live_personal_operate_silent:
                if (targetMember != null) {
                    targetMember.isban = targetMember.isban == 1 ? 0 : 1;
                    if (targetMember.isban == 1) {
                        Toast.makeText(getContext(), "禁言成功", Toast.LENGTH_SHORT).show();
                        btnSilent.setText("解禁");
                    } else {
                        Toast.makeText(getContext(), "解禁成功", Toast.LENGTH_SHORT).show();
                        btnSilent.setText("禁言");
                    }
                    if (listener != null) {
                        listener.onSilent(targetMember.isban == 1, targetMember.bbsuid);
                    }
                }
                break;
            // The follow count opens FriendsActivity with list index 0 and the fan count with
            // index 1, both for the uid derived from the member's home_url.
            case R.id.tv_live_personal_operate_attention:
				if (targetMember != null) {
					FriendsActivity.start(getContext(), 0, UrlParse.getUidFromHomeUrl(Integer.valueOf(targetMember.uid), targetMember.home_url),
							targetMember.home_url);
				}
				break;
			case R.id.tv_live_personal_operate_fans:
				if (targetMember != null) {
					FriendsActivity.start(getContext(), 1, UrlParse.getUidFromHomeUrl(Integer.valueOf(targetMember.uid), targetMember.home_url),
							targetMember.home_url);
				}
				break;
        }
    }

    /**
     * The owner activity replaces the one from the constructor only when it is an
     * AppCompatActivity, so a null owner keeps the earlier value.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppCompatActivity activity =
                getOwnerActivity() instanceof AppCompatActivity ? (AppCompatActivity) getOwnerActivity() : null;
        if (activity != null)
            this.activity = activity;
    }

    /**
     * Results are dropped when activity is null, the activity is finishing or the entity is null,
     * so in those cases the extra controls stay hidden and the counts stay as they were.
     */
    private void requestUrl() {
        LiveBroadcastUtils.requestMemberInfoUrl(getContext(), targetMember
                , new LiveBroadcastUtils.LiveMemberInfoListener() {
                    @Override
                    public void onMemberInfoResult(PersonalEntity entity) {
                        if (activity != null && !activity.isFinishing() && entity != null) {
                            if (mType != null) {
                                // A member counts as self when the server reports
                                // is_show_att_banner as 0.
                                boolean isSelf = entity.data.info.is_show_att_banner == 0;
                                switch (mType) {
                                    // An anchor looking at an anchor always gets the self layout,
                                    // whatever isSelf says.
                                    case ANCHOR_2_ANCHOR:
                                        setSelfView();
                                        break;
                                    case ANCHOR_2_VIEWER:
                                        if (isSelf) {
                                            setSelfView();
                                        } else {
                                            setAnchor2ViewerView();
                                        }
                                        break;
                                    case VIEWER_2_ANCHOR:
                                        setViewer2AnchorView();
                                        break;
                                    // For one viewer looking at another, self hides the operations
                                    // row, a target with is_livemaker 1 gets the report button
                                    // like an anchor, and anyone else gets no extra control.
                                    case VIEWER_2_VIEWER:
                                        if (isSelf) {
                                            setSelfView();
                                        } else if (targetMember != null && targetMember.is_livemaker == 1) {
                                            setViewer2AnchorView();
                                        } else {
                                            setViewer2ViewerView();
                                        }
                                        break;
                                }
                            }
                            // Fetched counts and follow state overwrite the values taken from the
                            // socket member in onCreate.
                            if (btnAttention != null) {
								tvAttention.setText(entity.data.info.attentions + "\n" + "关注");
								tvFans.setText(entity.data.info.fans + "\n" + "粉丝");
                                isAttention = entity.data.info.is_attention == 1;
                                btnAttention.setText(isAttention ? "- 取消关注" : "+ 关注");
                            }
                        }
                    }
                });
    }

    /**
     * Hides the whole row of operation buttons, so a member never sees follow or mention actions
     * on their own card.
     */
    private void setSelfView() {
        llOperate.setVisibility(View.GONE);
    }

    /**
     * The mute button's label shows the target's current isban, so it offers to unmute a member
     * who is already muted.
     */
    private void setAnchor2ViewerView() {
        btnSilent.setVisibility(View.VISIBLE);
        if (targetMember != null) {
            btnSilent.setText(targetMember.isban == 1 ? "解禁" : "禁言");
        }
    }

    private void setViewer2AnchorView() {
        btnReport.setVisibility(View.VISIBLE);
    }

    /**
     * Viewers looking at ordinary viewers keep the layout's default controls.
     */
    private void setViewer2ViewerView() {
    }

    /**
     * An empty reason only shows a prompt; a null anchor stops with no message; otherwise a
     * success toast is shown and the report parameters are put into the shared BaseEncryptInfo:
     * type live, target_id liveId, ifbbs 0, up_id the anchor's uid and the reason.
     */
    public void requestReportUrl(String reason) {
		if (TextUtils.isEmpty(reason)) {
			UIHelper.ToastMessage(getContext(), "请填写理由，谢谢");
		} else {
			if (anchor == null) return;
			UIHelper.ToastMessage(getContext(), "举报成功");
			String host = FishUrls.GET_SERVER_ROOT_URL();

			BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(getContext());
			encryptInfo.setCallback("report.send");
			encryptInfo.resetParams();
			encryptInfo.putParam("type", "live");
			encryptInfo.putParam("target_id", liveId);
			encryptInfo.putParam("ifbbs", 0);
			encryptInfo.putParam("up_id", anchor.uid);
			encryptInfo.putParam("reason", reason);
			// The request is tagged with this dialog so OkGo can cancel it by tag, and the
			// response body is ignored.
			OkGo.<BaseEntity>get(host).tag(this).execute(new JsonCallback<BaseEntity>() {

				@Override
				public void onSuccess(BaseEntity entity, Call call, Response response) {
				}
			});
		}
    }

}
