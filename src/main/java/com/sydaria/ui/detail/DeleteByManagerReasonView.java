/*
 * Radio-button list of preset reasons for a moderator deletion, filled from the server.
 * setDeleteType picks the reason endpoint for the delete type and sends the request. On success it
 * adds one button per reason, using the list index as the button id. getReason then maps the
 * checked id back to its text. A response that arrives while the view is detached is dropped.
 */
package com.sydaria.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.DeleteReasonEntity;
import com.sydaria.config.FishUrls;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class DeleteByManagerReasonView extends RadioGroup {

    /**
     * Also reused as the top and bottom padding of each reason button.
     */
    private int paddingTop;
    /**
     * Reasons in server order; a button's id is its index in this list.
     */
    private List<String> reason;
    private boolean isDetached;
    private DeleteType type;

    /**
     * Also used by the activity as a Serializable intent extra.
     */
    protected enum DeleteType {
        DELETE_THREAD,
        DELETE_REPLY,
        DELETE_REPLY_COMMENT
    }

    public DeleteByManagerReasonView(Context context) {
        this(context, null);
    }

    public DeleteByManagerReasonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor, setup stops here so preview rendering skips the density and colour
        // lookups.
        if (isInEditMode()) return;
        paddingTop = DensityUtil.dip2px(context, 10);
        setPadding(paddingTop, paddingTop, paddingTop, paddingTop);
        setBackgroundColor(getContext().getResources().getColor(R.color.white));
    }

    /**
     * The context must be an Activity for the cast below, and type must be non-null for the
     * switch.
     */
    public void setDeleteType(DeleteType type) {
        this.type = type;
        BaseEncryptInfo baseEncryptInfo = BaseEncryptInfo.getInstance(getContext());
        switch (type) {
            case DELETE_REPLY:
            // Reply and reply-comment deletions share the reply reason list.
            case DELETE_REPLY_COMMENT:
                baseEncryptInfo.setCallback("quan.recovery_reply_reason");
                break;
            case DELETE_THREAD:
                baseEncryptInfo.setCallback("quan.recovery_thread_reason");
                break;
        }
        // Parameters are cleared after the endpoint name is set, so the reason request is sent
        // without any.
        baseEncryptInfo.resetParams();
        OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new MethodCallBack((Activity) getContext()));
    }

    private class MethodCallBack extends CustomCallback<DeleteReasonEntity> {

        public MethodCallBack(Activity context) {
            super(context);
        }

        @Override
        public void onSuccess(DeleteReasonEntity deleteReasonEntity, Call call, Response response) {
            if (isDetached) {
                return;
            }
            if (deleteReasonEntity != null) {
                if (deleteReasonEntity.getData() != null && deleteReasonEntity.getData().getList() != null) {
                    List<String> reasonList = deleteReasonEntity.getData().getList();
                    // An empty list leaves the group with no buttons and reason null, so the
                    // activity's check-required rule stops any commit.
                    if (reasonList.size() == 0) return;
                    DeleteByManagerReasonView.this.reason = reasonList;//获取理由
                    int position = 0;
                    for (String s : reasonList) {
                        RadioButton tv = new RadioButton(getContext());
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        tv.setTextColor(getResources().getColor(R.color.text_color));
                        tv.setPadding(DensityUtil.dip2px(getContext(), 5), paddingTop, 0, paddingTop);
                        tv.setButtonDrawable(R.drawable.cb_circle_blue_selector);
                        // Ids start at 0 in list order: the third reason gets id 2, which
                        // getReason uses as its list index.
                        tv.setId(position++);
                        tv.setText(s);
                        addView(tv);
                    }
                }
            }
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isDetached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Set while the view is out of the window. A server response that arrives then is ignored.
        isDetached = true;
    }

    public String getReason() {
        int checkedRadioButtonId = getCheckedRadioButtonId();
        // Checking the button with id 2 returns reason.get(2); the result is null while no reasons
        // are loaded.
        return reason != null && reason.size() > checkedRadioButtonId ? reason.get(getCheckedRadioButtonId()) : null;
    }

}
