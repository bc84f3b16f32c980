/*
 * Shows the amount due and lets the user repay it from one of the bank accounts passed in as JSON.
 * With no StatementInfo extra it repays the user's overall due amount, found through AppManager2.
 * With one, it repays that statement's current total plus its overdue payment. The chosen account
 * is selectedIndex, which starts at the default account and can be changed in a bottom card
 * dialog. It is shown with a bank icon matched by name. A successful repay broadcasts a refresh
 * and opens IOURepayResultActivity.
 */
package com.dorsaza.iou.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsaza.iou.R;
import com.dorsaza.iou.adapter.ListView_SelectBankAccount;
import com.dorsaza.iou.base.AppManager2;
import com.dorsaza.iou.base.BaseAppCompatActivity;
import com.dorsaza.iou.common.ApiConfig;
import com.dorsaza.iou.common.DateUtils;
import com.dorsaza.iou.entity.BankAccountInfo;
import com.dorsaza.iou.entity.StatementInfo;
import com.dorsaza.iou.request.RequestFactory;
import com.dorsaza.iou.util.AmountFormatter;
import com.dorsaza.iou.util.JsonUtil2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IOURepayActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private List<BankAccountInfo> bankAccounts;
    private List<String> bankNames;
    private StatementInfo statementInfo;
    private TextView cardNumberText;
    private ImageView bankIcon;
    Dialog cardDialog;
    /**
     * Position in bankAccounts of the account to charge. It starts at 0 unless initData finds an
     * account flagged as default.
     */
    int selectedIndex = 0;
    private TypedArray bankIcons;
    private ListView_SelectBankAccount bankAccountAdapter;
    /**
     * Maps a full bank name to its position in bankNames; only matches are stored, so an unknown
     * name is scanned again on every lookup.
     */
    private Map<String, Integer> bankIndexCache = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_iourepay;
    }

    @Override
    protected void initData() {
        // Both the accounts JSON and the optional statement object arrive as intent extras.
        bankAccounts = JsonUtil2.fromJsonArray(getIntent().getExtras().getString("intentParams"), BankAccountInfo.class);
        if (getIntent().getExtras().containsKey("intentObject")) {
            statementInfo = (StatementInfo) getIntent().getExtras().getSerializable("intentObject");
        }
        for (int i = 0; i < bankAccounts.size(); i++) {
            // Picks the first account whose defaultFlag is "1"; if none has it, the first account
            // stays selected.
            if (bankAccounts.get(i).getDefaultFlag().equals("1")) {
                selectedIndex = i;
                break;
            }
        }
        bankNames = Arrays.asList(getResources().getStringArray(R.array.iou_allBankName));
        // bankIcons is a parallel array to bankNames: the same position gives that bank's icon. It
        // is recycled in onDestroy.
        bankIcons = getResources().obtainTypedArray(R.array.iou_allBankPicId);
    }

    @Override
    protected void initView() {
        cardNumberText = (TextView) findViewById(R.id.iou_repay_bankCard_tv_cardNumber);
        bankIcon = (ImageView) findViewById(R.id.iou_repay_bankCard_iv_icon);
    }

    @Override
    protected void initListener() {
        updateCardView(selectedIndex);
        if (statementInfo == null) {
            setupToolbar(getString(R.string.cfp_activity_repay, "一键"), 0, -1, true, false);
            // A zero overall due amount closes the screen.
            if (Float.parseFloat(AppManager2.getInstance().getUserInfo().getShouldRepayAmt()) == 0) {
                finishWithAnim();
            }
            ((TextView) findViewById(R.id.iou_repay_tv_shouldRepayAmt)).setText(getString(R.string.iou_repay_shouldRepayAmt,
                    AmountFormatter.formatAmount(AppManager2.getInstance().getUserInfo().getShouldRepayAmt())));
        } else {
            ((TextView) findViewById(R.id.iou_repay_tv_shouldRepayAmt)).setText(getString(R.string.iou_repay_shouldRepayAmt,
                    AmountFormatter.formatAmount(AmountFormatter.addAmounts(statementInfo.getCurrentTotal(), statementInfo.getOverduePayment()))));
            setupToolbar(getString(R.string.cfp_activity_repay, DateUtils.formatBillMonth(statementInfo.getStatementMonth())), 0, -1, true, false);
        }
        findViewById(R.id.iou_repay_tv_next).setOnClickListener(this);
        findViewById(R.id.iou_repay_tv_checkTranRecord).setOnClickListener(this);
        findViewById(R.id.iou_repay_ly_bankCard).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iou_repay_tv_next) {
            showLoading(getString(R.string.common_loading_repaing));
            if (statementInfo == null) {
                // Both branches post the same repay request and differ only in which statement
                // number is sent: the user's current due statement or the one passed in.
                postRequest(ApiConfig.endpointUrl1009, RequestFactory.buildStatementDeleteRequest(this,
                        AppManager2.getInstance().getUserInfo().getShouldRepayStatementNo(),
                        bankAccounts.get(selectedIndex).getAcctId()),
                        R.id.http_repay);
            } else {
                postRequest(ApiConfig.endpointUrl1009, RequestFactory.buildStatementDeleteRequest(this,
                        statementInfo.getStatementNo(),
                        bankAccounts.get(selectedIndex).getAcctId()),
                        R.id.http_repay);
            }
        } else if (view.getId() == R.id.iou_repay_tv_checkTranRecord) {
            if (statementInfo == null) {
                Intent intent = new Intent(this, IOUAllStatementActivity.class);
                intent.putExtra("intentObject", JsonUtil2.toJson(AppManager2.getInstance().getUserInfo().getShouldRepayList()));
                // The result for this code triggers a refresh of the view whatever its result code.
                startActivityForResultWithAnim(intent, REQUEST_CODE_112);
            } else {
                // When opened for a single statement, the record button just returns to the screen
                // that opened this one.
                finishWithAnim();
            }
        } else if(view.getId() == R.id.iou_repay_ly_bankCard) {
            registerActionReceiver();
        } else if (view.getId() == R.id.dialog_selectcard_iv_close) {
            // The dialog is dropped after closing; registerActionReceiver builds a new one on each
            // open.
            cardDialog.dismiss();
            cardDialog = null;
        }
    }

    @Override
    protected void onJsonResult(int reqID, JSONObject object) {
        if (reqID == R.id.http_repay) {
            //刷新statement
            broadcastManager.sendBroadcast(new Intent(getString(R.string.ui_repay)));
            startActivityWithAnim(new Intent(this, IOURepayResultActivity.class));
            finishWithAnim();
        } else if (reqID == R.id.http_getUserInfo) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bankIcons != null) {
            bankIcons.recycle();
            bankIcons = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_112) {
            // Re-running initListener redraws the card, the amount and the toolbar from the
            // current state.
            initListener();
        }
    }

    private void registerActionReceiver() {
        // Builds the account picker as a dialog at the bottom of the screen. It spans the full
        // width and is 0.518 of the screen height, so a 1920 px screen gives (int) 994.56 = 994
        // px. Setting y to the full height pushes it down to the bottom edge.
        cardDialog = new Dialog(this, R.style.loading_dialog);
        cardDialog.setContentView(R.layout.iou_ui_dialog_selectcard);

        // The adapter receives selectedIndex so the current account shows as selected; item taps
        // go to RepayBankItemClickListener.
        bankAccountAdapter = new ListView_SelectBankAccount(this, bankAccounts, selectedIndex);
        ((ListView)cardDialog.findViewById(R.id.dialog_selectcard_lv_item)).setAdapter(bankAccountAdapter);
        ((ListView)cardDialog.findViewById(R.id.dialog_selectcard_lv_item)).setOnItemClickListener(new RepayBankItemClickListener(this));
        cardDialog.findViewById(R.id.dialog_selectcard_iv_close).setOnClickListener(this);
        Window dialogWindow = cardDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        lp.height = (int) (((double) getWindowManager().getDefaultDisplay().getHeight()) * 0.518);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);


        cardDialog.show();
    }

    /**
     * Shows the bank name with the last four characters of the account number. An account number
     * "6222001234" shows "1234".
     */
    void updateCardView(int index) {
        cardNumberText.setText(getString(R.string.iou_repay_bankNameWithBankCard, bankAccounts.get(index).getBankName(),
                bankAccounts.get(index).getAcctNo().substring(bankAccounts.get(index).getAcctNo().length() - 4)));
        int bankIndex = getBankIndex(bankAccounts.get(index).getBankName());
        // A bank with no match gets resource 0, which leaves the icon without an image.
        bankIcon.setImageResource(bankIndex < 0 ? 0 : bankIcons.getResourceId(bankIndex, 0));

    }

    /**
     * Returns the position of the first entry in bankNames that occurs anywhere inside bankName,
     * or -1. For "Sample Bank City Branch" it returns the position of "Sample Bank" when that
     * entry is in the list.
     */
    private int getBankIndex(String bankName) {
        if (!bankIndexCache.containsKey(bankName)) {
            for (int i = 0; i < bankNames.size(); i++) {
                if (bankName.indexOf(bankNames.get(i)) != -1) {
                    bankIndexCache.put(bankName, i);
                    return i;
                }
            }
            return -1;
        } else {
            return bankIndexCache.get(bankName).intValue();
        }
    }
}
