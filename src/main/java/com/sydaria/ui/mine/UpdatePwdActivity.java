/*
 * Checks the two password fields on the device, sends the change request through BaseEncryptInfo
 * and OkGo, and, when the server accepts it, stores the new password and closes the screen.
 * initComponents wires the submit button and the clear icon to onClick, and a text watcher on the
 * new-password field shows the clear icon only while that field has text. The request is tagged
 * with the activity. Its callback carries the password that was sent, so the saved value is
 * exactly the one the server accepted.
 */
package com.sydaria.ui.mine;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.bean.BaseEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.utils.FishTool;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Changes the password of the logged-in account (opened from settings): the current password and
 * a new one of 6 to 16 characters go to user.update_pwd.
 */
public class UpdatePwdActivity extends BaseFishActivity implements View.OnClickListener {

    @BindView(R.id.edit_btn)
    TextView edit_btn;
    @BindView(R.id.ori_pwd)
    EditText ori_pwd;
    @BindView(R.id.new_pwd)
    EditText new_pwd;
    @BindView(R.id.login_clear_pwd)
    ImageView clearPwd;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    public String getTopTitle() {
        return "修改密码";
    }

    @Override
    protected void initComponents() {
        // super runs first, so the work of the base class is done before the listeners are
        // attached to these fields.
        super.initComponents();
        edit_btn.setOnClickListener(this);
        clearPwd.setOnClickListener(this);
        new_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing one character shows the icon. Clearing the field through the icon sets
                // the text to "", which runs this again and hides the icon.
                clearPwd.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Both views share this handler, so the action is chosen by view id.
        if (v.getId() == R.id.login_clear_pwd) {
            new_pwd.setText("");
        } else if (v.getId() == R.id.edit_btn) {
            updatePwd();
        }
    }

    /**
     * The current password is checked first and may have any non-empty length. The new one must be
     * 6 to 16 characters inclusive: 5 or 17 are refused, 6 and 16 are accepted, and an empty field
     * fails the length check too.
     */
    private void updatePwd() {
        String oriPwd = ori_pwd.getText().toString();
        String newPwd = new_pwd.getText().toString();
        if (TextUtils.isEmpty(oriPwd)) {
            toast("请输入原密码");
        } else if (newPwd.length() < 6 || newPwd.length() > 16) {
            toast("请输入6-16位新密码");
        } else {
            // The keyboard is hidden before the progress dialog of the request appears.
            UIHelper.hideSoftInputMode(new_pwd, this, true);
            BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
            encryptInfo.setCallback("user.update_pwd");
            // resetParams runs after setCallback and before the two params are put, the same order
            // the other request builders in this document use.
            encryptInfo.resetParams();
            encryptInfo.putParam("old_password", oriPwd);
            encryptInfo.putParam("password", newPwd);
            GetRequest request = OkGo.get(FishUrls.GET_SERVER_ROOT_URL());
            // Tagging with the activity lets OkGo cancel this request by that tag.
            request.tag(this);
            request.execute(new MethodCallBack(mActivity, "修改密码中...", newPwd));
        }
    }

    private class MethodCallBack extends DialogCallback<BaseEntity> {
        /**
         * Captured when the request is sent, so editing the field while it runs cannot change what
         * gets saved.
         */
        private String newPwd;

        public MethodCallBack(Activity activity, String msg, String newPwd) {
            super(activity, msg);
            this.newPwd = newPwd;
        }

        @Override
        public void onSuccess(BaseEntity result, Call call, Response response) {
            // checkErrCode toasts a refusal, such as a wrong current password, and handles 1001.
            if (result != null && !UIHelper.checkErrCode(result, mActivity)) {
                toast("密码修改成功");
                // The login screen fills in the saved password, so it must follow the change.
                FishTool.savePsd(mContext, newPwd);
                finish();
            }
        }
    }
}
