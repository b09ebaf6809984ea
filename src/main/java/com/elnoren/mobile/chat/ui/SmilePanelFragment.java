/*
 * Shows the panel emoji as a paged grid. onCreateView looks up the view pager and indicator.
 * onActivityCreated takes the host activity as listener when it implements OnSmileSelectListener,
 * then builds one grid page per 28 emoji. Each page's grid has its own SmileGridAdapter over a
 * slice of the shared list and a SmileItemClickListener tied to this fragment. The pages are built
 * once and kept in a list that the inner pager adapter adds to and removes from its container. A
 * listener given earlier through setListener is replaced if the activity implements the interface.
 */
package com.elnoren.mobile.chat.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.elnoren.core.util.ViewUtils;
import com.elnoren.mobile.app.AppBaseFragment;
import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.yanchengshi.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SmilePanelFragment extends AppBaseFragment {

    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private List<View> pages;
    public static final List<SmileUtils.SmileItem> smiles = SmileUtils.listPanelSmile;
    OnSmileSelectListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_smile, null);
        viewPager = (ViewPager) ViewUtils.findView(view, R.id.viewPager);
        indicator = (CirclePageIndicator) ViewUtils.findView(view, R.id.vIndicator);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof OnSmileSelectListener) {
            listener = (OnSmileSelectListener) getActivity();
        }
        initPages();
    }

    /**
     * Does nothing before onCreateView has set the indicator.
     */
    public void setPage(int index) {
        if (indicator != null) {
            indicator.setCurrentItem(index);
        }
    }

    private void initPages() {
        pages = new ArrayList<>();
        // 28 smiles per page
        int pageCount = (smiles.size() - 1) / 28 + 1;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < pageCount; i++) {
            View view = inflater.inflate(R.layout.fra_smile_sub, null);
            GridView gvSmile = (GridView) ViewUtils.findView(view, R.id.gv_smile);
            // Page i covers indexes i*28 up to (i+1)*28, capped at the list size, so the last page
            // can be short: with 30 emoji, page 1 holds indexes 28 and 29.
            SmileGridAdapter adapter = new SmileGridAdapter(getActivity(), 1, smiles.subList(i * 28, Math.min(smiles.size(), (i + 1) * 28)));
            gvSmile.setAdapter(adapter);
            gvSmile.setOnItemClickListener(new SmileItemClickListener(this, adapter));
            pages.add(view);
        }
        PagerAdapter pagerAdapter = new SmilePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        if (pageCount == 1) {
            // A single page hides the dots but keeps their space in the layout.
            indicator.setVisibility(View.INVISIBLE);
        }
    }

    public void setListener(OnSmileSelectListener listener) {
        this.listener = listener;
    }

    class SmilePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views come from the prebuilt pages list rather than being created here, so each
            // position always maps to the same view.
            View view = pages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as its key.
            return view == object;
        }
    }
}
