/*
 * Checks AmountFormatter's string helpers and its statement processing. The first test feeds plain
 * strings straight to the formatting helpers. The second puts a blank user in AppManager2,
 * processes three statements, reads the repay results back from that same user, then checks how
 * the statements group by year.
 */
package com.dorsaza.iou.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorsaza.iou.base.AppManager2;
import com.dorsaza.iou.entity.StatementInfo;
import com.dorsaza.iou.entity.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.sydaria.Launcher;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/** The amount, period and statement rules the credit screens rest on. */
@RunWith(Launcher.Runner.class)
public class AmountFormatterTest {

    @Test
    public void amountsAndPeriods() {
        // Empty and non-numeric input both come out as "0.00", and the result always has two
        // decimals with a thousands separator.
        assertEquals("5,000.00", AmountFormatter.formatAmount("5000"));
        assertEquals("0.00", AmountFormatter.formatAmount(""));
        assertEquals("0.00", AmountFormatter.formatAmount("abc"));
        assertEquals("300.75", AmountFormatter.addAmounts("300.5", "0.25"));
        // A null addend counts as zero, so the sum is the other amount with two decimals.
        assertEquals("12.00", AmountFormatter.addAmounts("12.00", null));
        assertTrue(AmountFormatter.isEmptyAmount(null));
        // Non-numeric text counts as empty, but "0" does not: a zero is still an amount.
        assertTrue(AmountFormatter.isEmptyAmount("x"));
        assertFalse(AmountFormatter.isEmptyAmount("0"));
        assertEquals("不分期", AmountFormatter.formatPeriods("1"));
        assertEquals("分3期", AmountFormatter.formatPeriods("3"));
        assertEquals("第2/3期", AmountFormatter.formatPeriodProgress("2", "3"));
        assertEquals("无", AmountFormatter.formatDiscountFree("0"));
        assertEquals("12.50元", AmountFormatter.formatDiscountFree("12.5"));
    }

    @Test
    public void unsettledStatementsMakeTheAmountToRepay() {
        // processStatements writes its totals onto the user that AppManager2 holds, so a blank
        // user must be set before it runs.
        AppManager2.init(RuntimeEnvironment.getApplication());
        AppManager2.getInstance().setUserInfo(UserInfo.newInstance(new JSONObject()));
        List<StatementInfo> list = Arrays.asList(
                statement("S1", "2024", "80", "0", "已结清", "已出账", "20240420"),
                statement("S2", "2024", "100", "20", "未结清", "逾期账", "20240520"),
                statement("S3", "2025", "50", "", "未结清", "已出账", "20250120"));
        AmountFormatter.processStatements(list);
        UserInfo user = AppManager2.getInstance().getUserInfo();
        // S1 is settled and is left out, so the amount is 100 (S2) + 50 (S3) = 170, and both S2
        // and S3 are listed at 54. S3's empty overdue value does not stop it from counting.
        assertEquals("170", user.getShouldRepayAmt());
        assertEquals("S2,S3", user.getShouldRepayStatementNo());
        // Only S2 has the overdue status. The expected statement date is S2's due date, the
        // earlier of the two unsettled ones.
        assertEquals(1, user.getOverDueNumber());
        assertEquals("20240520", user.getStatementDate());

        TreeMap<String, TreeMap<String, StatementInfo>> years = AmountFormatter.groupStatements(list);
        assertEquals(Arrays.asList("2024", "2025"), Arrays.asList(years.keySet().toArray()));
        // The inner keys here are "1" for S2 and "0" for S3, which matches each statement's
        // position within its year.
        assertEquals("S2", years.get("2024").get("1").getStatementNo());
        assertEquals("S3", years.get("2025").get("0").getStatementNo());
    }

    /**
     * Builds a StatementInfo from positional strings, in the order number, year, total, overdue,
     * pay status, status, due date.
     */
    private static StatementInfo statement(String no, String year, String total, String overdue, String pay,
                                           String status, String due) {
        StatementInfo s = new StatementInfo();
        s.setStatementNo(no);
        s.setStatementYear(year);
        s.setCurrentTotal(total);
        s.setOverduePayment(overdue);
        s.setStatementPayStatus(pay);
        s.setStatementStatus(status);
        s.setPaymentDueDate(due);
        return s;
    }
}
