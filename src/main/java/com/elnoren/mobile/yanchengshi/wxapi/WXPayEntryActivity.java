/*
 * Receives WeChat's callback intent and lets the WeChat SDK decode it. A payment response is
 * posted as a PayResultEvent on the default EventBus, telling whether it succeeded, and the screen
 * then closes. An intent the SDK cannot handle closes the screen at once.
 */
package com.elnoren.mobile.yanchengshi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.pay.event.PayResultEvent;
import com.fanzhou.util.AppConfig;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * The screen WeChat answers a payment to (WeChat finds it as <package>.wxapi.WXPayEntryActivity):
 * posts the outcome as a PayResultEvent for the pay screen and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConfig.WECHAT_APP_ID);
        // handleIntent returns false when the intent is not a callback it can handle; there is
        // nothing to show, so the screen finishes.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() current when an existing instance receives a new callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses post an event, true only for ERR_OK, so a cancel or error gives
        // false; every response, pay or not, closes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new PayResultEvent(resp.errCode == BaseResp.ERR_OK));
        }
        finish();
    }
}
