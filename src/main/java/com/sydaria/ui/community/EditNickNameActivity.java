/*
 * Lets the user enter a new nickname and submit it from the title bar's right-hand button. Tapping
 * that button checks that the field is not empty, hides the keyboard and sends a "user.rename"
 * request with the trimmed text. When the server reports success, the activity returns the
 * nickname to its caller as the "nickname" extra with RESULT_OK and then closes itself.
 */
package com.sydaria.ui.community;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;

import okhttp3.Call;
import okhttp3.Response;

public class EditNickNameActivity extends BaseFishActivity{

	@BindView(R.id.nickNameEdit)
	EditText nickNameEt;
	
	@Override
	public String getTopTitle() {
		return "昵称";
	}
	
	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_edit_nickname;
	}
	
	@Override
	protected void initComponents() {
		super.initComponents();
		// Sets the title bar's right-hand text to the save label; the view binding attaches
		// setNickNameEt() to that same view.
		TopUtil.updateRightTitle(mActivity, R.id.fish_top_right_title, R.string.save);
	}
	
	@Override
	protected void initData() {
		
	}

	@OnClick(R.id.fish_top_right_title)
	public void setNickNameEt(){
		final String nickname = nickNameEt.getText().toString();
		// The emptiness check runs on the untrimmed text, while the request sends the trimmed
		// text.
		if(StringUtils.isEmpty(nickname)){
			toast("请输入昵称");
		}else{
			UIHelper.hideSoftInputMode(nickNameEt,this,true);
			requestNickNameUrl();
		}
	}
	
	/**
	 * Shows a progress dialog for the duration of the request, and both callbacks hide it again.
	 * The parameters are written to the shared BaseEncryptInfo instance after resetParams()
	 * removes any earlier ones.
	 */
	private void requestNickNameUrl(){
		showTipDialog();
		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo ei = BaseEncryptInfo.getInstance(mContext);
		ei.setCallback("user.rename");
		ei.resetParams();
		final String nickName = nickNameEt.getText().toString().trim();
		ei.putParam("username", nickName);
		OkGo.<BaseEntity>get(url)//
				.tag(this)//
				.execute(new JsonCallback<BaseEntity>() {
					@Override
					public void onSuccess(BaseEntity responseData, Call request,
							Response response) {

						hideTipDialog();
						// Any server message is toasted, whether or not the result is a success.
						if(responseData!=null&&!TextUtils.isEmpty(responseData.errMessage)){
							toast(responseData.errMessage);
						}
						// Only errCode equal to RESULT_OK passes the trimmed nickname back; for
						// example, "  Bob " is returned as "Bob".
						if (responseData != null&& responseData.errCode == BaseEntity.RESULT_OK) {
							Intent intent = new Intent();
							intent.putExtra("nickname", nickName);
							setResult(RESULT_OK, intent);
							finish();
						}
					}
					
					@Override
					public void onError(Call call, Response response,
							Exception e) {
						super.onError(call, response, e);
						
						hideTipDialog();
					}
				});
	}
}
