/*
 * Handles a tap on the Alipay row: ignored when prizeSign is 1, otherwise clears all three boxes,
 * checks Alipay and saves it as the last pay type.
 */
package com.elnoren.mobile.pay;

import android.view.View;

class AliPayClickListener implements View.OnClickListener {
    final PayFragment payFragment;

    AliPayClickListener(PayFragment f) {
        payFragment = f;
    }

    @Override
    public void onClick(View v) {
        if (payFragment.prizeSign == 1) return;
        payFragment.clearChecks();

        payFragment.aliCheck.setChecked(true);

        payFragment.saveLastPayType(PayFragment.PAY_TYPE_ALI);
    }
}
