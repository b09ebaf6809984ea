/*
 * Receives the wallet balance result for PayFragment, swaps the loading view for the form and OK
 * button, shows the balance and picks the initial pay method. When the balance covers the amount
 * the wallet stays usable; otherwise the wallet row is made unclickable and masked, and a
 * remembered wallet choice falls back to WeChat.
 */
package com.elnoren.mobile.pay;

import android.view.View;

import com.fanzhou.task.TaskListener;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.ActivityUtils;

class BalanceCallback extends TaskListener {
    final PayFragment payFragment;

    BalanceCallback(PayFragment f) {
        payFragment = f;
    }

    @Override
    public void onPostExecute(Object obj) {
        if (ActivityUtils.isFinishing(payFragment.getActivity())) {
            // Activity 不存在, 不作 UI 操作
            return;
        }
        TMsg data = (TMsg) obj;

        boolean enough = false;

        payFragment.loadingView.setVisibility(View.GONE);
        payFragment.mainView.setVisibility(View.VISIBLE);
        payFragment.okButton.setVisibility(View.VISIBLE);

        int balance = 0;
        if (data.getResult() == 1) {
            String msg = (String) data.getMsg();

            try {
                // The message must parse as an integer in the same unit as money (cents, as
                // formatMoney shows). A parse failure leaves balance 0 and enough false, so the
                // wallet is disabled. Example: balance 500 and money 500 gives enough true.
                balance = Integer.parseInt(msg);
                enough = balance >= payFragment.money;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String str = String.format("当前余额：%s元", payFragment.formatMoney(balance));
        payFragment.balanceView.setText(str);
        if (enough) {
            // With prizeSign 1 the wallet stays the only checked method.
            payFragment.selectPayType(payFragment.prizeSign == 1 ? PayFragment.PAY_TYPE_WALLET : payFragment.lastPayType);
        } else {
            payFragment.walletLayout.setClickable(false);
            payFragment.walletMask.setVisibility(View.VISIBLE);

            // The wallet cannot be preselected when funds are short, so a remembered wallet choice
            // becomes WeChat in the field only; the stored preference is left as it was.
            if (payFragment.lastPayType == PayFragment.PAY_TYPE_WALLET)
                payFragment.lastPayType = PayFragment.PAY_TYPE_WECHAT;

            payFragment.selectPayType(payFragment.lastPayType);
        }
    }
}
