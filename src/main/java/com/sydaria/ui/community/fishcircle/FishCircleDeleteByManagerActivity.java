/*
 * Lets a manager delete a fish-circle thread or a reply, giving a reason. A caller opens it
 * through one of the two static starters, which put the delete type, the aid and, for replies, the
 * pid into the intent. initData reads these values and hands the type to the reason view, which
 * then loads the preset reasons. It also sets up a two-tab strip that swaps between the preset
 * list and a free-text field. Pressing commit picks a reason and sends the request with the two
 * switch flags; on success it returns the ids to the caller and closes.
 */
package com.sydaria.ui.community.fishcircle;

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
 * Fishcircle delete by manager activity
 *
 */
public class FishCircleDeleteByManagerActivity extends BaseFishActivity {

    @BindView(R.id.switch_delete_deduct_acc)
    ImageView switchDeleteDeductAcc;
    @BindView(R.id.switch_delete_notification)
    ImageView switchDeleteNotification;
    @BindView(R.id.ss_delete)
    PagerSwitchTabStickyStrip ssDelete;
    @BindView(R.id.delete_reason_view)
    FishCircleDeleteByManagerReasonView deleteReasonView;
    @BindView(R.id.et_delete_write_reason)
    EditText etDeleteWriteReason;
    @BindView(R.id.btn_delete_commit)
    Button btnDeleteCommit;

    /**
     * Both flags start true and only change when their switch is tapped in onClick. They are sent
     * as ifminus and ifpm, with 1 for true and 0 for false.
     */
    private boolean isDeductAcc = true;// 是否扣除作者积分
    private boolean isNotification = true;// 是否发通知信息

    /**
     * Both ids are read from the intent in initData, and a missing extra gives 0. pid stays 0 for
     * thread deletes, so the result intent then carries pid 0.
     */
    private int mAid;
    private int pid;

    /**
     * Read from the intent in initData. It must not be null, because the switch statements in
     * initData and onClick would throw, so the activity has to be opened through one of the two
     * starters.
     */
    private FishCircleDeleteByManagerReasonView.DeleteType type;

    /**
     * Opens the screen to delete a whole thread. No pid is put, so the commit sends none. The
     * result reaches the caller's onActivityResult under requestCode.
     */
    public static void startDeleteThreadForResult(Activity context, int aid, int requestCode) {
        Intent starter = new Intent(context, FishCircleDeleteByManagerActivity.class);
        starter.putExtra("type", FishCircleDeleteByManagerReasonView.DeleteType.DELETE_THREAD);
        starter.putExtra("aid", aid);
        context.startActivityForResult(starter, requestCode);
    }

