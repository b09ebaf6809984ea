/*
 * Handles the pay-result verification response: if the activity is still alive, it hides the
 * loading view and reports success when the TMsg result is 1, otherwise failure with the server's
 * error message.
 */
package com.elnoren.mobile.pay;

import android.view.View;

import com.fanzhou.task.TaskListener;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.ActivityUtils;

class VerifyResultCallback extends TaskListener {
    final PayFragment payFragment;

    VerifyResultCallback(PayFragment f) {
        payFragment = f;
    }

    @Override
    public void onPostExecute(Object obj) {
        if (ActivityUtils.isFinishing(payFragment.getActivity())) {
            return;
        }
        payFragment.loadingView.setVisibility(View.GONE);
        TMsg data = (TMsg) obj;
        if (data.getResult() == 1) {
            payFragment.showPayResult(true, null);
        } else {
            String errorMsg = data.getErrorMsg();
            payFragment.showPayResult(false, errorMsg);
        }
    }
}
