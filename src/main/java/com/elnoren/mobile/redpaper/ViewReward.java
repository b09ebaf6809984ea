package com.elnoren.mobile.redpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.yanchengshi.R;

/**
 * The reward (red paper) button: hidden until bound; a tap opens the amounts, a tap on an amount
 * hands it to the reward listener.
 */
public class ViewReward extends LinearLayout implements View.OnClickListener {
    /** The amounts offered, in cents. */
    static final int[] AMOUNTS = {100, 500, 1000};

    public interface OnRewardListener {
        void onReward(int money);
    }

    private final TextView rewardButton;
    private final LinearLayout amountPanel;
    private OnRewardListener listener;

    public ViewReward(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        amountPanel = new LinearLayout(context);
        amountPanel.setVisibility(GONE);
        for (int money : AMOUNTS) {
            TextView amount = new TextView(context);
            // Cents are shown as whole units by integer division: 500 shows 5, and 150 would show
            // 1.
            amount.setText(context.getString(R.string.reward_amount, money / 100));
            // The tag holds the cents that onClick hands to the listener.
            amount.setTag(money);
            amount.setOnClickListener(this);
            amountPanel.addView(amount);
        }
        rewardButton = new TextView(context);
        rewardButton.setText(R.string.reward);
        rewardButton.setOnClickListener(this);
        addView(amountPanel);
        addView(rewardButton);
        // Hidden until bind is called.
        setVisibility(GONE);
    }

    /** Shows the button, closed; what is rewarded is the reward listener's. */
    public void bind(int type, Object owner, String classId, int source, RedPaperParam param) {
        // Closed first, so a view that is bound again never shows a panel left open.
        dismiss();
        setVisibility(VISIBLE);
    }

    public void setOnRewardListener(OnRewardListener listener) {
        this.listener = listener;
    }

    /** Closes the amounts. */
    public void dismiss() {
        amountPanel.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == rewardButton) {
            amountPanel.setVisibility(amountPanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
            return;
        }
        // Any other click comes from an amount cell. The panel closes before the listener is
        // called, and with no listener the tap is dropped.
        dismiss();
        if (listener != null) {
            // Every amount cell was given an Integer tag in the constructor.
            listener.onReward((Integer) v.getTag());
        }
    }
}
