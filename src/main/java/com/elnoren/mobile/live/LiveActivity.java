/*
 * Drives one live screen: onCreate wires the player controller, the two tab fragments and a finish
 * receiver, then asks the presenter for the stream status. onLiveStatus then either starts
 * playback or shows a closing panel. The controller reports back through the player listener
 * methods, which resize the tabs panel, close or forward. Closing depends on whether the signed-in
 * user is the anchor.
 */
package com.elnoren.mobile.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.redpaper.RedPaperParam;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.StringUtil;

import java.util.Map;

/**
 * A live: the player on top, the introduction and chat tabs below. Extra "live_params"
 * (LiveParams). It asks the stream's status and plays the stream while it is on. The anchor
 * (the signed-in user whose uid is the live's puid) ends the live from the close button.
 */
public class LiveActivity extends FragmentActivity implements LivePlayerListener, LiveStatusListener,
        LiveEndOptionsPopup.EndLiveCallback, View.OnClickListener {

    LiveParams liveParams;
    LiveVideoController videoController;
    LivePresenter presenter;
    View tabsPanel;
    TextView introductionTab;
    TextView chatTab;
    LiveIntroductionFragment introductionFragment;
    LiveChatFragment chatFragment;

    /**
     * Runs for the local ACTION_LIVE_FINISHED broadcast; the panel's button comes back to onClick,
     * whose non-tab branch closes.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            videoController.stop();
            videoController.showStatusAction(false, getString(R.string.live_finished), getString(R.string.live_close), LiveActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        liveParams = getIntent().getParcelableExtra("live_params");
        tabsPanel = findViewById(R.id.live_tabs_panel);

        videoController = new LiveVideoController(this, findViewById(R.id.drag_layout));
        // Set before showLoading and play, so window-style, close and forward events reach this
        // screen.
        videoController.setCallback(this);
        videoController.showAnchor(liveParams.getPuid(), liveParams.getAnchorAvatar(), liveParams.getAnchorName());
        // The reward entry is offered only when the live has a class id, with the live's title as
        // the red paper title.
        if (!StringUtil.isEmpty(liveParams.getClassId())) {
            RedPaperParam param = new RedPaperParam();
            param.setTitle(liveParams.getLiveTitle());
            videoController.showReward(liveParams.getClassId(), param, liveParams.getPuid());
        }

        Bundle args = new Bundle();
        args.putParcelable("live_params", liveParams);
        introductionFragment = new LiveIntroductionFragment();
        introductionFragment.setArguments(args);
        chatFragment = new LiveChatFragment();
        chatFragment.setBarrageDelayProvider(videoController);
        // Both fragments are added once and toggled with show and hide, so each keeps its state
        // across tab switches; the chat starts hidden to match the introduction tab selected
        // below.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.live_tab_content, introductionFragment)
                .add(R.id.live_tab_content, chatFragment)
                .hide(chatFragment)
                .commit();
        introductionTab = (TextView) findViewById(R.id.tab_introduction);
        introductionTab.setOnClickListener(this);
        chatTab = (TextView) findViewById(R.id.tab_chat);
        chatTab.setOnClickListener(this);
        introductionTab.setSelected(true);

        // Registered here and unregistered in onDestroy, so the receiver touches videoController
        // only while this screen exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter(LiveHelper.ACTION_LIVE_FINISHED));

        // The loading view stays until onLiveStatus starts playback or shows the not-living panel.
        videoController.showLoading();
        presenter = new LivePresenter(this, this);
        presenter.getLiveStatus(liveParams.getStreamName(), liveParams.getVdoid());
    }

    @Override
    public void onLiveStatus(Map<String, Integer> status) {
        // A missing stream name gives null, checked before unboxing, so it counts as not living:
        // {"s1": 1} with stream name "s1" plays the pull url, {"s2": 1} shows the panel.
        Integer state = status.get(liveParams.getStreamName());
        if (state != null && state == LivePresenter.STATUS_LIVING) {
            videoController.play(liveParams.getPullUrl());
        } else {
            videoController.showStatusAction(false, getString(R.string.live_not_living), getString(R.string.live_close), this);
        }
    }

    /** The tabs, and the close button of the status panel. */
    @Override
    public void onClick(View v) {
        // Any other view, such as the status panel's close button, counts as a close.
        if (v == introductionTab || v == chatTab) {
            showTab(v == introductionTab ? introductionFragment : chatFragment, v == introductionTab ? chatFragment : introductionFragment);
            introductionTab.setSelected(v == introductionTab);
            chatTab.setSelected(v == chatTab);
        } else {
            onClose();
        }
    }

    private void showTab(Fragment shown, Fragment hidden) {
        getSupportFragmentManager().beginTransaction().show(shown).hide(hidden).commit();
    }

    boolean isAnchor() {
        UserInfo user = LoginManager.getInstance(this).getCurrentUser();
        return user != null && StringUtil.isEqual(user.getId(), liveParams.getPuid());
    }

    @Override
    public void onWindowStyleChanged(WindowStyle style, int width, int height) {
        // LARGE hides the tabs; NORMAL puts them below the player by using its height as top
        // margin (height 600 gives topMargin 600); SMALL keeps margin 0 under the floating window.
        tabsPanel.setVisibility(style == WindowStyle.LARGE ? View.GONE : View.VISIBLE);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tabsPanel.getLayoutParams();
        lp.topMargin = style == WindowStyle.NORMAL ? height : 0;
        tabsPanel.setLayoutParams(lp);
    }

    @Override
    public void onClose() {
        // Only the anchor gets the end-options popup, with this screen as its EndLiveCallback;
        // viewers just leave.
        if (isAnchor()) {
            new LiveEndOptionsPopup(this, liveParams).showOptionsPopup(getWindow().getDecorView(), this);
        } else {
            finish();
        }
    }

    /** Hands the live on as text (title and address) to an app the user picks. */
    @Override
    public void onForward() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, liveParams.getLiveTitle() + " " + liveParams.getPullUrl());
        startActivity(Intent.createChooser(send, getString(R.string.live_forward)));
    }

    /** The anchor ended the live. */
    @Override
    public void onFinished() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The receiver goes first so a late broadcast cannot reach a released player; popups are
        // dismissed, and the player is stopped before release.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        PopupManager.getInstance().dismissAll();
        videoController.stop();
        videoController.release();
        super.onDestroy();
    }
}
