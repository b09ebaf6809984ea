/*
 * Shows a full-screen popup that offers ways to end a live broadcast. Choosing an ending option
 * goes through endLive, which asks a LivePresenter to finish the stream with a record state. It
 * then posts a ChatRefreshEvent, runs LiveHelper.onLiveFinished and calls the caller's callback.
 * Tapping the background container or the cancel button only dismisses the popup. Every popup is
 * handed to PopupManager once it is shown.
 */
package com.elnoren.mobile.live;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.chat.event.ChatRefreshEvent;
import com.elnoren.mobile.yanchengshi.R;

import org.greenrobot.eventbus.EventBus;

public class LiveEndOptionsPopup {
    private LiveParams liveParams;
    private Context context;

    public interface EndLiveCallback {
        void onFinished();
    }


    public LiveEndOptionsPopup(Context context, LiveParams liveParams) {
        this.context = context;
        this.liveParams = liveParams;
    }


    /**
     * Same as showOptionsPopupWithListener, but with a null dismiss listener.
     */
    public void showOptionsPopup(View parent, final EndLiveCallback callback) {
        showOptionsPopupWithListener(parent, callback, null);
    }

    public void showOptionsPopupWithListener(View parent,
                                             final EndLiveCallback callback,
                                             PopupWindow.OnDismissListener confirmPopupDismissListener) {
        View viewPopup = LayoutInflater.from(context).inflate(R.layout.pw_end_live_options, null);
        // The popup fills the parent in both directions and is focusable (last argument true), so
        // the container view spans the whole area behind the buttons.
        final PopupWindow popupWindow = new PopupWindow(viewPopup, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        // The dismiss listener fires on every kind of close: background tap, cancel, or after an
        // ending option has run.
        popupWindow.setOnDismissListener(confirmPopupDismissListener);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(com.elnoren.email.R.style.popup_window);

        // The container acts as a tappable backdrop: a click that lands outside the buttons closes
        // the popup without ending the live.
        View view = viewPopup.findViewById(com.elnoren.email.R.id.viewContainer);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // Registration happens after showAtLocation, so PopupManager receives a popup that is
        // already on screen.
        PopupManager.getInstance().add(popupWindow);

        Button btnOption = (Button) viewPopup.findViewById(R.id.btn_option2);

        btnOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Option 2 finishes with record state 2 and option 3 with 0. endLive runs before
                // dismiss, so the callback fires before the dismiss listener.
                endLive(2, callback);
                popupWindow.dismiss();
            }
        });
        btnOption = (Button) viewPopup.findViewById(R.id.btn_option3);
        btnOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endLive(0, callback);
                popupWindow.dismiss();
            }
        });
        btnOption = (Button) viewPopup.findViewById(com.elnoren.share.R.id.btn_cancel);
        btnOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * A recordState of -1 skips the server finish call, but the refresh event, the local finish
     * and the callback still run. For example, endLive(-1, cb) only notifies, while endLive(0, cb)
     * also calls finishLive.
     */
    public void endLive(int recordState, EndLiveCallback callback) {
        if (recordState != -1) {
            LivePresenter presenter = new LivePresenter(context, null);
            presenter.finishLive(liveParams.getStreamName(), liveParams.getVdoid(), recordState);
        }
        EventBus.getDefault().post(new ChatRefreshEvent(1));
        LiveHelper.onLiveFinished(context);

        // The callback is optional, and a null value is simply skipped.
        if (null != callback) {
            callback.onFinished();
        }
    }
}
