package com.elnoren.mobile.pay;

import android.os.AsyncTask;

import com.alipay.sdk.app.PayTask;
import com.fanzhou.util.ActivityUtils;

import java.util.Map;

/**
 * Pays the order the server made with Alipay; a paid answer goes to the server to be verified,
 * any other is shown as a failure with Alipay's memo.
 */
class AliPayTask extends AsyncTask<Void, Void, String> {
    /**
     * Only this resultStatus is sent to the server for verification. Any other status counts as a
     * failure.
     */
    static final String STATUS_PAID = "9000";

    final PayFragment payFragment;
    final Map<String, String> params;

    AliPayTask(PayFragment f, Map<String, String> params) {
        payFragment = f;
        this.params = params;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Alipay takes the order as key="value" pairs joined by '&', in the order the server sent.
        StringBuilder orderInfo = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (orderInfo.length() > 0) orderInfo.append('&');
            orderInfo.append(entry.getKey()).append("=\"").append(entry.getValue()).append('"');
        }
        // PayTask.pay blocks until Alipay returns, so it must run off the main thread, as
        // doInBackground does.
        return new PayTask(payFragment.activity).pay(orderInfo.toString(), true);
    }

    @Override
    protected void onPostExecute(String result) {
        // The answer arrives after the user leaves Alipay. A screen that is closing gets nothing.
        if (ActivityUtils.isFinishing(payFragment.getActivity())) {
            return;
        }
        if (STATUS_PAID.equals(valueOf(result, "resultStatus"))) {
            payFragment.verifyPayResult(result);
        } else {
            payFragment.showPayResult(false, valueOf(result, "memo"));
        }
    }

    /** The value of key in Alipay's answer "resultStatus={..};memo={..};result={..}". */
    static String valueOf(String result, String key) {
        // A null answer gives null, so the status does not match and the payment is shown as
        // failed.
        if (result == null) return null;
        for (String part : result.split(";")) {
            if (part.startsWith(key + "={") && part.endsWith("}")) {
                // Example: key "memo" and part "memo={x}" give substring(6, 7), which is "x".
                // "memo={}" gives the empty string.
                return part.substring(key.length() + 2, part.length() - 1);
            }
        }
        return null;
    }
}
