package com.elnoren.mobile.live;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.yanchengshi.R;

/**
 * The chat tab of a live. Barrage (on-screen) messages are stamped with the stream position the
 * sender was watching, which the player provides.
 */
public class LiveChatFragment extends BaseFragment {

    /** Gives the position in the stream a barrage message belongs to. */
    public interface BarrageDelayProvider {
        String getBarrageDelay();
    }

    /**
     * Null until the player sets it. getBarrageDelay reads it on every call, so a provider set or
     * replaced later takes effect at once.
     */
    private BarrageDelayProvider barrageDelayProvider;

    public void setBarrageDelayProvider(BarrageDelayProvider provider) {
        this.barrageDelayProvider = provider;
    }

    /** The delay to send with a barrage message now; "" without a player. */
    public String getBarrageDelay() {
        return barrageDelayProvider == null ? "" : barrageDelayProvider.getBarrageDelay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout is inflated. The tab's whole view is one centered title text.
        TextView title = new TextView(inflater.getContext());
        title.setGravity(Gravity.CENTER);
        title.setText(R.string.live_chat);
        return title;
    }
}
