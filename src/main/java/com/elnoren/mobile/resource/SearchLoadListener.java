/*
 * Receives refresh results for SubjectSearchFragment and replaces its displayedResources pool with
 * the new list. It then either shows an empty tip or re-runs the current search. Each callback
 * returns at once while the fragment is finishing.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import java.util.List;

class SearchLoadListener implements ResourceOperationManager.RefreshListener {
    final SubjectSearchFragment owner;

    SearchLoadListener(SubjectSearchFragment subjectSearchFragment) {
        this.owner = subjectSearchFragment;
    }

    @Override
    public void onStart() {
        if (owner.isFinishing()) {
            return;
        }
        owner.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoaded(List<Resource> list, boolean background) {
        if (owner.isFinishing()) {
            return;
        }
        owner.loadingView.setVisibility(View.GONE);
        owner.displayedResources.clear();
        owner.displayedResources.addAll(list);
        owner.adapter.notifyDataSetChanged();
        if (owner.displayedResources.isEmpty()) {
            owner.emptyTip.setVisibility(View.VISIBLE);
            owner.emptyTip.setText("没有可以检索的专题");
        } else if (owner.searchKeyword != null) {
            owner.applySearchFilter();
        }
    }

}
