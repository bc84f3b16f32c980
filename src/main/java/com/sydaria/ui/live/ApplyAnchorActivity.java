/*
 * Lets a user apply to become a live anchor by giving a phone number and one photo. The phone
 * field is prefilled from the stored profile. The photo comes back from PhotoImageSelectV2Activity
 * either as a camera file or as a list of picked paths, is kept in mSelectPaths and is previewed
 * by refreshPreviewUI. On submit, checkApply validates the input, and requestApplyUrl builds a
 * POST with the mobile number, compresses the photo through ImageCompressLoader and sends the
 * request once compression reports back. A server message opens a popup whose close button
 * finishes the activity; success without a message finishes at once.
 */
package com.sydaria.ui.live;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.base.tools.NetUtil;
import com.sydaria.base.ui.tools.CheckUtil;
import com.sydaria.base.widget.XScrollView;
import com.sydaria.bean.StatusEntity;
import com.sydaria.common.StringUtils;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.photoselect.ImageCompressLoader;
import com.sydaria.photoselect.PhotoImageSelectV2Activity;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.community.BitmapDecodeLoader;
import com.sydaria.utils.FishFileUtils;
import com.sydaria.utils.Functions;
import com.sydaria.utils.UserUtil;
import com.sydaria.widget.popwidget.ApplyLiveSubmitPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import okhttp3.Call;
import okhttp3.Response;

public class ApplyAnchorActivity extends BaseFishActivity
{

    @BindView(R.id.applyanchor_cameralin)
    LinearLayout cameralin;
    @BindView(R.id.applyanchor_xscrollview)
    XScrollView mScrollView;
    @BindView(R.id.buycouponedittext_item_key)
    TextView phonETv;
    @BindView(R.id.buycouponedittext_item_value)
    EditText phoneEt;
    @BindView(R.id.ibtn_clear)
    ImageButton ibtnClear;
    @BindView(R.id.applyanchor_img)
    SimpleDraweeView anchorImg;
    @BindView(R.id.btn_applyanchor)
    Button applyBtn;
    
    protected Bitmap mImages;
    private ImageCompressLoader mLoader;
    private BitmapDecodeLoader mDecodeLoader;
    ApplyLiveSubmitPopupWindow menuWindow;
    /**
     * Request code for the photo picker, matched again in onActivityResult.
     */
    public static final int FISHPHOTOLOCAL_SPECIAL = 6;
    ArrayList<String> mSelectPaths = new ArrayList<String>();
    
    @Override
    public String getTopTitle()
    {
        return "申请主播";
    }

    @Override
    protected int getMainContentViewId()
    {
        return R.layout.activity_applyanchor;
    }

