package com.elnoren.mobile.forward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts forwarding content to a chat or group.
 */
public class ForwardDispatcher {

    /** Opens the forward target picker with the data to forward. */
    public static void forward(Context context, SourceData data) {
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.putExtra("sourceData", data);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
