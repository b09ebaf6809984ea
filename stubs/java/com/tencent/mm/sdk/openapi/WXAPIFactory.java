/*
 * Stand-in for the Tencent WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), which no
 * registry serves. There is no WeChat app to share to or pay with: the api counts as installed
 * and supported, keeps the last request (a share or a payment) in memory, and answers a PayReq
 * as WeChat answers an order that was not paid: the app's <package>.wxapi.WXPayEntryActivity is
 * started with a PayResp of errCode ERR_USER_CANCEL.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    static final String EXTRA_PREPAY_ID = "_wxpayapi_resp_prepayid";
    static final String EXTRA_EXT_DATA = "_wxpayapi_resp_extdata";

    /** The last request any api sent, null before the first. */
    public static BaseReq lastReq;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            String registeredId = appId;

            public boolean registerApp(String id) {
                registeredId = id;
                return true;
            }

            // Always true here; the SDK checks that WeChat is installed.
            public boolean isWXAppInstalled() {
                return true;
            }

            public boolean isWXAppSupportAPI() {
                return true;
            }

            public boolean sendReq(BaseReq req) {
                lastReq = req;
                if (!(req instanceof PayReq)) {
                    return true;
                }
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_ERR_CODE, PayResp.ERR_USER_CANCEL);
                intent.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
                intent.putExtra(EXTRA_EXT_DATA, ((PayReq) req).extData);
                context.startActivity(intent);
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                // Always read as a PayResp here; the SDK builds the type the intent names.
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, PayResp.ERR_COMM);
                resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
                resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
