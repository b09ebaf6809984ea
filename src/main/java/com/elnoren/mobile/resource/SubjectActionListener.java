/*
 * Row actions for the subject search list. Only delete does anything: it asks for confirmation in
 * a ConfirmDialog whose positive button gets a DeleteConfirmClickListener built with the chosen
 * resource. Move, rename and pin are empty.
 */
package com.elnoren.mobile.resource;

import com.elnoren.core.widget.ConfirmDialog;

class SubjectActionListener implements ResSubjectAdapter.ItemActionListener {
    final SubjectSearchFragment owner;

    SubjectActionListener(SubjectSearchFragment subjectSearchFragment) {
        this.owner = subjectSearchFragment;
    }

    @Override
    public void onItemMove(Resource resource) {

    }

    @Override
    public void onItemRename(Resource resource) {
    }

    @Override
    public void onItemDelete(Resource resource) {
        // A new dialog is built for each delete request, on the fragment's activity.
        ConfirmDialog dialog = new ConfirmDialog(owner.getActivity());
        dialog.setMessage("真的要删除专题吗(>﹏<)");
        dialog.setNegativeButton("取消", new DeleteCancelClickListener(this, dialog));
        dialog.setPositiveButton("确定", new DeleteConfirmClickListener(this, resource));
        dialog.show();
    }

    @Override
    public void onItemPin(Resource resource) {

    }

}
