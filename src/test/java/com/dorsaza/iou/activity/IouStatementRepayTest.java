/*
 * Tests statements, transactions and repayment. The main test seeds the backend account with a May
 * 2024 statement and one purchase of 300.00. It checks the home amounts, the lists and the
 * statement detail, then repays. Afterwards it checks the statement, the balance and the
 * transaction list in the backend. The other tests build single screens directly from intent
 * extras, with no backend, to cover a purchase without instalments, a card of a bank that is not
 * listed, and a repayment item taken from all transactions.
 */
package com.dorsaza.iou.activity;

import static com.dorsaza.iou.IouTestSupport.click;
import static com.dorsaza.iou.IouTestSupport.next;
import static com.dorsaza.iou.IouTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsaza.iou.IouTestSupport;
import com.dorsaza.iou.R;
import com.dorsaza.iou.entity.AllTranItemInfo;
import com.dorsaza.iou.entity.StatementInfo;
import com.dorsaza.iou.entity.TranInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.sydaria.Launcher;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.IouHandler;

/** J41: statements and transactions of a customer who has spent, and repaying a statement. */
@RunWith(Launcher.Runner.class)
public class IouStatementRepayTest {
    /**
     * A fresh support object per test; tearDown stops it.
     */
    private final IouTestSupport iou = new IouTestSupport();

    @After
    public void tearDown() {
        iou.stop();
    }

    @Test
    public void statementIsListedAndRepaid() {
        IouHandler.Account account = iou.grantedAccount();
        // 4700 is the 5000 limit minus the 300.00 purchase, so repaying should bring the balance
        // back to 5000.
        account.limitBalance = "4700";
        // A LinkedHashMap keeps the fields in insertion order, and the test later reads this same
        // map to see the backend's change.
        Map<String, Object> statement = new LinkedHashMap<>();
        statement.put("statementNo", "S202405");
        statement.put("currentTotal", "300.00");
        statement.put("overduePayment", "0");
        statement.put("statementPayStatus", "未结清");
        statement.put("statementStatus", "已出账");
        statement.put("statementYear", "2024");
        statement.put("statementMonth", "05");
        statement.put("statementDate", "20240501");
        statement.put("paymentDueDate", "20240520");
        account.statements.add(statement);
        Map<String, String> purchase = new LinkedHashMap<>();
        purchase.put("sysTranId", "T1");
        purchase.put("orderNo", "O1");
        purchase.put("tranType", "消费");
        purchase.put("merName", "便利店");
        purchase.put("tranAmt", "300.00");
        purchase.put("surplusAmt", "300.00");
        purchase.put("periods", "1");
        purchase.put("totalPeriods", "1");
        purchase.put("tranDate", "20240415120000");
        purchase.put("tranTime", "20240415120000");
        purchase.put("statementNo", "S202405");
        account.transactions.add(purchase);

        IOUAppVerifyActivity verify = iou.openSdk();
        IOUMainActivity main = next(verify, IOUMainActivity.class);
        waitUntil(() -> "300.00".equals(((TextView) main.findViewById(R.id.iou_main_index_tv_shouldRepay)).getText().toString()));
        // The due date 20240520 is shown as "05月20日".
        assertEquals("请于05月20日前还款", ((TextView) main.findViewById(R.id.iou_main_index_tv_repayWarnning)).getText().toString());

        click(main, R.id.iou_main_index_ly_tranDetail);
        IOUAllTransActivity trans = next(main, IOUAllTransActivity.class);
        assertEquals(2, ((RecyclerView) trans.findViewById(R.id.iou_allTrans_rv_trans)).getAdapter().getItemCount());

        click(main, R.id.iou_main_index_ly_statement);
        IOUAllStatementActivity statements = next(main, IOUAllStatementActivity.class);
        LinearLayout years = statements.findViewById(R.id.iou_allStatement_ly_statement);
        // The statement list for the year is the second child of the years layout.
        ListView may = (ListView) years.getChildAt(1);
        assertEquals(1, may.getAdapter().getCount());
        may.performItemClick(null, 0, 0);
        IOUStatementActivity detail = next(statements, IOUStatementActivity.class);
        assertEquals("300.00", ((TextView) detail.findViewById(R.id.iou_statement_tv_shouldRepay)).getText().toString());
        click(detail, R.id.iou_statement_tv_next);

        IOURepayActivity repay = next(detail, IOURepayActivity.class);
        assertEquals("工商银行（尾号0001）", ((TextView) repay.findViewById(R.id.iou_repay_bankCard_tv_cardNumber)).getText().toString());
        click(repay, R.id.iou_repay_tv_next);
        next(repay, IOURepayResultActivity.class);
        assertEquals("已结清", statement.get("statementPayStatus"));
        // compareTo ignores scale, so "5000", "5000.00" or similar all pass.
        assertEquals(0, new BigDecimal("5000").compareTo(new BigDecimal(account.limitBalance)));
        // The repayment is put first in the transaction list, before the purchase.
        assertEquals("还款", account.transactions.get(0).get("tranType"));

        // reopened, the statement lists the repayment with its date
        may.performItemClick(null, 0, 0);
        // The list reference may from before the repayment is reused; clicking it again opens a
        // new detail screen.
        RecyclerView rows = next(statements, IOUStatementActivity.class).findViewById(R.id.iou_statement_rv_trans);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        // RecyclerView creates row holders only when laid out, so without measure and layout
        // findViewHolderForAdapterPosition would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        // The repayment row shows today's date, formatted as yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iou_listview_item_statement_tran_tv_tranDate)).getText().toString());
    }

