/*
 * Forwards each check-state change of one row's box to the adapter's listener, passing the new
 * state and the Knowledge item this listener was built for.
 */
package com.elnoren.mobile.fanya.ui;

import android.widget.CompoundButton;

import com.elnoren.fanya.common.model.Knowledge;

/**
 * The check box of a section: (un)checks that section only.
 */
class ChildCheckListener implements CompoundButton.OnCheckedChangeListener {

    final KnowledgeAdapter adapter;
    final Knowledge knowledge;

    ChildCheckListener(KnowledgeAdapter adapter, Knowledge knowledge) {
        this.adapter = adapter;
        this.knowledge = knowledge;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.listener.onCheckChanged(isChecked, knowledge);
    }
}
