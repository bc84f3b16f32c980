/*
 * Lets a manager move a post to another circle with a reason and an optional notification, then
 * returns the new circle to the caller. start launches it for a result with tid and the post's
 * current qid. Tapping the circle row opens SelectCircleActivity, and its result sets qid and
 * qname. Commit checks qid and the reason, sends quan.move_thread, and on success returns tid, qid
 * and qname with RESULT_OK before finishing.
 */
package com.sydaria.ui.detail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.bean.BaseEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishKey;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.community.SelectCircleActivity;
import com.sydaria.utils.SoftInputUtils;
import com.sydaria.widget.PagerSwitchTabStickyStrip;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 管理员移动帖子
 */

public class MoveByManagerActivity extends BaseFishActivity {

    @BindView(R.id.tv_choice_move_circle)
    TextView tvCircle;
    @BindView(R.id.switch_move_notification)
    ImageView switchMoveNotification;
    @BindView(R.id.ss_move)
    PagerSwitchTabStickyStrip ssMove;
    @BindView(R.id.move_reason_view)
    MoveByManagerReasonView moveReasonView;
    @BindView(R.id.et_move_write_reason)
    EditText etMoveWriteReason;
    @BindView(R.id.btn_move_commit)
    Button btnMoveCommit;

    /**
     * Sent as ifpm 1 or 0; it starts on, and the switch icon follows each toggle.
     */
    private boolean isNotification = true;
    private int tid;
    /**
     * Stays 0 until a circle is picked. Commit rejects 0 and also rejects originalQid, the circle
     * the post is already in.
     */
    private int qid;
    private String qname;
    private int originalQid;

    public static void start(Activity activity,int tid,int qid,int requestCode){
        Intent intent = new Intent(activity, MoveByManagerActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("qid", qid);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override public String getTopTitle() {
        return "移动帖子";
    }

    @Override protected int getMainContentViewId() {
        return R.layout.activity_move_by_manager;
    }

    @Override protected void initData() {
        tid = getIntent().getIntExtra("tid", 0);
        // The incoming qid is kept only as originalQid; qid stays 0, so a circle has to be picked
        // explicitly.
        originalQid = getIntent().getIntExtra("qid", 0);
        ssMove.setItems(new String[]{"选择移动理由","自定义移动理由"}, null, new PagerSwitchTabStickyStrip.OnSwitchTabListener() {
            @Override public void onTabSwitched(int index) {
                // Returning to the preset tab hides the keyboard, and only one of the two inputs
                // is visible at a time.
                if (index == 0) {
                    SoftInputUtils.hideKeyboard(MoveByManagerActivity.this);
                }
                moveReasonView.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
                etMoveWriteReason.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @OnClick({R.id.rl_move_circle, R.id.switch_move_notification, R.id.btn_move_commit}) public void onClick(View view){
        switch (view.getId()) {
            case R.id.rl_move_circle:
                // The request code must match the case in onActivityResult, or the chosen circle
                // is ignored.
                SelectCircleActivity.requestQid(this, FishKey.REQUEST_CODE_MOVE_THREAD_QID);
                break;
            case R.id.btn_move_commit:
                if (qid == 0) {
                    toast("请选择移往哪个圈子~");
                    return;
                } else if (qid == originalQid) {
                    toast("要移往的圈子和帖子原属圈子相同,请选择其他圈子~");
                    return;
                }
                String reason;
                // Typed text takes priority over a checked preset whenever the box is non-empty,
                // even while its tab is hidden, because switching tabs does not clear it.
                if (!TextUtils.isEmpty(etMoveWriteReason.getText())) {
                    reason = etMoveWriteReason.getText().toString();
                    // The length is counted in UTF-16 chars: 100 characters pass and 101 are
                    // rejected.
                    if (reason.length() > 100) {
                        toast("移帖理由最大不超过100个字~");
                        return;
                    }
                } else if (moveReasonView.getCheckedRadioButtonId() != -1) {
                    reason = moveReasonView.getReason();
                } else {
                    toast("请填写移帖理由！");
                    return;
                }
                // The shared request params are reset before reason, ifpm, tid and qid are added.
                BaseEncryptInfo info = BaseEncryptInfo.getInstance(this);
                info.setCallback("quan.move_thread");
                info.resetParams();
                info.putParam("reason", reason);
                info.putParam("ifpm", isNotification ? 1 : 0);
                //tid
                info.putParam("tid", tid);
                //qid
                info.putParam("qid", qid);
                // Disabled to stop repeat submits, and re-enabled in both onSuccess and onError,
                // so a server error code also leaves the user free to retry.
                btnMoveCommit.setEnabled(false);
                OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new DialogCallback<BaseEntity>(this) {
                    @Override public void onSuccess(BaseEntity info, Call call, Response response) {
                        btnMoveCommit.setEnabled(true);
                        // When info is null or checkErrCode returns true, the activity stays open
                        // with the button enabled again.
                        if (info == null || UIHelper.checkErrCode(info, MoveByManagerActivity.this)) {
                            return;
                        }
                        toast("移帖成功!");
                        // The result carries tid, the new qid and the qname picked earlier.
                        Intent intent = new Intent();
                        intent.putExtra("tid", tid);
                        intent.putExtra("qid", qid);
                        intent.putExtra("qname", qname);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        btnMoveCommit.setEnabled(true);
                    }
                });
                break;
            case R.id.switch_move_notification:
                isNotification = !isNotification;
                switchMoveNotification.setImageResource(isNotification ? R.drawable.icon_switch_open : R.drawable.icon_switch_close);
                break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes are ignored and leave qid as it was.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case FishKey.REQUEST_CODE_MOVE_THREAD_QID:
                        // qid falls back to 0 if the extra is absent, and commit then rejects it.
                        qid = data.getIntExtra("qid", 0);
                        qname = data.getStringExtra("qname");
                        tvCircle.setText(data.getStringExtra("qname"));
                        break;
                }
                break;
        }
    }
}
