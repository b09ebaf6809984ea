/*
 * Turns a reward pick into a pay request: onReward builds an intent bound to this app's package
 * from the stored class id, teacher id and red paper title, checks that some activity handles it,
 * and starts it from the controller's context.
 */
package com.elnoren.mobile.live;

import android.content.Intent;

import com.elnoren.mobile.redpaper.RedPaperParam;
import com.elnoren.mobile.redpaper.ViewReward;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.ToastUtil;

/**
 * Pays the chosen reward to the teacher of the live as a red paper: opens the pay screen
 * (action PAY_ACTION) with the pay arguments money, category 3 (red paper), toUid, classId and orderTitle.
 */
class LiveRewardListener implements ViewReward.OnRewardListener {
    static final String PAY_ACTION = "com.elnoren.mobile.action.PAY";

    final LiveVideoController controller;
    final String classId;
    final String teacherId;
    final RedPaperParam param;

    LiveRewardListener(LiveVideoController controller, String classId, String teacherId, RedPaperParam param) {
        this.controller = controller;
        this.classId = classId;
        this.teacherId = teacherId;
        this.param = param;
    }

    @Override
    public void onReward(int money) {
        Intent intent = new Intent(PAY_ACTION);
        // Binding the intent to this app keeps another app's handler for the same action from
        // receiving it.
        intent.setPackage(controller.context.getPackageName());
        intent.putExtra("money", money);
        intent.putExtra("category", 3);
        intent.putExtra("toUid", teacherId);
        intent.putExtra("classId", classId);
        intent.putExtra("orderTitle", param == null ? null : param.getTitle());
        // With no pay screen in the app, a toast is shown instead of letting startActivity throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(controller.context.getPackageManager()) == null) {
            ToastUtil.showToast(controller.context, controller.context.getString(R.string.reward_unavailable));
            return;
        }
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(controller.context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        controller.context.startActivity(intent);
    }
}
