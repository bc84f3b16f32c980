/*
 * Lists the user's bank cards and lets the user unbind a card, make it the default, or open its
 * detail page. Each reply comes back through onJsonResult keyed by its message id. The unbind and
 * set-default requests are posted from onMessageCode, and they, like the detail-page request, act
 * on the card at selectedIndex. When the detail page closes, onActivityResult either removes the
 * card from the local list or reloads the whole list.
 */
package com.dorsaza.iou.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.adapter.ListView_BankAccount;
import com.dorsaza.iou.base.BaseAppCompatActivity;
import com.dorsaza.iou.common.ApiConfig;
import com.dorsaza.iou.entity.BankAccountInfo;
import com.dorsaza.iou.request.RequestFactory;
import com.dorsaza.xutils.http.RequestParams;
import com.dorsaza.iou.util.JsonUtil2;

import java.util.List;

import org.json.JSONObject;

/**
* <p>
* 描  述: 我的银行卡信息页
* </p>
*/
public class IOUBankAccountActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Posts the card-list request, whose reply arrives in onJsonResult as http_getAllBankCard. It
     * is called on first load, on pull-to-refresh, after a default change and after a card is
     * bound.
     */
    private void registerActionReceiver() {
        RequestParams request = RequestFactory.buildUserInfoRequest(this);
        postRequest(ApiConfig.endpointUrl1005, request, R.id.http_getAllBankCard);
    }

    /* 列表视图 */
    ListView bankCardListView;
    /* 卡片列表适配器 */
    private ListView_BankAccount bankCardAdapter;
    /* 底部视图 */
    private View footView;
    /* 当前选中的银行卡 */
    int selectedIndex = -1;

    /**
     * 银行卡列表
     */
    List<BankAccountInfo> bankAccounts;
    /* 接收adapter通知 */
    private Handler adapterHandler = new IOUBankAccountHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ioubank_account;
    }


    @Override
    protected void initData() {
    }


    @Override
    protected void initView() {
        bankCardListView = (ListView) findViewById(R.id.iou_bankaccount_lv_carditem);
        initRefreshLayout(R.id.iou_bankaccount_srly_refresh);
    }


    @Override
    protected void initListener() {
        setupToolbar(getResources().getString(R.string.cfp_activity_bankAccount), 0, -1, true, false);

        // The footer is inflated once with no parent so that each reload can remove it and add it
        // again.
        footView = LayoutInflater.from(this).inflate(R.layout.iou_listview_footview_bankcard, null);
        bankCardListView.setOnScrollListener(new BankAccountScrollListener(this));

        registerActionReceiver();
    }


    @Override
    protected void onRefreshData() {
        registerActionReceiver();
    }


    @Override
    protected void onJsonResult(int msgId, JSONObject jsonObject) {
        // The loading indicator is hidden for every reply before the message id is checked.
        hideLoading();

        if (msgId == R.id.http_getAllBankCard) {// 获取页面信息
            try {
                List<BankAccountInfo> accounts = JsonUtil2.fromJsonArray(jsonObject.getString("acctList"),
                        BankAccountInfo.class);
                showRefreshSuccess();
                // Removing the footer first stops a reload from stacking a second footer. It is
                // added again before setAdapter because older Android versions only accept footers
                // added before the adapter.
                bankCardListView.removeFooterView(footView);

                bankAccounts = accounts;
                // A new adapter is built on every reload and is given the handler that passes
                // adapter events back to this activity.
                bankCardAdapter = new ListView_BankAccount(this, bankAccounts,
                        adapterHandler);
                bankCardListView.addFooterView(footView);
                bankCardListView.setAdapter(bankCardAdapter);
                bankCardListView.setOnItemClickListener(new IOUBankAccountItemClickListener(this));
            } catch (Exception e) {
                e.printStackTrace();
                // If parsing fails, the previous list and adapter stay in place and an error toast
                // is shown.
                showErrorToast(msgId, "", getString(R.string.common_http_fail));
            }
        } else if (msgId == R.id.http_bankCard) {// 解绑银行卡
            // The toast shows the last four characters of the account number, e.g.
            // "6222000011112222" gives "2222", so the number must have at least four characters.
            // The card is then removed locally without a reload.
            showToast(getString(R.string.bankcard_disbindSuccess, bankAccounts.get(selectedIndex).getAcctNo().substring(bankAccounts.get(selectedIndex).getAcctNo().length() - 4)));
            // 更新数据
            bankAccounts.remove(selectedIndex);
            bankCardAdapter.notifyDataSetChanged();
        } else if (msgId == R.id.http_setDefaultBankCard) {// 设置默认卡片
            // 刷新页面
            registerActionReceiver();
        } else if (msgId == R.id.http_getBankCardLimit) {// 获取卡片限额
            // The detail page receives the card under "intentObject" and the limit reply as a JSON
            // string under "intentParams", which is how IOUBankCardInfoActivity.initData reads
            // them.
            Intent intent = new Intent(this, IOUBankCardInfoActivity.class);
            intent.putExtra("intentObject", bankAccounts.get(selectedIndex));
            intent.putExtra("intentParams", jsonObject.toString());

            // This request code is matched in onActivityResult to pick up an unbind or default-card
            // change made on the detail page.
            startActivityForResultWithAnim(intent, REQUEST_CODE_113);
        }
    }


    @Override
    protected void onMessageCode(int returnCode) {// 消息通知
        // Both branches read the card at selectedIndex, and their replies come back as
        // http_bankCard and http_setDefaultBankCard.
        if (returnCode == R.id.adapter_disbindCard) {// 解绑银行卡
            showLoading(getString(R.string.common_loading_disbindingCar));

            dismissLoadingDialog();
            RequestParams request = RequestFactory.buildAccountCloseRequest(this,
                    bankAccounts.get(selectedIndex).getAcctId());
            postRequest(ApiConfig.endpointUrl1006, request, R.id.http_bankCard);
        } else if (returnCode == R.id.adapter_setDefault) {// 设置默认卡
            showLoading(getString(R.string.common_loading_loading));

            dismissLoadingDialog();
            RequestParams request = RequestFactory.buildAccountBindRequest(this,
                    bankAccounts.get(selectedIndex).getAcctId());
            postRequest(ApiConfig.endpointUrl1023, request, R.id.http_setDefaultBankCard);
        }
    }


    @Override
    protected void onDialogButton(int btnId) {
        // Any dialog button just dismisses the dialog.
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a card is bound, the whole list is reloaded, because the new card's position is
        // unknown here.
        if (requestCode == REQUEST_CODE_110 && resultCode == RESULT_OK) {// 绑定卡成功
            showToast(getString(R.string.bankcard_bindSuccess));

            // 更新数据
            registerActionReceiver();
        } else if (requestCode == REQUEST_CODE_113) {// 返回到当前页面
            // 解绑卡成功,刷新数据
            if (resultCode == IOUBankCardInfoActivity.RESULT_DISBIND_OK) {
                // An unbind on the detail page is applied locally, as in the direct unbind path. A
                // default change reloads the whole list because another card's default flag
                // changes as well.
                bankAccounts.remove(selectedIndex);
                bankCardAdapter.notifyDataSetChanged();
            } else if (resultCode == IOUBankCardInfoActivity.RESULT_DEFAULT_SET) {// 设置默认卡成功
                registerActionReceiver();
            }
        }
    }
}
