/*
 * Moderator screen for deleting a thread, a reply, or a comment on a reply. Callers open it
 * through one of three static launchers, which put the delete type and ids into the intent.
 * initData reads them back, gives the type to the reason view so it can fetch preset reasons, and
 * sets up a two-tab strip that swaps between the preset list and a free-text field. On commit,
 * typed text takes priority over the checked preset. The request parameters go into the shared
 * BaseEncryptInfo instance, an endpoint name is chosen by type, and a successful reply returns the
 * ids to the caller with RESULT_OK.
 */
package com.sydaria.ui.detail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.bean.BaseEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.SoftInputUtils;
import com.sydaria.widget.PagerSwitchTabStickyStrip;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 管理员删除帖子
 */
public class DeleteByManagerActivity extends BaseFishActivity {


    @BindView(R.id.switch_delete_deduct_acc)
    ImageView switchDeleteDeductAcc;
    @BindView(R.id.switch_delete_notification)
    ImageView switchDeleteNotification;
    @BindView(R.id.ss_delete)
    PagerSwitchTabStickyStrip ssDelete;
    @BindView(R.id.delete_reason_view)
    DeleteByManagerReasonView deleteReasonView;
    @BindView(R.id.et_delete_write_reason)
    EditText etDeleteWriteReason;
    @BindView(R.id.btn_delete_commit)
    Button btnDeleteCommit;


    private int tid;//	用于确定帖子
    private int pid;//	用于确定回复
    private int mId;//	用于确定回复评论id

    /**
     * Only the three launchers set this extra; the switches here and in the reason view need it to
     * be non-null.
     */
    private DeleteByManagerReasonView.DeleteType type;

    /**
     * The caller's onActivityResult receives requestcode, and on success an intent carrying pid,
     * tid and id.
     */
    public static void startDeleteThreadForResult(Activity context, int tid, int requestcode) {
        Intent intent = new Intent(context, DeleteByManagerActivity.class);
        intent.putExtra("type", DeleteByManagerReasonView.DeleteType.DELETE_THREAD);
        intent.putExtra("tid", tid);
        context.startActivityForResult(intent, requestcode);
    }

    public static void startDeleteReplyForResult(Activity context, int tid, int pid, int requestcode) {
        Intent intent = new Intent(context, DeleteByManagerActivity.class);
        intent.putExtra("type", DeleteByManagerReasonView.DeleteType.DELETE_REPLY);
        intent.putExtra("tid", tid);
        intent.putExtra("pid", pid);
        context.startActivityForResult(intent, requestcode);
    }

    /**
     * The argument order is id, tid, pid, which differs from the reply launcher.
     */
    public static void startDeleteReplyCommentForResult(Activity context, int id, int tid,int pid, int requestcode) {
        Intent intent = new Intent(context, DeleteByManagerActivity.class);
        intent.putExtra("type", DeleteByManagerReasonView.DeleteType.DELETE_REPLY_COMMENT);
        intent.putExtra("id", id);
        intent.putExtra("tid", tid);
        intent.putExtra("pid", pid);
        context.startActivityForResult(intent, requestcode);
    }

    @Override
    public String getTopTitle() {
        return "删除帖子";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_delete_by_manager;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // An enum can travel as a Serializable extra, so it is read back with a cast.
        type = (DeleteByManagerReasonView.DeleteType) intent.getSerializableExtra("type");
        // Setting the type starts the fetch of preset reasons for that kind of deletion.
        deleteReasonView.setDeleteType(type);
        // Missing extras default to 0; for a thread, pid and mId stay 0 yet are still put into the
        // result intent.
        tid = intent.getIntExtra("tid", 0);
        switch (type) {
            case DELETE_THREAD:
                break;
            case DELETE_REPLY:
                pid = intent.getIntExtra("pid", 0);
                break;
            case DELETE_REPLY_COMMENT:
                pid = intent.getIntExtra("pid", 0);
                mId = intent.getIntExtra("id", 0);
                break;
        }
        // Tab 0 shows the preset radio list and tab 1 the text field. Returning to tab 0 also
        // hides the keyboard left open by the text field.
        ssDelete.setItems(new String[]{"选择删除理由", "自定义删除理由"}, null,
                new PagerSwitchTabStickyStrip.OnSwitchTabListener() {
                    @Override
                    public void onTabSwitched(int index) {
                        if (index == 0) {
                            SoftInputUtils.hideKeyboard(DeleteByManagerActivity.this);
                        }
                        deleteReasonView.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
                        etDeleteWriteReason.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
                    }
                });
    }


