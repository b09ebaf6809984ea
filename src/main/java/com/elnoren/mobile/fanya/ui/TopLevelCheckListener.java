/*
 * Reports the check change for the chapter, then for every item after it up to the next layer-1
 * item, taking those as its sections, and then redraws the list.
 */
package com.elnoren.mobile.fanya.ui;

import android.widget.CompoundButton;

import com.elnoren.fanya.common.model.Knowledge;

/**
 * The check box of a chapter: (un)checks the chapter and the sections under it.
 */
class TopLevelCheckListener implements CompoundButton.OnCheckedChangeListener {

    final KnowledgeAdapter adapter;
    final Knowledge knowledge;

    TopLevelCheckListener(KnowledgeAdapter adapter, Knowledge knowledge) {
        this.adapter = adapter;
        this.knowledge = knowledge;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.listener.onCheckChanged(isChecked, knowledge);
        // Example: the items are A (layer 1), a1, a2, B (layer 1), b1; checking A reports A, a1
        // and a2, and reaching B turns under off, so b1 is left alone.
        boolean under = false;
        for (int i = 0; i < adapter.getCount(); i++) {
            Knowledge k = (Knowledge) adapter.getItem(i);
            if (k == knowledge) {
                under = true;
            } else if (k.layer == 1) {
                under = false;
            } else if (under) {
                adapter.listener.onCheckChanged(isChecked, k);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
