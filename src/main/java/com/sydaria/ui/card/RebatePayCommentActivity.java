/*
 * Comment form for a coupon order. The user picks recommend or not recommend, types text, and may
 * pick images through the inherited photo selection. The top-right submit button sends order_id,
 * is_recommend, content and the image files in one OkGo POST. Intent extras read in initData
 * supply the order id, the item id and whether the order is new. On success, isNewOrder decides
 * between opening LifeDetailActivity and returning RESULT_OK to the caller. The left top button
 * cancels by finishing.
 */
package com.sydaria.ui.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.DialogCallback;
import com.sydaria.base.tools.Log;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.bean.card.RespEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.photoselect.CommonPhotoSelectV2Activity;
import com.sydaria.ui.card.detail.LifeDetailActivity;
import com.sydaria.utils.SoftInputUtils;
import com.sydaria.utils.UmengOnEvent;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 返点券订单评论界面
 */
public class RebatePayCommentActivity extends CommonPhotoSelectV2Activity implements View.OnClickListener {
    /**
     * Both values come from intent extras: orderId is sent with the comment, and itemId is passed
     * on to LifeDetailActivity.
     */
    String orderId, itemId;
    private TextView rebate_recommend_tv, rebate_recommend__not_tv;
    private EditText commentEdit;
    /**
     * The text is read at submit time; empty text stops the request.
     */
    private String commentStr;
    private int is_recommend = 0;//0返点券推荐。 1返点券不推荐

    boolean isNewOrder; // 为true时评论成功后跳转到商品详情，否则返回上一页

    @Override
    protected void initComponents() {
        super.initComponents();
        // The default return button is turned off, and the left title below becomes a cancel
        // button that finishes the activity.
        setReturnBtnEnable(false);
        //软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//强制隐藏键盘

        TopUtil.updateLeftTitle(mActivity, R.id.fish_top_tv_return, R.string.cancle);
        TopUtil.updateTextViewSize(mActivity, R.id.fish_top_tv_return, 14);

        TopUtil.updateRightTitle(mActivity, R.id.fish_top_right_title, R.string.submit);
        TopUtil.setOnclickListener(mActivity, R.id.fish_top_right_title, this);
        TopUtil.updateTextViewColor(mActivity, R.id.fish_top_right_title, R.color.blue_highlight);

        rebate_recommend_tv = findTextViewById(R.id.rebate_recommend_tv);
        rebate_recommend__not_tv = findTextViewById(R.id.rebate_recommend__not_tv);

        TopUtil.setOnclickListener(mActivity, R.id.rebate_recommend_tv, this);
        TopUtil.setOnclickListener(mActivity, R.id.rebate_recommend__not_tv, this);

        commentEdit = findEditTextById(R.id.rebate_comment_content);

        TopUtil.setOnclickListener(mActivity, R.id.fish_top_tv_return, this);

        // commentImg and publish_iv_jianpan are @BindView fields; they must already be bound here,
        // or these calls throw.
        commentImg.setOnClickListener(this);
        publish_iv_jianpan.setOnClickListener(this);

    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.rebate_activity_pay_comment;
    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra("key_intent_order_id");
        itemId = getIntent().getStringExtra("key_intent_rebate_item_id");
        Log.i("--评论界面接收到的itemId:" + itemId);
        Log.i("--评论界面接收到的orderId:" + orderId);

        // Defaults to false, so without the extra a successful comment returns to the previous
        // screen.
        isNewOrder = getIntent().getBooleanExtra("key_intent_is_new_order", false);
        Log.i("--评论界面接收到isNewOrder: " + isNewOrder);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Swipe-to-go-back is turned off after the base setup, leaving cancel and submit as the
        // on-screen ways out.
        setSwipeBackEnable(false);
    }

