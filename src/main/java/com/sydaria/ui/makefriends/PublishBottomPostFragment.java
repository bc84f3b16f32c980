/*
 * Fragment that collects contact details for a make-friends post: a phone number with an SMS
 * verification code, a QQ number and a weixin number, each with a visibility choice made in a
 * popup. The host activity may prefill the phone through fetchData and reads every value back
 * through the getters, which read the bound views live. Tapping the get-code view validates the
 * phone, disables the view and sends the request. On success it starts a 60-second TimeCount that
 * shows the seconds left, and when the countdown ends it restores the view. onDestroy cancels any
 * running countdown.
 */
package com.sydaria.ui.makefriends;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.mine.PersonalCompleteEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishFragment;
import com.sydaria.utils.Functions;
import com.sydaria.widget.popwidget.CommSelectTypePopupWindow;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PublishBottomPostFragment extends BaseFishFragment {
    @BindView(R.id.mf_bcomm_phoneEt)
    EditText mf_bcomm_phoneEt;
    @BindView(R.id.mf_bcomm_phone_typeselectTv)
    TextView mf_bcomm_phone_typeselectTv;
    @BindView(R.id.mf_bcomm_verifycodeEt)
    EditText mf_bcomm_verifycodeEt;
    @BindView(R.id.mf_bcomm_getcodeTv)
    TextView mf_bcomm_getcodeTv;
    @BindView(R.id.mf_bcomm_QQEt)
    EditText mf_bcomm_QQEt;
    @BindView(R.id.mf_bcomm_QQ_typeTv)
    TextView mf_bcomm_QQ_typeTv;
    @BindView(R.id.mf_bcomm_weixinEt)
    EditText mf_bcomm_weixinEt;
    @BindView(R.id.mf_bcomm_weixin_typeTv)
    TextView mf_bcomm_weixin_typeTv;

    /**
     * Last profile passed to fetchData; only its mobile is read.
     */
    PersonalCompleteEntity mEntity;
    /**
     * Replaced by a new popup on each type tap; only the latest one is referenced.
     */
    private CommSelectTypePopupWindow popupWindow;
    /**
     * Selected position passed to the popup to mark the current choice; -1 means nothing has been
     * picked yet.
     */
    private int phoneIndex = -1;
    private int qqIndex = -1;
    private int weixinIndex = -1;

    /**
     * Defaults match the first popup option, so the getters return that option until the user
     * picks another.
     */
    String phoneType = "仅自己可见";
    String qqType = "仅自己可见";
    String weixinType = "仅自己可见";

    /**
     * Touches the bound EditText, so it must run after the view is bound. A null entity, data or
     * info, or an empty mobile, leaves the field untouched.
     */
    public void fetchData(PersonalCompleteEntity data) {
        mEntity = data;
        if (mEntity != null && mEntity.data != null && mEntity.data.info != null) {
            PersonalCompleteEntity.Info info = mEntity.data.info;
            if (!StringUtils.isEmpty(info.mobile)) {
                mf_bcomm_phoneEt.setText(info.mobile);
            }
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_publish_makefriends_bottomcommon;
    }

    @Nullable
    @OnClick(R.id.mf_bcomm_phone_typeselectTv)
    public void doClikPhone() {
        // Position in this list becomes phoneIndex: 0 for the first option, 1 for the second.
        List<String> quanlist = new ArrayList<>();
        quanlist.add("仅自己可见");
        quanlist.add("公开显示");

        popupWindow = new CommSelectTypePopupWindow(mActivity, quanlist, phoneIndex);
        popupWindow.showAtLocation(mf_bcomm_phone_typeselectTv, Gravity.BOTTOM, 0, 0);
        // The listener updates the label, the index and the returned type together, so the three
        // stay in step.
        popupWindow.SetOnSetHolderClickListener(new CommSelectTypePopupWindow.HolderClickListener() {
            @Override
            public void onHolderClick(int position, String item) {
                // The appended ">" is display only; phoneType keeps the bare item.
                mf_bcomm_phone_typeselectTv.setText(item + ">");
                phoneIndex = position;
                phoneType = item;
            }
        });
    }

    @Nullable
    @OnClick(R.id.mf_bcomm_QQ_typeTv)
    public void doClikeQQ() {
        List<String> quanlist = new ArrayList<>();
        quanlist.add("仅自己可见");
        quanlist.add("公开显示");

        // Same flow as the phone popup, but it writes to qqIndex and qqType.
        popupWindow = new CommSelectTypePopupWindow(mActivity, quanlist, qqIndex);
        popupWindow.showAtLocation(mf_bcomm_QQ_typeTv, Gravity.BOTTOM, 0, 0);
        popupWindow.SetOnSetHolderClickListener(new CommSelectTypePopupWindow.HolderClickListener() {
            @Override
            public void onHolderClick(int position, String item) {
                mf_bcomm_QQ_typeTv.setText(item + ">");
                qqIndex = position;
                qqType = item;
            }
        });
    }

    @Nullable
    @OnClick(R.id.mf_bcomm_weixin_typeTv)
    public void doClikeweixin() {
        List<String> quanlist = new ArrayList<>();
        quanlist.add("仅自己可见");
        quanlist.add("公开显示");

        // Same flow as the phone popup, but it writes to weixinIndex and weixinType.
        popupWindow = new CommSelectTypePopupWindow(mActivity, quanlist, weixinIndex);
        popupWindow.showAtLocation(mf_bcomm_weixin_typeTv, Gravity.BOTTOM, 0, 0);
        popupWindow.SetOnSetHolderClickListener(new CommSelectTypePopupWindow.HolderClickListener() {
            @Override
            public void onHolderClick(int position, String item) {
                mf_bcomm_weixin_typeTv.setText(item + ">");
                weixinIndex = position;
                weixinType = item;
            }
        });
    }


    @Nullable
    @OnClick(R.id.mf_bcomm_getcodeTv)
    public void doClikeGetCode() {
        requestSendSms();
    }


    /**
     * Running countdown, or null when none has started or it was cancelled in onDestroy.
     */
    TimeCount time;

    /**
     * Returns early once the view or context is gone, so late callbacks after detach do nothing.
     */
    protected void setCodeBt(boolean enabled) {
        if (mf_bcomm_getcodeTv == null || mContext == null) {
            return;
        }
        if (enabled) {
            setCodeTag(1, mf_bcomm_getcodeTv, mContext);
        } else {
            setCodeTag(-1, mf_bcomm_getcodeTv, mContext);
        }
        mf_bcomm_getcodeTv.setEnabled(enabled);
    }

    /**
     * Type 1 gives the text_color_666666 colour used when enabled; any other value gives
     * text_color_888888.
     */
    public static void setCodeTag(int type, TextView tag, Context mContext) {
        if (type == 1) {
            tag.setTextColor(StringUtils.getRColor(mContext, R.color.text_color_666666));
        } else {
            tag.setTextColor(StringUtils.getRColor(mContext, R.color.text_color_888888));
        }

    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            setCodeBt(true);
            mf_bcomm_getcodeTv.setText(getString(R.string.register_verify_get));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Whole seconds are shown, with the remainder truncated: 45300 ms left shows as 45.
            setBuyCunt(mf_bcomm_getcodeTv, (millisUntilFinished / 1000));
        }
    }

    /**
     * Empty and malformed numbers only toast and never disable the view. A valid number disables
     * it before the request, so repeated taps can't send again until a response or error comes
     * back.
     */
    public void requestSendSms() {
        String mobile = mf_bcomm_phoneEt.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            toast("请输入手机号");
        } else if (!StringUtils.checkCellphone(mobile)) {
            toast("请输入正确的手机号码");
        } else {
            setCodeBt(false);
            showTipDialog("获取" + getString(R.string.register_verify));
            String url = FishUrls.GET_SERVER_ROOT_URL();
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mActivity);
            // Configures the shared BaseEncryptInfo instance, then clears old params before adding
            // this request's mobile and action 4.
            encryptInfo.setCallback("util.send_sms");
            encryptInfo.resetParams();
            encryptInfo.putParam("mobile", mobile);
            encryptInfo.putParam("action", 4);
            // The request is tagged with this fragment, so OkGo can find it by that tag.
            OkGo.get(url).tag(this).execute(new JsonCallback<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity result, Call call, Response response) {
                    hideTipDialog();
                    if (result != null) {
                        if (result.errCode == BaseEntity.RESULT_OK) {
                            // 60000 ms total with 1000 ms ticks gives roughly one label update per
                            // second.
                            time = new TimeCount(60000, 1000);
                            time.start();
                        } else {
                            // Server rejection re-enables the view at once; the server's message
                            // is still toasted below.
                            setCodeBt(true);
                        }
                        toast(result.errMessage);
                    } else {
                        // A null result re-enables the view without any toast.
                        setCodeBt(true);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    setCodeBt(true);
                    hideTipDialog();
                }
            });
        }
    }

    /**
     * Only the count and its "s" are coloured #fd605b; for 45, "45s" covers indexes 0 to 2 and the
     * fixed suffix keeps its normal colour.
     */
    private void setBuyCunt(TextView tv, long millisUntilFinished) {
        String end = "重新发送";
        String mCount = String.valueOf(millisUntilFinished) + "s";
        String text = mCount + end;
        SpannableString spannable = Functions.setTextForegroundColor(text, 0, mCount.length(), Color.parseColor("#fd605b"));
        tv.setText(spannable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise write to a
        // view that is being destroyed.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    /**
     * Reads the live field, so it returns what the user typed even if it differs from the number
     * prefilled by fetchData.
     */
    public String getPhoneNum() {
        return mf_bcomm_phoneEt.getText().toString();
    }

    public String getverifyCode() {
        return mf_bcomm_verifycodeEt.getText().toString();
    }

    public String getQQNum() {
        return mf_bcomm_QQEt.getText().toString();
    }

    public String getWeiXinNum() {
        return mf_bcomm_weixinEt.getText().toString();
    }

    /**
     * Returns the bare option text chosen in the popup, or the default if the user never picked
     * one.
     */
    public String getPhoneNumType() {
        return phoneType;
    }

    public String getqqType() {
        return qqType;
    }

    public String getweixinType() {
        return weixinType;
    }
}
