/*
 * Shows a white, padded radio list of move reasons that the server supplies, and reports the
 * chosen one. On the first attach it posts the "quan.move_thread_reason" call through
 * BaseEncryptInfo, tagged with the view. On success, MethodCallBack adds one RadioButton per
 * reason and keeps the list in reason, and getReason later maps the checked button back to that
 * list. Detaching cancels the tagged request and sets isDetached, so a late reply adds no buttons.
 */
package com.sydaria.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.CustomCallback;
import com.sydaria.base.tools.DensityUtil;
import com.sydaria.bean.SilentReasonEntity;
import com.sydaria.config.FishUrls;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MoveByManagerReasonView extends RadioGroup {
    private List<String> reason;

    /**
     * Set on detach and cleared on attach; MethodCallBack checks it before adding any view.
     */
    private boolean isDetached; // 窗口是否被销毁
    /**
     * Holds 10dp in pixels. It is used as all four paddings of the group and as the top and bottom
     * padding of each reason button.
     */
    private int paddingTop;

    public MoveByManagerReasonView(Context context) {
        this(context, null);
    }

    public MoveByManagerReasonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor preview, so only a running app gets the padding and white
        // background.
        if (!isInEditMode()) {
            paddingTop = DensityUtil.dip2px(context, 10f);
            this.setPadding(paddingTop, paddingTop, paddingTop, paddingTop);
            setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isDetached = false;
        // Once a reply has filled reason, reattaching keeps the buttons already added and sends no
        // new request.
        if (reason != null) return;
        BaseEncryptInfo instance = BaseEncryptInfo.getInstance(getContext());
        instance.setCallback("quan.move_thread_reason");
        instance.resetParams();
        PostRequest postRequest = OkGo.post(FishUrls.GET_SERVER_ROOT_URL()).tag(this);
        postRequest.execute(new MethodCallBack((Activity) getContext()));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isDetached = true;
        OkGo.getInstance().cancelTag(this);
    }

    public String getReason() {
        int checkedId = getCheckedRadioButtonId();
        // Button ids equal list indexes, so the checked id is used directly as an index. With
        // nothing checked the id is -1 and the result is null; with three reasons and the third
        // button checked, the id is 2 and reason.get(2) is returned.
        return reason != null && checkedId >= 0 && reason.size() > checkedId ? reason.get(getCheckedRadioButtonId()) : null;
    }

    private class MethodCallBack extends CustomCallback<SilentReasonEntity> {
        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(SilentReasonEntity data, Call call, Response response) {
            if (!isDetached) {
                if (data != null && data.getData() != null && data.getData().getList() != null) {
                    List<String> list = data.getData().getList();
                    // An empty list leaves reason null, so the next attach requests the list
                    // again.
                    if (list.size() != 0) {
                        reason = list;
                        int i = 0;
                        for (String content : list) {
                            RadioButton radioButton = new RadioButton(getContext());
                            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                            radioButton.setTextColor(getResources().getColor(R.color.text_color));
                            radioButton.setPadding(DensityUtil.dip2px(getContext(), 5f), paddingTop, 0, paddingTop);
                            radioButton.setButtonDrawable(R.drawable.cb_circle_blue_selector);
                            // Ids run 0, 1, 2 and so on in list order, which is what getReason
                            // relies on.
                            radioButton.setId(i++);
                            radioButton.setText(content);
                            addView(radioButton);
                        }
                    }
                }
            }
        }
    }
}
