package com.elnoren.mobile.resource.flower;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elnoren.mobile.user.UserInfo;

/**
 * Shows a user's flower statistics beside the name.
 */
public class StatisUserDataView extends TextView {

    public StatisUserDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the counts of data; answers the count shown, 0 when there is nothing to show. */
    public int setData(UserFlowerData data, UserInfo userInfo) {
        // Null data shows and answers 0. userInfo has no effect on what is shown.
        int count = data == null ? 0 : data.getFlowerCount();
        setText(String.valueOf(count));
        return count;
    }
}
