/*
 * Edit screen for a global-top promotion item: it prefills the per-click price in an editable
 * field, shows the remaining amount, status and balance, and submits the entered price. Like the
 * display screen, it reads its item from the "entity" extra that start sets, so initData needs
 * that extra. The update button closes the keyboard and then calls getUpdateUrl, which posts the
 * request with the price text. The top-right cancel title and the top-left return both finish the
 * screen without submitting.
 */
package com.sydaria.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.sydaria.R;
import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.api.callback.JsonCallback;
import com.sydaria.base.ui.tools.TopUtil;
import com.sydaria.base.widget.XScrollView;
import com.sydaria.bean.BaseEntity;
import com.sydaria.bean.card.CardOrderResultEntity;
import com.sydaria.bean.personal.MineExpendEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.config.FishUrls;
import com.sydaria.ui.base.BaseFishActivity;
import com.sydaria.ui.house.pay.RechargePostActivity;
import com.sydaria.utils.SoftInputUtils;

import okhttp3.Call;
import okhttp3.Response;

public class UpdatePriceActivity extends BaseFishActivity implements XScrollView.IXScrollViewListener, View.OnClickListener {

    @BindView(R.id.undateglobaltop_xscrollview)
    XScrollView mScrollView;
    @BindView(R.id.undateglobaltop_canuse_icontv)
    TextView canuse_icontv;
    @BindView(R.id.undateglobaltop_charge_tv)
    TextView charge_tv;
    @BindView(R.id.undateglobaltop_addprice_et)
    EditText addpriceEt;
    @BindView(R.id.undateglobaltop_onceprice_et)
    EditText oncepriceEt;
    @BindView(R.id.undateglobaltop_lefticon_tv)
    TextView lefticonTv;
    @BindView(R.id.tv_ifexpend)
    TextView tv_ifexpendTv;

    @BindView(R.id.undateglobaltop_updateBtn)
    Button updateBtn;
    @BindView(R.id.tv_update_expend_tips)
    TextView expendtipsTv;

    /**
     * The extra key "entity" must match the key initData reads back.
     */
    public static void start(Context context, MineExpendEntity.ExtendItem extendItem) {
        Intent starter = new Intent(context, UpdatePriceActivity.class);
        starter.putExtra("entity", extendItem);
        context.startActivity(starter);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        SoftInputUtils.closeSoftInput(mActivity);

        mScrollView.setIXScrollViewListener(this);
        mScrollView.setPullRefreshEnable(false);
        mScrollView.setPullLoadEnable(false);

        // The right title becomes the cancel label, and its clicks reach onClick, which finishes
        // the activity.
        TopUtil.updateLeftTitle(mActivity, R.id.fish_top_right_title, "取消");
        TopUtil.setOnclickListener(mActivity, R.id.fish_top_right_title, this);
    }

    @Override
    public String getTopTitle() {
        return "修改全局置顶";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_update_price;
    }

    MineExpendEntity.ExtendItem extendItem;

    @Override
    protected void initData() {
        // Requires the "entity" extra from start; the item's fields are read below with no null
        // check.
        extendItem = (MineExpendEntity.ExtendItem) getIntent().getSerializableExtra("entity");
        oncepriceEt.setText(extendItem.onceprice);
        // Moves the cursor to the end of the prefilled price, so a value like "0.5" puts it at
        // index 3, ready for editing.
        oncepriceEt.setSelection(oncepriceEt.getText().length());
        // The remaining icon amount is shown with the coin unit appended.
        lefticonTv.setText(extendItem.icon + "金币");
        // Status 0 gives the first label; every other value gives the second.
        String ifExpend = extendItem.status == 0 ? "是" : "否";
        tv_ifexpendTv.setText(ifExpend);
        canuse_icontv.setText(extendItem.totalicon);

        String tips = " 1.全局展示按点击收费，如无点击则不收费，展示全免费，充分保证效果。\n" +
                "        2.单次点击价格由您自行决定，价格越高则排序越前。单次点击最低价为 0.1 金币。\n" +
                "        3.推广总额由您自行决定，设置成功后系统会从总额中扣除相应的点击费用，最低为 30 金币。\n" +
                "        4.为了充分保证您的权益，我们会过滤掉无效点击。";
        // The "\n" breaks are passed to Html.fromHtml as they are, so they fold into single spaces
        // and the four points run on in one block.
        expendtipsTv.setText(Html.fromHtml(tips));

    }

    @OnClick(R.id.undateglobaltop_updateBtn)
    public void clickUpdateBtn() {
        // The keyboard is closed before the blocking dialog and request start.
        SoftInputUtils.closeSoftInput(mActivity);
        getUpdateUrl();
    }

    @OnClick(R.id.undateglobaltop_charge_tv)
    public void clickChargeBtn() {
        RechargePostActivity.start(mActivity);
    }

    /**
     * Finishes without submitting, so nothing typed in the price field is kept.
     */
    @OnClick(R.id.fish_top_left_return)
    public void clickCancleBtn() {
        finish();
    }

    /**
     * Reads the price text at click time. An empty field is sent as an empty count, since no check
     * runs before the request. The callback name is set before resetParams, and count is added
     * after it.
     */
    private void getUpdateUrl() {

        showTipDialog("正在修改，请稍候~");
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo baseInfo = BaseEncryptInfo.getInstance(mContext);
        baseInfo.setCallback("card.order.submit_order");
        baseInfo.resetParams();
        baseInfo.putParam("count", oncepriceEt.getText().toString());

        // Tagged with this activity so OkGo can cancel the request by that tag.
        OkGo.post(url).tag(this).execute(new JsonCallback<CardOrderResultEntity>() {

            @Override
            public void onSuccess(CardOrderResultEntity resultEntity, Call call, Response response) {
                hideTipDialog();
                if (resultEntity != null) {
                    // If checkErrCode handles the code, the callback returns early. RESULT_OK
                    // returns with no message, and any other code shows errMessage.
                    if (UIHelper.checkErrCode(resultEntity, mActivity)) return;
                    if (resultEntity.errCode == BaseEntity.RESULT_OK) {
                        return;
                    }
                    toast(resultEntity.errMessage);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On error, only the dialog is hidden; this path shows no toast of its own beyond
                // what the superclass does.
                super.onError(call, response, e);
                hideTipDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent paramIntent) {
        super.onActivityResult(requestCode, resultCode, paramIntent);
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        // Only the top-right cancel title is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.fish_top_right_title:
                finish();
                break;
        }
    }
}
