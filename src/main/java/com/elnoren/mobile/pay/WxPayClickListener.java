/*
 * Handles a tap on the WeChat row: ignored when prizeSign is 1, otherwise clears all three boxes,
 * checks WeChat and saves it as the last pay type.
 */
package com.elnoren.mobile.pay;

import android.view.View;

class WxPayClickListener implements View.OnClickListener {
    final PayFragment payFragment;

    WxPayClickListener(PayFragment f) {
        payFragment = f;
    }

    @Override
    public void onClick(View v) {
        if (payFragment.prizeSign == 1) return;
        payFragment.clearChecks();

        payFragment.wxCheck.setChecked(true);

        payFragment.saveLastPayType(PayFragment.PAY_TYPE_WECHAT);
    }
}