    @Override
    protected void initComponents()
    {
        super.initComponents();
        setReturnBtnEnable(true);
        phonETv.setText("联系方式");
        phoneEt.setHint("请填写手机号，以便电话回访");
        mScrollView.setPullLoadEnable(false);
        mScrollView.setPullRefreshEnable(false);
        phoneEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button is made invisible, not removed, while the field is empty.
				ibtnClear.setVisibility(TextUtils.isEmpty(s)?View.INVISIBLE:View.VISIBLE);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				Editable ea = phoneEt.getText();
				// The apply button is highlighted once there is both a phone number and a selected
				// photo; refreshPreviewUI applies the same rule after a photo is picked.
				if(ea.length() > 0 && mSelectPaths.size() > 0) {
					applyBtn.setBackgroundResource(R.drawable.btn_blue_ligh);
				}
			}

		});
    }

    @Override
    protected void initData()
    {
    	String phone = UserUtil.getUserInfo(mContext).getMobile();
        // The stored mobile number is used only if it is non-empty and passes checkCellphone.
        if (!StringUtils.isEmpty(phone) && StringUtils.checkCellphone(phone))
        {
            phoneEt.setText(phone);
            phoneEt.setSelection(phone.length());
        }
        
    }
    @OnClick(R.id.btn_applyanchor)
    public void clickBtnApply() {
    	final String phoneNum = phoneEt.getText().toString();
		if(checkApply()){
			requestApplyUrl(phoneNum);
		}
    }
    
    @OnClick(R.id.ibtn_clear)
    public void clearInput() {
    	phoneEt.setText("");
    }
    
    private ImageCompressLoader getLoader() {
		if (mLoader == null) {
			mLoader = new ImageCompressLoader(this);
		}
		return mLoader;
	}
    private boolean checkApply(){ 
        // Rapid repeat taps are dropped silently. The checks then run in the order phone, photo,
        // network, and the first one that fails stops with its own toast, so an empty phone is
        // reported even when no photo is chosen either.
        if (UIHelper.isFastClick()){
            return false; 
        } else {
        	// 隐藏输入法
        	UIHelper.hideSoftInputMode(phoneEt, this,true);
            String phoneNum = phoneEt.getText().toString();
            if (StringUtils.isEmpty(phoneNum))
            {
                toast("请输入电话号码");
                return false;
            } else if (!CheckUtil.isValidate(mSelectPaths)){
                toast("请添加一张正面合照~");
                return false;
            } else if (NetUtil.checkNet(this, true)) {
            	return true;
            }
            return false;
            }
    }
    //申请主播图片
    @OnClick(R.id.applyanchor_cameralin)
    public void clickCameralin() {
    	startAlbum();
    }
    //申请主播图片
    @OnClick(R.id.applyanchor_img)
    public void clickImg() {
    	startAlbum();
    }
    
    /**
     * 用户添加照片入口
     */
    private void startAlbum() {
        Intent intent = new Intent(mContext, PhotoImageSelectV2Activity.class);
        // mSelectPaths is replaced by an empty list before the picker opens, so the picker starts
        // with nothing preselected, at index 0, and is limited to one photo.
        mSelectPaths = new ArrayList<String>();
        intent.putExtra("have_select_photos_list", mSelectPaths);
        intent.putExtra("mCurImageIndex", mSelectPaths.size());
        intent.putExtra("maxcount", 1);
        startActivityForResult(intent,FISHPHOTOLOCAL_SPECIAL);
    }
    
    @Override
    protected void onActivityResult(int requestCode,int resultCode, Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
        // Only a successful result for the picker's request code is handled.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == FISHPHOTOLOCAL_SPECIAL)
            {
            	// The picker's if_photohraph flag tells a camera shot apart from a gallery pick.
            	boolean if_photohraph = data.getBooleanExtra("if_photohraph",false);
            	if(if_photohraph){
            		handlePhotohraph(data);
            	}else{
            		handlePhotoLocal(data);
            	}
                refreshPreviewUI();
            }
        }
    }
    
    public void handlePhotohraph(Intent data){
        File cacheFile = FishFileUtils.getCacheDirectory(mContext);
        if(null!=cacheFile) {
            // A camera shot is read from the fixed cache file fish_photo0 and put at the front of
            // the list; with no cache directory nothing is added.
            File file = new File(cacheFile, "fish_photo0");
            mSelectPaths.add(0,file.getPath());
        }
    }
    
    public void handlePhotoLocal(Intent data){
        if (data != null)
        {
            // 返回已选择的图片数据
            final ArrayList<String> selectPaths = (ArrayList<String>) data.getSerializableExtra("select_photos_path");
            // Duplicates are dropped while keeping first-seen order, so [a, b, a] becomes [a, b].
            mSelectPaths = removeDuplicate(selectPaths);
        }
    }
    public ArrayList<String> removeDuplicate(ArrayList<String> srcList){
        LinkedHashSet<String> set = new LinkedHashSet<String>(srcList);
        ArrayList<String> destList = new ArrayList<String>(set);
        return destList;
    }
    
    public void refreshPreviewUI(){
        // Only the first path is previewed, and the photo placeholder is swapped for the image
        // view.
        if(null!=mSelectPaths&&mSelectPaths.size()>0){
        	cameralin.setVisibility(View.GONE);
        	anchorImg.setVisibility(View.VISIBLE);
            mImages = Functions.decodeBitmapFile(mSelectPaths.get(0));
            // The decoded bitmap is passed through rotateBitmapFile with its source path before it
            // is displayed.
            mImages = Functions.rotateBitmapFile(mImages, mSelectPaths.get(0));
            anchorImg.setImageBitmap(mImages);
            // Clears the image view's background so that only the picked photo shows.
            anchorImg.setBackgroundDrawable(null);
            if(phoneEt.getText().length() > 0) {
            	applyBtn.setBackgroundResource(R.drawable.btn_blue_ligh);
            }
        }
    }
    
    private void requestApplyUrl(String mobile)
	{
    	BaseEncryptInfo encryptInfo = BaseEncryptInfo.getInstance(mContext);
		encryptInfo.setCallback("live.apply_maker");
		encryptInfo.resetParams();
		encryptInfo.putParam("mobile", mobile);
		// The request is created here but sent only from the compression callback, after the photo
		// has been processed.
		final PostRequest request = OkGo.post(FishUrls.GET_SERVER_ROOT_URL()).tag(this);
		// The loader is created once and reused, so the listener from an earlier submit is removed
		// before the new one, which holds this request, is set.
		getLoader().unregisterListener();
    	getLoader().setListener(new ImageCompressLoader.ImageCompressListener() {
			@Override
			public void onCompressSuccess(ArrayList<String> compressImagePaths) {
				ApplyAddPic(request,compressImagePaths);
			}
		});
		// The loader gets its own copy of the paths, apart from any later change to mSelectPaths.
		ArrayList<String> tmp = new ArrayList<String>();
        for (String str:mSelectPaths){
        	tmp.add(str);
        }
    	getLoader().start(tmp);
	}
    
    private void ApplyAddPic(PostRequest request,ArrayList<String> compressImagePaths) {
    	// With no compressed path the request is still sent, without an img part.
    	if(null!=compressImagePaths&&compressImagePaths.size()>0) {
    		String[] mImages = compressImagePaths.toArray(new String[compressImagePaths.size()]);
    		request.params("img",new File(mImages[0]));
    	}
    	request.execute(new MethodCallBack(this,"正在申请主播..."));
	}
    private class MethodCallBack extends DialogCallback<StatusEntity>{

		public MethodCallBack(Activity activity, String hint) {
			super(activity, hint);
		}
		
		@Override
		public void onSuccess(StatusEntity result, Call call, Response response) {
			// An errCode of zero or below counts as success: a server message opens the tips
			// popup, and an empty one finishes the activity at once.
			if(result != null && result.errCode <= 0) {
				if(!StringUtils.isEmpty(result.data.msg)) {
					loadTipsView(result.data.msg);
				}else {
					finish();
				}
			}
		}
   
    }
	private void loadTipsView(String msg)
	{
		menuWindow = new ApplyLiveSubmitPopupWindow(this, itemsOnClick);
		// The popup is centred over the activity's root content view.
		menuWindow.showAtLocation(getRootView(this), Gravity.CENTER, 0, 0);
		menuWindow.setTitle(msg);
	}
	private View.OnClickListener itemsOnClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Any click closes the popup; only the close button also finishes the activity.
			menuWindow.dismiss();
			switch (v.getId())
			{
				case R.id.pop_close:
					finish();
					break;
				default:
					break;
			}
		}
	};
    private static View getRootView(Activity context)
    {
        // Takes the first child of android.R.id.content, which is the root view of the activity's
        // content.
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }
}
