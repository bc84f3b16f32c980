/*
 * Fetches the user's tag tree, shows it in a FlowTag view, and uploads the selections when the
 * start button is tapped. requestTag fills the view through fectchData. uploadTag reads the list
 * back from the view, turns it into JSON with jsonParmas, sends it as the "tag" parameter, and
 * closes the screen once the server reports success. Both requests reset the shared encrypt info's
 * parameters first.
 */
package com.sydaria.ui.flowtag;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.tools.JsonUtil;
import com.sydaria.base.tools.Log;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.flowtag.FlowTagEntity;
import com.sydaria.bean.flowtag.TagId;
import com.sydaria.bean.flowtag.UploadData;
import com.sydaria.bean.flowtag.UploadFlowTagEntity;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class FishFlowTagActivity extends BaseFishActivity implements View.OnClickListener{
	Button startBtn;
	FlowTag flowTag;

	@Override
	public String getTopTitle() {
		return "小鱼DNA";
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_tag;
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		setSwipeBackEnable(false);
		flowTag = (FlowTag)findViewById(R.id.flowtag);
		Button startBtn = findButtonById(R.id.startBtn);
		startBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		requestTag();
	}

	private void requestTag(){

		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo baseInfo=BaseEncryptInfo.getInstance(mContext);
		baseInfo.setCallback("tag.usertag");
		baseInfo.resetParams();

		OkGo.<FlowTagEntity>get(url)
	    .tag(this)
	    .execute(new JsonCallback<FlowTagEntity>() {
	        @Override
	        public void onSuccess(FlowTagEntity vo,Call call, Response response) {
	        	hideLoadingBar();
			      try {
					// A positive error code takes priority over any data the response carries.
					if(vo!=null && vo.errCode>0){
					   showFailLayout(vo.errMessage);
					   return;
				    }
				if (vo != null&&vo.data!=null) {
						fectchData(vo);
				} else if(vo!=null && !TextUtils.isEmpty(vo.errMessage)){
					showFailLayout(vo.errMessage);
				}else{
					showFailLayout();
				}
			} catch (Exception e) {
				// An exception while filling the view is only logged, with the loading bar already
				// hidden and no fail layout shown.
				Log.e(e.getMessage(),e);
			}
	        }

	        @Override
	        public void onError(Call call, Response response, Exception e) {
	          super.onError(call, response, e);
	          hideLoadingBar();
	  		  showFailLayout();
	        }
	    });
	}

	private void fectchData(FlowTagEntity entity){
		flowTag.setData(entity.data.list);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startBtn:
			uploadTag();
			break;

		default:
			break;
		}
	}

	private void uploadTag(){
		showTipDialog();

		List<FlowTagEntity.TagInfo> list = flowTag.getData();

		String url = FishUrls.GET_SERVER_ROOT_URL();
		BaseEncryptInfo baseInfo=BaseEncryptInfo.getInstance(mContext);
		baseInfo.setCallback("tag.setusertag");
		baseInfo.resetParams();
		baseInfo.putParam("tag", jsonParmas(list));

		OkGo.<BaseEntity>get(url)
	    .tag(this)
	    .execute(new JsonCallback<BaseEntity>(){

	        @Override
	        public void onSuccess(BaseEntity t,Call call, Response response) {
	        	try {
				hideTipDialog();
				// Any server message is shown whether or not the call succeeded; only RESULT_OK
				// closes the screen, so on failure the user stays and can tap again.
				if(!TextUtils.isEmpty(t.errMessage)){
					toast(t.errMessage);
				}
				if(t.errCode==BaseEntity.RESULT_OK){
					finish();
				}
			} catch (Exception e) {
				Log.e(e.getMessage(),e);
			}

	        }

	        @Override
	        public void onError(Call call, Response response, Exception e) {
	            super.onError(call, response, e);
	            // On a network error only the dialog is hidden, leaving the screen open for
	            // another try.
	            hideTipDialog();
	        }
	    });
	}


	/**
	 * Builds a two-level list in which only selected children are kept, and a top-level tag is
	 * sent if it is selected or has a selected child. For example, unselected parent A with child
	 * B selected and child C not becomes {id A, is_select 0, sub [B with is_select 1]}. A selected
	 * parent D with no selected children becomes {id D, is_select 1}, and an unselected parent
	 * with none selected is left out.
	 */
	private String jsonParmas(List<FlowTagEntity.TagInfo> list){
		List<TagId> datalist = new ArrayList<TagId>();

		for(FlowTagEntity.TagInfo data : list){
			TagId tagid = new TagId();
			boolean isNeedChild = false;
			if(CheckUtil.isValidate(data.sub)){

				List<TagId> sublist = new ArrayList<TagId>();
				for(FlowTagEntity.TagInfo subData : data.sub){
					// Only the string "1" counts as selected; any other value, null included, does
					// not.
					if("1".equals(subData.isSelect)){
						TagId subTagId = new TagId();
						subTagId.setId(subData.id);
						subTagId.setIs_select(1);
						sublist.add(subTagId);
					}
				}

				if(CheckUtil.isValidate(sublist)){
					isNeedChild = true;
					tagid.setSub(sublist);//设置第二级标签
				}
			}
			if("1".equals(data.isSelect) || isNeedChild){

		        if("1".equals(data.isSelect)){
		        	tagid.setIs_select(1);
		        }else{
		        	tagid.setIs_select(0);
		        }
			    tagid.setId(data.id);//第一级标签
		        datalist.add(tagid);
			}
		}

		// The list is wrapped in UploadData and then UploadFlowTagEntity before serialization,
		// which sets the nesting of the resulting JSON.
		UploadData uploadData = new UploadData();
		uploadData.setList(datalist);

		UploadFlowTagEntity uploadTag = new UploadFlowTagEntity();
		uploadTag.setData(uploadData);

		return JsonUtil.toJson(uploadTag);
	}
}
