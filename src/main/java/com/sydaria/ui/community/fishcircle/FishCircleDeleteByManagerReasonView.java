/*
 * Shows the preset delete reasons as a list of radio buttons. setDeleteType chooses the request
 * for a thread or a reply and sends it. When the response arrives, MethodCallBack keeps the list
 * and adds one radio button per reason, with ids 0, 1, 2 and so on in list order. getReason relies
 * on that order to turn the checked id back into the reason text.
 */
package com.sydaria.ui.community.fishcircle;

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

/**
 * Fishcircle delete by manager reason view
 *
 */
public class FishCircleDeleteByManagerReasonView extends RadioGroup {
    /**
     * Set only when a non-empty list arrives; while it is null, getReason returns null.
     */
    private List<String> mReason;
    private DeleteType mType;
    private int mPaddingTop;
    /**
     * Set once the view leaves the window and never reset, so a response that arrives after that
     * adds no buttons.
     */
    private boolean isDetached;

    public FishCircleDeleteByManagerReasonView(Context context) {
        this(context, null);
    }

    public FishCircleDeleteByManagerReasonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor preview. mPaddingTop is 10 dp converted to pixels; it is
        // used on all four sides and again as the buttons' top and bottom padding.
        if (!isInEditMode()) {
            mPaddingTop = DensityUtil.dip2px(context, 10);
            setPadding(mPaddingTop, mPaddingTop, mPaddingTop, mPaddingTop);
            setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }
    }

    /**
     * Must be called after inflation with a non-null type. The view's context has to be an
     * Activity, because the callback is built with a cast to Activity. Each call sends a new
     * request, and each successful response adds its buttons to the ones already there.
     */
    public void setDeleteType(DeleteType type){
        mType = type;
        BaseEncryptInfo params = BaseEncryptInfo.getInstance(getContext());
        switch (type){

            case DELETE_THREAD:
                params.setCallback("circle.recovery_article_reason");
                break;
            case DELETE_REPLY:
                params.setCallback("");
                break;
        }
        params.resetParams();

        OkGo.get(FishUrls.GET_SERVER_ROOT_URL()).tag(this).execute(new MethodCallBack((Activity) getContext()));
    }

    private class MethodCallBack extends CustomCallback<DeleteReasonEntity> {

        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(DeleteReasonEntity entity, Call call, Response response) {

            // If the view is detached or any level of the response is missing, the group gets no
            // buttons.
            if(isDetached || entity == null || entity.getData() == null || entity.getData()
                    .getList() == null)
                return;
            List<String> reason = entity.getData().getList();
            if (reason.size() == 0)
                return;
            mReason = reason;
            int i = 0;

            for (String item : reason) {
                RadioButton radioButton = new RadioButton(getContext());
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                radioButton.setTextColor(getResources().getColor(R.color.text_color));
                radioButton.setPadding(DensityUtil.dip2px(getContext(), 5), mPaddingTop, 0,
                        mPaddingTop);
                radioButton.setButtonDrawable(R.drawable.cb_circle_blue_selector);
                // Ids follow the list index: the first reason gets 0 and the third gets 2.
                radioButton.setId(i++);
                radioButton.setText(item);
                addView(radioButton);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isDetached = true;
    }

    /**
     * Returns null when nothing is checked (id -1), when no list has loaded, or when the id lies
     * past the end of the list. For example, with reasons [A, B, C] and the second button checked,
     * the id is 1 and B is returned.
     */
    public String getReason(){
        int id = getCheckedRadioButtonId();
        return mReason != null && id >= 0 && mReason.size() > id ? mReason.get(getCheckedRadioButtonId()) :
                null;
    }


    protected enum DeleteType{
        DELETE_THREAD,
        DELETE_REPLY
    }
}
