package com.alipay.sdk.app;

/**
 * Test-only switch of the Alipay stand-in: the stand-in answers unpaid, and only a test may make it
 * answer paid.
 */
public final class AlipayTestHook {
    public static void answerPaid(boolean paid) {
        PayTask.resultStatus = paid ? "9000" : "6001";
    }
}
