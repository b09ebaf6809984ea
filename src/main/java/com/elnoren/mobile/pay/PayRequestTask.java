/*
 * Sends the order for the chosen pay method to the pay endpoint on a background thread and routes
 * the server's answer back into PayFragment. doInBackground builds form fields from the fragment's
 * orderInfo JSON, the pay type, prizeSign, toUid and a fresh UUID. handleResponse then runs on the
 * UI thread: it hands WeChat data to sendWxPay, turns Alipay data into a string map for
 * payWithParams, or reports wallet success directly.
 */
package com.elnoren.mobile.pay;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.ApiUrls;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.util.ActivityUtils;
import com.fanzhou.util.HttpUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

class PayRequestTask extends AsyncTask<Void, Void, String> {
    final PayFragment payFragment;
    final int payType;

    PayRequestTask(PayFragment f, int type) {
        payFragment = f;
        payType = type;
    }

    @Override
    protected String doInBackground(Void[] params) {
        String url = ApiUrls.getPayUrl();
        if (TextUtils.isEmpty(url))
            return null;

        try {
            String uuid = UUID.randomUUID().toString();
            JSONObject orderInfo = new JSONObject(payFragment.orderInfo);
            String versionType = "1";

            // Fields and values pair by index, so both arrays must keep the same order. Missing
            // orderInfo keys become empty strings through optString.
            String[] fields = new String[] {
                    "versionType",
                    "type",
                    "params",
                    "chparams",
                    "params_sign",
                    "chparams_sign",
                    "uuid",
                    "prize_sign",
                    "toUid"
            };
            String[] values = new String[] {
                    versionType,
                    payType + "",
                    orderInfo.optString("params"),
                    orderInfo.optString("chparams"),
                    orderInfo.optString("params_sign"),
                    orderInfo.optString("chparams_sign"),
                    uuid,
                    payFragment.prizeSign + "",
                    payFragment.toUid
            };

            ArrayList requestParams = ApiUrls.buildParams(fields, values);

            return HttpUtil.request(url, requestParams);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String o) {
        handleResponse(o);
    }

    protected void handleResponse(String result) {
        if (ActivityUtils.isFinishing(payFragment.getActivity())) {
            // Activity 不存在, 不作 UI 操作
            return;
        }
        // The hiding is scheduled before parsing, so it happens 1500 ms later on every path past
        // the finishing check, empty results included.
        payFragment.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                payFragment.loadingView.setVisibility(View.GONE);
            }
        }, 1500);
        if (TextUtils.isEmpty(result)) return;
        try {
            JSONObject json = new JSONObject(result);
            int res = json.optInt("result");
            // Any result other than 1, including a missing field, which optInt reads as 0, is
            // shown as a failure with the server's errorMsg.
            if (res != 1) {
                String errorMsg = json.optString("errorMsg");
                payFragment.showPayResult(false, errorMsg);
                return;
            }

            JSONObject msg = json.optJSONObject("msg");
            // A success without a msg object ends here with no dialog.
            if (msg == null) return;

            if (payType == PayFragment.PAY_TYPE_WECHAT) {
                payFragment.sendWxPay(msg);
                return;
            }

            if (payType == PayFragment.PAY_TYPE_ALI) {
                // The TypeToken keeps the Map<String, String> type at runtime so Gson builds a
                // string map.
                Type maptype = new TypeToken<Map<String, String>>() {
                }.getType();
                Map<String, String> params = (Map<String, String>) GsonHelper.getInstance().fromJson(msg.toString(), maptype);

                payFragment.payWithParams(params);
                return;
            }

            if (payType == PayFragment.PAY_TYPE_WALLET) {
                payFragment.showPayResult(true, null);
            }
        } catch (Exception e) {
            // Any parse or conversion error is shown as a generic failure.
            e.printStackTrace();
            payFragment.showPayResult(false, null);
        }
    }
}
