/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves. There is
 * no Alipay app or account: pay() answers in Alipay's result form, and by default as Alipay
 * answers an order that was not paid (resultStatus 6001, cancelled). setResultStatus("9000")
 * makes the next payments answer as paid, with the order string echoed in result.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String resultStatus = "6001";

    /**
     * The activity is ignored; no payment screen opens.
     */
    public PayTask(Activity activity) {
    }

    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    /** Blocks like the SDK; answers "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean showPayLoading) {
        boolean paid = "9000".equals(resultStatus);
        String memo = paid ? "" : "用户中途取消";
        String result = paid ? orderInfo + "&success=\"true\"" : "";
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
