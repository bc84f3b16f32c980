/*
 * Shows one global-top promotion item and offers price editing, recharging, the click record, or
 * stopping the promotion. The item comes from the "entity" extra that start puts in, and initData
 * reads it back, so the screen must be opened with that extra. The scroll view is registered but
 * both pull gestures are off, which is why onRefresh and onLoadMore do nothing. Stopping takes two
 * steps: the stop text opens a popup, and only its pop_jump_btn button calls getStopUrl, which
 * posts the request and reports failures as toasts.
 */
package com.sydaria.ui.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.sydaria.widget.popwidget.StopExpendPopupWindow;

import okhttp3.Call;
import okhttp3.Response;

public class UpdateGlobalTopActivity extends BaseFishActivity implements XScrollView.IXScrollViewListener, View.OnClickListener {

    @BindView(R.id.undateglobaltop_xscrollview)
    XScrollView mScrollView;
    @BindView(R.id.undateglobaltop_canuse_icontv)
    TextView canuse_icontv;
    @BindView(R.id.undateglobaltop_charge_tv)
    TextView charge_tv;
    @BindView(R.id.undateglobaltop_onceprice_et)
    TextView oncepriceEt;
    @BindView(R.id.undateglobaltop_totalprice_et)
    TextView totalpriceEt;
    @BindView(R.id.undateglobaltop_lefticon_tv)
    TextView lefticonTv;
    @BindView(R.id.tv_ifexpend)
    TextView tv_ifexpendTv;
    @BindView(R.id.tv_stopexpend)
    TextView stopExpendTv;

    @BindView(R.id.undateglobaltop_updateBtn)
    Button updateBtn;
    @BindView(R.id.tv_update_expend_tips)
    TextView expendtipsTv;

    /**
     * The extra key "entity" must match the key initData reads, and the item travels as a
     * Serializable extra, so initData can cast it back.
     */
    public static void start(Context context, MineExpendEntity.ExtendItem extendItem) {
        Intent starter = new Intent(context, UpdateGlobalTopActivity.class);
        starter.putExtra("entity", extendItem);
        context.startActivity(starter);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // Closes any soft keyboard left open by the previous screen.
        SoftInputUtils.closeSoftInput(mActivity);

        // Registers this activity as the listener, then turns both pull refresh and pull load off,
        // so the empty callbacks below are never driven by gestures.
        mScrollView.setIXScrollViewListener(this);
        mScrollView.setPullRefreshEnable(false);
        mScrollView.setPullLoadEnable(false);

        // Puts the record label into the top-right title and sends its clicks to this activity's
        // onClick, which opens RefreshRecordActivity for the same item.
        TopUtil.updateLeftTitle(mActivity, R.id.fish_top_right_title, "点击记录");
        TopUtil.setOnclickListener(mActivity, R.id.fish_top_right_title, this);
    }

    @Override
    public String getTopTitle() {
        return "修改全局置顶";
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_update_globaltop;
    }

    MineExpendEntity.ExtendItem extendItem;

