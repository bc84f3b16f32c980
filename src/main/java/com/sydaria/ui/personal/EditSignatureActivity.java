/*
 * Edits the signature with a live counter of characters left out of num (20), then saves it
 * through the "user.setinfo" call. The caller passes signature, birthday and sex as extras.
 * Birthday and sex are sent back unchanged because the same call carries all three. Tapping the
 * top-right title trims the text and sends it. A successful reply updates the cached user,
 * notifies the mine tab and other listeners, and returns the new signature to the caller.
 */
package com.sydaria.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.mine.UserIndexEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.dispatcher.Dispatcher;
import com.sydaria.utils.dispatcher.DispatcherDataType;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acitivity 更改个性签名
 */

public class EditSignatureActivity extends BaseFishActivity {
    /**
     * Starts as the signature passed in; onClick overwrites it with the trimmed text, and
     * setResult returns that value.
     */
    String signature;
    int sex;
    String birthday;
    EditText mSignature;
    TextView signature_num;
    /**
     * The character limit, which is also the base of the remaining-count display.
     */
    int num = 20;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_edit_signature;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        mSignature = generateFindViewById(R.id.signature);
        signature_num = generateFindViewById(R.id.signature_num);
        TopUtil.updateTitle(mActivity, R.id.fish_top_right_title, "保存");
    }

    @Override
    public String getTopTitle() {
        return "个性签名";
    }

    @Override
    protected void initData() {
        signature = getIntent().getStringExtra("signature");
        birthday = getIntent().getStringExtra("birthday");
        sex = getIntent().getIntExtra("sex", 0);

        // The counter is only filled when a signature was passed in; it shows 0 at or above the
        // limit, and a 15-character signature shows 5.
        int number = 0;
        if (!TextUtils.isEmpty(signature)) {
            int length = signature.length();
            if (signature.length() < num) {//如果字符不到上限 输入框显示剩余可输入的数字
                number = num - length;
            }
            mSignature.setText(signature);
            signature_num.setText(number + "");
            // Puts the cursor at the end of the prefilled text.
            mSignature.setSelection(length);
        }
        mSignature.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text so afterTextChanged can check its length.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the text passes the limit the count can drop below zero for a moment, until
                // the trim below runs.
                int number = num - s.length();
                signature_num.setText(number + "");
                selectionStart = mSignature.getSelectionStart();
                selectionEnd = mSignature.getSelectionEnd();
                // Removes the span from one character before the cursor start to the selection
                // end, writes the text back, then puts the cursor back where it was.
                if (temp.length() > num) { //超过字数上限时删除刚输入的字符
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    mSignature.setText(s);
                    mSignature.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * 请求服务器，修改签名
     *
     * @param sex     性别
     * @param birth   生日
     * @param content 签名
     */
    private void requestSetUrl(int sex, String birth, String content) {
        BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
        encryptInfo.setCallback("user.setinfo");
        encryptInfo.resetParams();
        encryptInfo.putParam("sex", sex);
        encryptInfo.putParam("birthday", birth);
        encryptInfo.putParam("signature", content);
        GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL());
        request.tag(this);
        // DialogCallback shows the progress text while the save runs; the sent text goes to the
        // callback so the cached user gets exactly that value.
        request.execute(new MethodSetInfoCallBack(mActivity, "保存个性签名中...", content));
    }

    /**
     * Handles the save reply, holding its own copy of the signature that was sent.
     */
    private class MethodSetInfoCallBack extends DialogCallback<BaseEntity> {
        private String signature;

        public MethodSetInfoCallBack(Activity activity, String msg, String signature) {
            super(activity, msg);
            this.signature = signature;
        }

        @Override
        public void onSuccess(BaseEntity result, Call call, Response response) {
            // Any reply without a positive errCode counts as saved; a null reply or a positive
            // errCode does nothing here.
            if (result != null && !(result.errCode > 0)) {
                toast("个性签名保存成功");
                UIHelper.notifyTabMineRefresh(mContext);
                // setResult calls finish, but the lines after it still run, so the cached user
                // update and the USER_INFO_CHANGED post happen as the activity closes.
                setResult();
                UserIndexEntity entity = FishApplication.getApplication().getUser_2();
                if (entity != null) {
                    entity.data.signature = signature;
                }
                Dispatcher.getDefault().post(DispatcherDataType.USER_INFO_CHANGED);
            }
        }
    }

    /**
     * Returns the signature field, which onClick set to the trimmed text that was just sent.
     */
    public void setResult() {
        Intent intent = new Intent();
        intent.putExtra("signature", signature);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.fish_top_right_title)
    public void onClick(View view) {
        // Text that is empty after trimming is refused with a toast, and no request is made.
        if (view.getId() == R.id.fish_top_right_title) {
            signature = mSignature.getText().toString().trim();
            if (StringUtils.isEmpty(signature)) {
                toast("请输入个性签名");
                return;
            }
            requestSetUrl(sex, birthday, signature);
        }
    }
}