    @Test
    public void purchaseWithoutInstalmentsOpensItsDetail() {
        // a single-payment purchase has no current period (IOUStatementItemClickListener opens it directly)
        StatementInfo statement = new StatementInfo();
        statement.setStatementPayStatus("未结清");
        TranInfo purchase = new TranInfo();
        purchase.setMerName("便利店");
        purchase.setTranAmt("300.00");
        purchase.setTranDate("20240415120000");
        purchase.setTotalPeriods("1");
        // An empty current period together with one total period makes this a single-payment
        // purchase.
        purchase.setCurrentPeriod("");
        purchase.setPostStatus("待入账");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IOUStatementTranDetailActivity.class);
        intent.putExtra("intentObject1", statement);
        intent.putExtra("intentObject", purchase);
        intent.putExtra("intentParams", "");
        // Built directly from extras, so neither the backend nor earlier screens are involved.
        IOUStatementTranDetailActivity detail = Robolectric.buildActivity(IOUStatementTranDetailActivity.class, intent).setup().get();
        assertEquals("便利店", ((TextView) detail.findViewById(R.id.iou_statementtrandetail_tv_merchantName)).getText().toString());
    }

    @Test
    public void repayWithCardOfUnlistedBankOpens() {
        StatementInfo statement = new StatementInfo();
        statement.setCurrentTotal("300.00");
        statement.setOverduePayment("0");
        statement.setStatementMonth("05");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IOURepayActivity.class);
        intent.putExtra("intentObject", statement);
        // The card list arrives as JSON in intentParams, and the tail shown is the last four
        // digits of acctNo, "0002".
        intent.putExtra("intentParams", "[{\"acctId\":\"C2\",\"acctNo\":\"6225880000000002\",\"bankName\":\"招商银行\",\"defaultFlag\":\"1\"}]");
        IOURepayActivity repay = Robolectric.buildActivity(IOURepayActivity.class, intent).setup().get();
        assertEquals("招商银行（尾号0002）", ((TextView) repay.findViewById(R.id.iou_repay_bankCard_tv_cardNumber)).getText().toString());
    }

    @Test
    public void repayDetailShowsAnItemOfAllTransactions() {
        AllTranItemInfo item = new AllTranItemInfo();
        item.setTranAmt("300.00");
        item.setOrderNo("R7");
        item.setTranTime("20240415120000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IOURepayDetailActivity.class);
        intent.putExtra("intentObject", item);
        // "all" marks the item as coming from the all-transactions list.
        intent.putExtra("intentParams", "all");
        IOURepayDetailActivity detail = Robolectric.buildActivity(IOURepayDetailActivity.class, intent).setup().get();
        assertEquals("300.00元", ((TextView) detail.findViewById(R.id.iou_repayetail_tv_repayAmt)).getText().toString());
        assertEquals("R7", ((TextView) detail.findViewById(R.id.iou_repayetail_tv_orderNo)).getText().toString());
        // The time 20240415120000 is split into date and time: "2024-04-15 12:00:00".
        assertEquals("2024-04-15 12:00:00", ((TextView) detail.findViewById(R.id.iou_repayetail_tv_tranTime)).getText().toString());
    }
}