    /**
     * Both switches start on, so an untouched form sends ifminus=1 and ifpm=1.
     */
    private boolean isDeductAcc = true, isNotification = true;

    @OnClick({R.id.switch_delete_deduct_acc, R.id.switch_delete_notification, R.id.btn_delete_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.switch_delete_deduct_acc:
                isDeductAcc = !isDeductAcc;
                switchDeleteDeductAcc.setImageResource(isDeductAcc ? R.drawable.icon_switch_open : R.drawable.icon_switch_close);
                break;
            case R.id.switch_delete_notification:
                isNotification = !isNotification;
                switchDeleteNotification.setImageResource(isNotification ? R.drawable.icon_switch_open : R.drawable.icon_switch_close);
                break;
            case R.id.btn_delete_commit:
                //提交
                String reason = null;
                // Typed text wins even after switching back to the preset tab, because hiding the
                // field does not clear it.
                if (!TextUtils.isEmpty(etDeleteWriteReason.getText())) {
                    reason = etDeleteWriteReason.getText().toString();
                    // String.length counts UTF-16 units: 101 units shows the toast and sends
                    // nothing.
                    if (reason.length() > 100) {
                        toast("删除理由最大不超过100个字~");
                        return;
                    }
                } else {
                    // -1 is RadioGroup's value when no button is checked; this also blocks commit
                    // while no reasons have loaded.
                    if (deleteReasonView.getCheckedRadioButtonId() == -1) {
                        toast("请填写删除理由！");
                        return;
                    }
                    reason = deleteReasonView.getReason();
                }
                BaseEncryptInfo baseEncryptInfo = BaseEncryptInfo.getInstance(this);
                // The instance is shared, so earlier parameters are cleared before this request's
                // parameters are added.
                baseEncryptInfo.resetParams();
                baseEncryptInfo.putParam("reason", reason);
                baseEncryptInfo.putParam("ifminus", isDeductAcc ? 1 : 0);
                baseEncryptInfo.putParam("ifpm", isNotification ? 1 : 0);
                baseEncryptInfo.putParam("tid", tid);
                // Each type picks its own endpoint name; replies add pid, and reply comments add
                // both pid and the comment id.
                switch (type) {
                    case DELETE_REPLY:
                        baseEncryptInfo.setCallback("quan.recovery_reply");
                        baseEncryptInfo.putParam("pid", pid);
                        break;
                    case DELETE_THREAD:
                        baseEncryptInfo.setCallback("quan.recovery_thread");
                        break;
                    case DELETE_REPLY_COMMENT:
                        baseEncryptInfo.setCallback("quan.delete_comment");
                        baseEncryptInfo.putParam("pid", pid);
                        baseEncryptInfo.putParam("id", mId);
                        break;
                }
                // Disabled to stop duplicate submits while the request runs, and enabled again on
                // both success and error.
                btnDeleteCommit.setEnabled(false);
                OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new DialogCallback<BaseEntity>(this) {
                    @Override
                    public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                        btnDeleteCommit.setEnabled(true);
                        if (baseEntity != null) {
                            // When the error check reports a failure, the screen stays open and no
                            // result is set.
                            if (UIHelper.checkErrCode(baseEntity, DeleteByManagerActivity.this)) {
                                return;
                            }
                            toast("删除成功!");
                            // All three ids are returned whatever the type, with unused ones left
                            // at 0.
                            Intent intent = new Intent();
                            intent.putExtra("pid", pid);
                            intent.putExtra("tid", tid);
                            intent.putExtra("id", mId);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        btnDeleteCommit.setEnabled(true);
                    }
                });
                break;
        }
    }
}
