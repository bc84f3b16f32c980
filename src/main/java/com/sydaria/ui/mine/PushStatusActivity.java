/*
 * Shows six on/off switches as images and lets each one be toggled on the server. initData fetches
 * the current state with "msg.get_push_status" into mPushStatusEntity, and setData paints every
 * switch from it. A tap sends "msg.set_push_status" with an action number from 1 to 6. Only after
 * the server accepts does the matching flag in the cached entity flip and setData repaint, so the
 * images change only after the server accepts. The action field carries the tapped switch number
 * into that success callback.
 */
package com.sydaria.ui.mine;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.mine.PushStatusEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 消息设置
 */
public class PushStatusActivity extends BaseFishActivity implements View.OnClickListener {
	@BindView(R.id.newreply_iv)
	ImageView newreply_iv;

	@BindView(R.id.newpm_iv)
	ImageView newpm_iv;
	
	@BindView(R.id.newfans_iv)
	ImageView newfans_iv;

	@BindView(R.id.newreward_iv)
	ImageView newreward_iv;

	@BindView(R.id.newzan_iv)
	ImageView newzan_iv;
	
	@BindView(R.id.exempt_iv)
	ImageView exempt_iv;

	/**
	 * Last state received from the server, changed in place by toggles; null until the first fetch
	 * succeeds.
	 */
	PushStatusEntity mPushStatusEntity;
	
	/**
	 * Switch number of the latest toggle request, read back in its success callback; starts at 1.
	 */
	int action=1;

	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_push_status;
	}

	@Override
	protected void initComponents() {
		super.initComponents();
	}

	@Override
	public String getTopTitle() {
		return "消息设置";
	}

	@Override
	protected void initData() {
		requestUrl();
	}

	private void requestUrl() {
		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
		encryptInfo.setCallback("msg.get_push_status");
		encryptInfo.resetParams();
		OkGo.get(url).tag(this)
		.execute(new JsonCallback<PushStatusEntity>() {
			@Override
			public void onSuccess(PushStatusEntity result, Call call, Response response) {
				hideLoadingBar();
				// checkErrCode returning false means no error, so only then is the state stored
				// and drawn.
				if (!UIHelper.checkErrCode(result, mActivity)) {
					mPushStatusEntity = result;
					setData();
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				hideLoadingBar();
			}
		});
	}
	
	/**
	 * Maps each flag to an image: 0 shows the closed switch and any other value the open one, e.g.
	 * newfans 2 draws as open. A null data block leaves every image untouched.
	 */
	public void setData(){
		if(mPushStatusEntity.data!=null){
			if(mPushStatusEntity.data.newreply==0){
				newreply_iv.setImageResource(R.drawable.fish_switch_close);
			}else{
				newreply_iv.setImageResource(R.drawable.fish_switch_open);
			}
			
			if(mPushStatusEntity.data.newpm==0){
				newpm_iv.setImageResource(R.drawable.fish_switch_close);
			}else{
				newpm_iv.setImageResource(R.drawable.fish_switch_open);
			}
			
			if(mPushStatusEntity.data.newfans==0){
				newfans_iv.setImageResource(R.drawable.fish_switch_close);
			}else{
				newfans_iv.setImageResource(R.drawable.fish_switch_open);
			}
			
			if(mPushStatusEntity.data.newreward==0){
				newreward_iv.setImageResource(R.drawable.fish_switch_close);
			}else{
				newreward_iv.setImageResource(R.drawable.fish_switch_open);
			}
			
			if(mPushStatusEntity.data.newzan==0){
				newzan_iv.setImageResource(R.drawable.fish_switch_close);
			}else{
				newzan_iv.setImageResource(R.drawable.fish_switch_open);
			}
			
			if(mPushStatusEntity.data.exempt==0){
				exempt_iv.setImageResource(R.drawable.fish_switch_close);
			}else{
				exempt_iv.setImageResource(R.drawable.fish_switch_open);
			}
			
		}
	}
	
	private void requestPushSwitchUrl(int taction) {
		this.showTipDialog();
		action=taction;
		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(this);
		encryptInfo.setCallback("msg.set_push_status");
		encryptInfo.resetParams();
		encryptInfo.putParam("action", taction);
		OkGo.get(url).tag(this)
		.execute(new JsonCallback<BaseEntity>() {
			@Override
			public void onSuccess(BaseEntity result, Call call, Response response) {
				hideTipDialog();
				if (!UIHelper.checkErrCode(result, mActivity)) {
					toast(result.errMessage);
					// A toggle before the first fetch has data still shows the server message but
					// changes no image.
					if(mPushStatusEntity==null||mPushStatusEntity.data==null) return;
					// Flips only the tapped flag between 0 and 1, e.g. action 2 with newpm 0 sets
					// newpm to 1 and repaints that switch open; a flag of 2 becomes 0.
					if(action==1){
						mPushStatusEntity.data.newreply=mPushStatusEntity.data.newreply==0?1:0;
					}else if(action==2){
						mPushStatusEntity.data.newpm=mPushStatusEntity.data.newpm==0?1:0;
					}else if(action==3){
						mPushStatusEntity.data.newfans=mPushStatusEntity.data.newfans==0?1:0;
					}else if(action==4){
						mPushStatusEntity.data.newreward=mPushStatusEntity.data.newreward==0?1:0;
					}else if(action==5){
						mPushStatusEntity.data.newzan=mPushStatusEntity.data.newzan==0?1:0;
					}else if(action==6){
						mPushStatusEntity.data.exempt=mPushStatusEntity.data.exempt==0?1:0;
					}
					setData();
				}
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				hideTipDialog();
			}
		});
	}

	
	@Override
	@OnClick({R.id.newreply_iv,R.id.newpm_iv,R.id.newfans_iv,R.id.newreward_iv,R.id.newzan_iv,R.id.exempt_iv})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newreply_iv:
			requestPushSwitchUrl(1);
			break;
		case R.id.newpm_iv:
			requestPushSwitchUrl(2);
			break;
		case R.id.newfans_iv:
			requestPushSwitchUrl(3);
			break;
		case R.id.newreward_iv:
			requestPushSwitchUrl(4);
			break;
		case R.id.newzan_iv:
			requestPushSwitchUrl(5);
			break;
		case R.id.exempt_iv:
			requestPushSwitchUrl(6);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}
}
