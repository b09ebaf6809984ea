/*
 * Shows a live broadcast's title and HTML introduction, taken from a LiveParams parcelable in the
 * fragment arguments. onCreateView reads the arguments and inflates the layout. onActivityCreated
 * then fills the views, so the views and liveParams are both set before showLiveInfo runs. An
 * empty title falls back to a string resource. An empty introduction hides the scrolling text and
 * shows a centered placeholder message instead.
 */
package com.elnoren.mobile.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.yanchengshi.R;

public class LiveIntroductionFragment extends BaseFragment {

    private View rootView;
    private LiveParams liveParams;

    private TextView titleView;
    private ScrollView scrollView;
    private TextView introductionView;
    private TextView noIntroductionView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        loadArguments();
        initViews(inflater, container);
        return rootView;
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        // The arguments must hold a LiveParams under the key "live_params". If they don't,
        // liveParams stays null and showLiveInfo fails when it reads the title.
        liveParams = (LiveParams) bundle.getParcelable("live_params");
    }

    private void initViews(LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_live_introduction, container, false);
        titleView = (TextView) rootView.findViewById(R.id.live_title);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        introductionView = (TextView) rootView.findViewById(R.id.live_introduction);
        noIntroductionView = (TextView) rootView.findViewById(R.id.live_no_introduction);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView has inflated rootView, so every view field referenced in
        // showLiveInfo is already bound.
        showLiveInfo();
    }

    private void showLiveInfo() {
        String liveTitle = liveParams.getLiveTitle();
        String liveIntroduce = liveParams.getLiveIntroduce();
        // Title and introduction are checked independently, which gives four combinations. For
        // example, an empty title with the introduction "<b>Hi</b>" takes the second branch: it
        // shows the fallback title and renders the introduction as bold text.
        if (TextUtils.isEmpty(liveTitle) && TextUtils.isEmpty(liveIntroduce)) {
            // !hasTitle && !hasDescription
            titleView.setText(R.string.attach_live);
            scrollView.setVisibility(View.GONE);
            noIntroductionView.setVisibility(View.VISIBLE);
            noIntroductionView.setGravity(Gravity.CENTER);
            noIntroductionView.setText(R.string.live_no_introduction);
        } else if (TextUtils.isEmpty(liveTitle) && !TextUtils.isEmpty(liveIntroduce)) {
            // !hasTitle && hasDescription
            titleView.setText(R.string.attach_live);
            scrollView.setVisibility(View.VISIBLE);
            // The introduction is start-aligned for reading, unlike the centered placeholder in
            // the branches that have no introduction.
            introductionView.setGravity(Gravity.START);
            // Html.fromHtml turns markup in the introduction into styled spans instead of showing
            // the raw tags.
            Spanned introduce = Html.fromHtml(liveIntroduce);
            introductionView.setText(introduce);
            noIntroductionView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(liveTitle) && TextUtils.isEmpty(liveIntroduce)) {
            // hasTitle && !hasDescription
            titleView.setText(liveTitle);
            // The title is shown as given, but with no introduction the scroll view is hidden and
            // the placeholder takes its place.
            scrollView.setVisibility(View.GONE);
            noIntroductionView.setVisibility(View.VISIBLE);
            noIntroductionView.setGravity(Gravity.CENTER);
            noIntroductionView.setText(R.string.live_no_introduction);
        } else {
            // hasTitle && hasDescription
            titleView.setText(liveTitle);
            scrollView.setVisibility(View.VISIBLE);
            introductionView.setGravity(Gravity.START);
            Spanned introduce = Html.fromHtml(liveIntroduce);
            introductionView.setText(introduce);
            noIntroductionView.setVisibility(View.GONE);

        }
    }

}