    @Override
    protected void initData() {
        // Needs the "entity" extra set by start; the fields below are read with no null check on
        // the item.
        extendItem = (MineExpendEntity.ExtendItem) getIntent().getSerializableExtra("entity");
        oncepriceEt.setText(extendItem.onceprice);
        // The total field shows the item's icon amount, while canuse_icontv below shows totalicon.
        totalpriceEt.setText(extendItem.icon);
        // A status of 0 maps to the first label, and any other value maps to the second.
        String ifExpend = extendItem.status == 0 ? "是" : "否";
        tv_ifexpendTv.setText(ifExpend);
        canuse_icontv.setText(extendItem.totalicon);
        // The underline flag is added to the existing paint flags, which are kept.
        stopExpendTv.getPaint().setFlags(stopExpendTv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        String tips = " 1.全局展示按点击收费，如无点击则不收费，展示全免费，充分保证效果。\n" +
                "        2.单次点击价格由您自行决定，价格越高则排序越前。单次点击最低价为 0.1 金币。\n" +
                "        3.推广总额由您自行决定，设置成功后系统会从总额中扣除相应的点击费用，最低为 30 金币。\n" +
                "        4.为了充分保证您的权益，我们会过滤掉无效点击。";
        // The "\n" breaks become <br> so that Html.fromHtml keeps the four points on separate lines;
        // runs of spaces still fold into single spaces.
        expendtipsTv.setText(Html.fromHtml(tips.replace("\n", "<br>")));

    }

    @OnClick(R.id.undateglobaltop_updateBtn)
    public void clickUpdateBtn() {
        // Passes the same item on, so the edit screen starts from the values shown here.
        UpdatePriceActivity.start(mActivity,extendItem);
    }

    @OnClick(R.id.undateglobaltop_charge_tv)
    public void clickChargeBtn() {
        RechargePostActivity.start(mActivity);
    }

    @OnClick(R.id.tv_ifexpend)
    public void clickIfexpendBtn() {
        // This text field only explains how charging works; clicking it changes no state.
        toast("只有在推广位置上的房源被点击才会扣费，若不在推广位上则标示您当前单词点击价格略低，可考虑适当提高价格试试。");
    }

    @OnClick(R.id.tv_stopexpend)
    public void clickStopBtn() {
        showStopDlg();
    }

    /**
     * Builds the request on the BaseEncryptInfo instance: it sets the callback name, resets the
     * params, and then adds count from the price field's current text. Adding count after
     * resetParams keeps it from being cleared. The blocking tip dialog stays up until one of the
     * callbacks hides it.
     */
    private void getStopUrl() {

        showTipDialog("正在停止推广，请稍候~");
        String url = FishUrls.GET_SERVER_ROOT_URL();
        BaseEncryptInfo baseInfo = BaseEncryptInfo.getInstance(mContext);
        baseInfo.setCallback("card.order.submit_order");
        baseInfo.resetParams();
        baseInfo.putParam("count", oncepriceEt.getText().toString());

        // The request is tagged with this activity, so OkGo can cancel it by that tag.
        OkGo.post(url).tag(this).execute(new JsonCallback<CardOrderResultEntity>() {

            @Override
            public void onSuccess(CardOrderResultEntity resultEntity, Call call, Response response) {
                // The dialog is hidden first on every success path. A null result then ends the
                // callback with no message.
                hideTipDialog();
                if (resultEntity != null) {
                    // If checkErrCode handles the code, the callback returns at once. RESULT_OK
                    // returns with no toast, and any other code shows errMessage.
                    if (UIHelper.checkErrCode(resultEntity, mActivity)) return;
                    if (resultEntity.errCode == BaseEntity.RESULT_OK) {
                        return;
                    }
                    toast(resultEntity.errMessage);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                hideTipDialog();
                // Network or parse errors hide the dialog and show a fixed failure toast.
                toast("停止推广失败，请稍后重试");
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent paramIntent) {
        super.onActivityResult(requestCode, resultCode, paramIntent);
    }

    /**
     * Kept in a field so itemsOnClick can dismiss the popup. Each showStopDlg call makes a new
     * window and replaces this reference.
     */
    protected StopExpendPopupWindow menuWindow;

    public void showStopDlg() {
        menuWindow = new StopExpendPopupWindow(this, itemsOnClick);
        // The popup is centred on the first child of the content frame, taken from getRootView.
        menuWindow.showAtLocation(getRootView(this),
                Gravity.CENTER, 0, 0);

        // The spend line is built from icon and the click line from times; both go into the popup
        // title with a third label for its cancel text.
        String price = "本次推广花费：" + extendItem.icon + "金币";
        String times = "有效点击：" + extendItem.times + "次";
        String balance = "余额：" + extendItem.totalicon + "金币";
        menuWindow.setTitle(price, times, "点错了");
    }

    /**
     * android.R.id.content is the frame that holds the activity's layout, so child 0 is the root
     * of the inflated layout. The frame must already have a child, so this only works after the
     * content view is set.
     */
    private static View getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content))
                .getChildAt(0);
    }

    /**
     * Every popup click dismisses the window first. Only pop_jump_btn then starts the stop
     * request; any other button just closes the popup.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.pop_jump_btn:
                    getStopUrl();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        // Only the top-right title is routed here; clicks on any other id fall through with no
        // effect.
        switch (v.getId()){
            case R.id.fish_top_right_title:
                RefreshRecordActivity.start(mActivity,extendItem);
                break;
        }
    }
}