    /**
     * Works like the thread starter, but marks the type as a reply and also passes pid, which the
     * commit sends and returns in the result.
     */
    public static void startDeleteReplyForResult(Activity context, int aid, int pid, int requestCode) {
        Intent starter = new Intent(context, FishCircleDeleteByManagerActivity.class);
        starter.putExtra("type", FishCircleDeleteByManagerReasonView.DeleteType.DELETE_REPLY);
        starter.putExtra("aid", aid);
        starter.putExtra("pid", pid);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    public String getTopTitle() {
        return "删除帖子";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_fish_circle_delete_by_manager;
    }

    @Override
    protected void initData() {
        // The enum travels as a Serializable extra, so the cast restores the value a starter put.
        // setDeleteType also starts loading the preset reasons for this type.
        type = (FishCircleDeleteByManagerReasonView.DeleteType) getIntent().getSerializableExtra
                ("type");
        deleteReasonView.setDeleteType(type);

        mAid = getIntent().getIntExtra("aid", 0);

        switch (type) {

            case DELETE_REPLY:
                pid = getIntent().getIntExtra("pid", 0);
                break;
        }

        // Index 0 shows the preset reason list and index 1 shows the free-text field; only one of
        // the two is visible at a time.
        ssDelete.setItems(new String[]{"选择删除理由", "自定义删除理由"}, null,
                new PagerSwitchTabStickyStrip.OnSwitchTabListener() {
                    @Override
                    public void onTabSwitched(int index) {
                        // When the user returns to the preset list, the keyboard opened for the
                        // free-text field is closed.
                        if (index == 0) {
                            SoftInputUtils.hideKeyboard
                                    (FishCircleDeleteByManagerActivity.this);
                        }
                        deleteReasonView.setVisibility(index == 0 ? View
                                .VISIBLE
                                : View
                                .GONE);
                        etDeleteWriteReason.setVisibility(index == 1 ? View
                                .VISIBLE :
                                View.GONE);
                    }
                });
    }

    @OnClick({R.id.switch_delete_deduct_acc, R.id.switch_delete_notification, R.id
            .btn_delete_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.switch_delete_deduct_acc:
                isDeductAcc = !isDeductAcc;
                switchDeleteDeductAcc.setImageResource(isDeductAcc ?
                        R.drawable.icon_switch_open : R.drawable
                        .icon_switch_close);
                break;
            case R.id.switch_delete_notification:
                isNotification = !isNotification;
                switchDeleteNotification.setImageResource(isNotification ?
                        R.drawable.icon_switch_open : R.drawable
                        .icon_switch_close);
                break;
            case R.id.btn_delete_commit:
                String reason;
                // Typed text wins over a checked radio button, even when tab 0 is showing and the
                // field is hidden, because the test looks at the text and not at the visible tab.
                // For example, if "spam" was typed and then tab 0 was picked with a button
                // checked, "spam" is still sent.
                if (!TextUtils.isEmpty(etDeleteWriteReason.getText())) {
                    reason = etDeleteWriteReason.getText().toString();
                    // A 101-character reason is refused with a toast and nothing is sent; exactly
                    // 100 characters is accepted.
                    if (reason.length() > 100) {
                        toast("删除理由最大不超过100个字~");
                        return;
                    }
                } else {
                    //RadioGroup 如果不选中 此id为-1
                    if (deleteReasonView.getCheckedRadioButtonId() == -1) {
                        toast("请填写删除理由！");
                        return;
                    }
                    // getReason turns the checked button id back into the text from the loaded
                    // list.
                    reason = deleteReasonView.getReason();
                }
                // The reason view's setDeleteType also works on the object returned by
                // getInstance, so the params are reset before the delete fields are put.
                BaseEncryptInfo params = BaseEncryptInfo.getInstance(this);
                params.resetParams();
                params.putParam("reason", reason);
                params.putParam("ifminus", isDeductAcc ? 1 : 0);
                params.putParam("ifpm", isNotification ? 1 : 0);
                // aid is always sent; pid is added only in the reply branch below.
                params.putParam("aid", mAid);
                switch (type) {
                    case DELETE_THREAD:
                        params.setCallback("circle.recovery_article");
                        break;
                    case DELETE_REPLY:
                        params.setCallback("");
                        params.putParam("pid", pid);
                        break;
                }
                // The button is disabled while the request runs, so a second tap cannot send the
                // delete twice. onSuccess and onError both enable it again.
                btnDeleteCommit.setEnabled(false);
                OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new
                        DialogCallback<BaseEntity>(this) {
                    @Override
                    public void onSuccess(BaseEntity entity, Call call, Response response) {
                        btnDeleteCommit.setEnabled(true);
                        // If the body is null or checkErrCode reports an error, the screen stays
                        // open with the button enabled, so the manager can retry.
                        if (entity == null || UIHelper.checkErrCode(entity,
                                FishCircleDeleteByManagerActivity.this)) {
                            return;
                        }
                        toast("删除成功!");
                        // The caller receives RESULT_OK with pid, and with the deleted aid under
                        // the key tid.
                        Intent intent = new Intent();
                        intent.putExtra("pid", pid);
                        intent.putExtra("tid", mAid);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The parent callback's error handling runs first; only then is the button
                        // enabled again.
                        super.onError(call, response, e);
                        btnDeleteCommit.setEnabled(true);
                    }
                });
                break;
        }
    }
}