    @Override
    public String getTopTitle() {
        return "秀消费";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fish_top_right_title) {
            UmengOnEvent.onEvent(mActivity, "q_card_comment");
            uploadMultiPic();
        } else if (v.getId() == R.id.fish_top_tv_return) {
            finish();
        } else if (v.getId() == R.id.rebate_recommend_tv) {//推荐
            // The value 0 matches the field's initial value, so recommend is the default choice;
            // the icons and colors swap to mark the chosen option.
            is_recommend = 0;
            TopUtil.updateTextViewIconLeft(mActivity, rebate_recommend_tv, R.drawable.icon_recommend_active);
            TopUtil.updateTextViewIconLeft(mActivity, rebate_recommend__not_tv, R.drawable.icon_recommend_not_default);

            rebate_recommend_tv.setTextColor(getResources().getColor(R.color.black));
            rebate_recommend__not_tv.setTextColor(getResources().getColor(R.color.sub_heading_text));

        } else if (v.getId() == R.id.rebate_recommend__not_tv) {//不推荐
            is_recommend = 1;
            TopUtil.updateTextViewIconLeft(mActivity, rebate_recommend_tv, R.drawable.icon_recommend_default);
            TopUtil.updateTextViewIconLeft(mActivity, rebate_recommend__not_tv, R.drawable.icon_recommend_not_active);

            rebate_recommend_tv.setTextColor(getResources().getColor(R.color.sub_heading_text));
            rebate_recommend__not_tv.setTextColor(getResources().getColor(R.color.black));

        } else if (v.getId() == R.id.paycomment_iv_img) {// 相册选择
            // Closes the keyboard first so it does not cover the image panel, then shows or hides
            // that panel.
            if (SoftInputUtils.isOpenInput(mContext)) {
                SoftInputUtils.closeInput(mActivity, commentEdit);
            }
            if (selectimgLin.getVisibility() == View.VISIBLE) {
                selectimgLin.setVisibility(View.GONE);
            } else {
                selectimgLin.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.paycomment_iv_jianpan) {// 键盘显示评论
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggles the keyboard: it is shown when hidden and hidden when shown.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    @BindView(R.id.paycomment_iv_img)
    ImageView commentImg;
    @BindView(R.id.paycomment_iv_jianpan)
    ImageView publish_iv_jianpan;
    @BindView(R.id.paycomment_selectimg_lin)
    LinearLayout selectimgLin;

    public void uploadMultiPic() {
        commentStr = commentEdit.getText().toString();
        // An empty comment only shows a toast, so images alone are never sent.
        if (TextUtils.isEmpty(commentStr )){
            toast("请输入评论内容");
            return;
        }
        String requestUrl = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo baseEncryptInfo = BaseEncryptInfo.getInstance(mContext);
        baseEncryptInfo.setCallback("card.order.comment");
        // resetParams runs before the new parameters are added, so values left on the instance by
        // an earlier request are cleared.
        baseEncryptInfo.resetParams();

        baseEncryptInfo.putParam("order_id", orderId);
        baseEncryptInfo.putParam("is_recommend", is_recommend);
        baseEncryptInfo.putParam("content", commentStr);

        PostRequest postRequest = OkGo.post(requestUrl).tag(this);

        // Each non-empty path is sent as a file under "img" plus its 1-based slot number. Empty
        // slots are skipped without renumbering, so ["", "/a.jpg"] sends only img2.
        String[] mImages = getImages();
        if (null != mImages && mImages.length > 0) {
            int len = mImages.length;
            String img;
            for (int i = 0; i < len; i++) {
                img = mImages[i];
                if (!TextUtils.isEmpty(img)) { //有图就上传，没图就不传
                    postRequest.params("img" + (i + 1), new File(img));
                }
            }
        }
        // Passes the activity and a posting message to MethodCallBack, whose onSuccess handles the
        // reply.
        postRequest.execute(new MethodCallBack(mActivity, "正在发布评论，请稍候..."));

    }

    private class MethodCallBack extends DialogCallback<RespEntity> {

        public MethodCallBack(Activity activity, String msg) {
            super(activity, msg);
        }

        @Override
        public void onSuccess(RespEntity resp, Call call, Response response) {
            // Only an errCode of zero or less is handled here. With data, the server message is
            // toasted and the screen is left. Without data, errMessage is toasted and the user
            // stays on the form.
            if (null != resp && resp.errCode <= 0) {
                hideTipDialog();
                if (null != resp) {
                    if (null != resp.data) {
                        toast(resp.data.msg);
                        goToUpPage();
                    } else {
                        toast(resp.errMessage);
                    }
                } else {
                    toast("发表失败");
                }

            }
        }
    }

    /**
     * A new order goes on to the item detail; otherwise the caller gets RESULT_OK and this screen
     * closes.
     */
    private void goToUpPage() {
        if (isNewOrder) {
            goToDetailActivity();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void goToDetailActivity() {
        Intent intent = new Intent(mContext, LifeDetailActivity.class);
        intent.putExtra("key_intent_rebate_item_id", itemId);
        // CLEAR_TOP brings an existing LifeDetailActivity in the task to the front and removes the
        // activities above it; then this screen also finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onImageClick(boolean isBadgeView) {
        // After the base handling, the keyboard is hidden whenever an image is tapped.
        super.onImageClick(isBadgeView);
        UIHelper.hideSoftInputMode(commentEdit, RebatePayCommentActivity.this, true);
    }
}
