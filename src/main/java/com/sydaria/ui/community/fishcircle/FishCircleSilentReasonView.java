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
 * A RadioGroup that fetches mute reasons for "circle.ban_reason" the first time it is attached to
 * a window and adds one RadioButton per reason. Each button's id is its position in the list,
 * which lets getReason map the checked id straight back to the reason text. isDetached is set on
 * the first detach and never reset, so a later re-attach does not fetch again and a reply that
 * arrives after detach is dropped. The view must sit in an Activity, since its context is cast to
 * one.
 */
public class FishCircleSilentReasonView extends RadioGroup {

    private int mPaddingTop;
    private List<String> mReason;
    private boolean isDetached;

    public FishCircleSilentReasonView(Context context) {
        this(context, null);
    }

    public FishCircleSilentReasonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In layout previews the padding and background steps are skipped. The 10 dp value is also
        // reused as the vertical padding of each button.
        if (!isInEditMode()) {
            mPaddingTop = DensityUtil.dip2px(context, 10);
            setPadding(mPaddingTop, mPaddingTop, mPaddingTop, mPaddingTop);
            setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isDetached) {
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(getContext());
            encryptInfo.setCallback("circle.ban_reason");
            encryptInfo.resetParams();
            OkGo.<DeleteReasonEntity>get(FishUrls.GET_SERVER_ROOT_URL())
                    .tag(this).execute(new MethodCallBack((Activity) getContext()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isDetached = true;
    }

    private class MethodCallBack extends CustomCallback<DeleteReasonEntity> {
        public MethodCallBack(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(DeleteReasonEntity entity, Call call, Response response) {
            if (isDetached)
                return;
            if (entity != null && entity.getData() != null && entity.getData().getList() != null) {
                List<String> data = entity.getData().getList();
                // An empty list leaves mReason null and adds no buttons, so getReason then returns
                // null.
                if (data.size() == 0)
                    return;
                mReason = data;
                int index = 0;
                for (String reason : data) {
                    RadioButton radioButton = new RadioButton(getContext());
                    radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    radioButton.setTextColor(getResources().getColor(R.color.text_color));
                    radioButton.setPadding(DensityUtil.dip2px(getContext(), 5), mPaddingTop, 0, mPaddingTop);
                    radioButton.setButtonDrawable(R.drawable.cb_circle_blue_selector);
                    // Ids start at 0 and follow list order. With three reasons, checking the
                    // second button gives id 1, and getReason returns the second string.
                    radioButton.setId(index);
                    radioButton.setText(reason);
                    addView(radioButton);
                    index++;
                }
            }
        }
    }

    /**
     * Returns null while no list has loaded, or when the checked id is past the end of the list.
     */
    public String getReason() {
        int index = getCheckedRadioButtonId();
        return mReason == null || mReason.size() <= index ? null : mReason.get(getCheckedRadioButtonId());
    }
}
