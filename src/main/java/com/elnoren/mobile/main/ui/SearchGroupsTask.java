/*
 * Filters fragment.groups on a background thread by a case-insensitive substring match on the
 * group name. It then posts the matches to the UI thread, where groupResults, the load-more
 * button, the adapter and the total count are updated. A keyword that changed mid-run clears
 * searchingGroups and starts a new search for the current keyword.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.group.Group;
import com.fanzhou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

class SearchGroupsTask implements Runnable {

    final MineSearchFragment fragment;
    final String keyword;

    SearchGroupsTask(MineSearchFragment fragment, String keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        List<Group> groups = new ArrayList<>();
        for (Group group : fragment.groups) {
            // For example, the keyword "chem" matches the group "Chemistry Club". An empty keyword
            // matches every group.
            if (group.getName().toUpperCase().contains(keyword.toUpperCase())) {
                // This keyword check runs only when a group matches; the check after the loop
                // covers runs with no matches.
                if (!StringUtil.isEqual(keyword, fragment.keyword)) {
                    fragment.searchingGroups = false;
                    fragment.searchGroups(fragment.keyword);
                    return;
                }
                groups.add(group);
            }
        }
        fragment.searchingGroups = false;
        if (!StringUtil.isEqual(keyword, fragment.keyword)) {
            fragment.searchingGroups = false;
            fragment.searchGroups(fragment.keyword);
            return;
        }
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                fragment.groupResults = groups;
                // More matches than groupLimit shows the load-more button, so with groupLimit 3,
                // four groups turn it on.
                if (fragment.groupResults.size() > fragment.groupLimit) {
                    fragment.searchAdapter.setLoadMoreGroupBtnVisible(true);
                } else {
                    fragment.searchAdapter.setLoadMoreGroupBtnVisible(false);
                }
                if (fragment.groupResults.size() > 0) {
                    fragment.searchAdapter.setGroupAdapter(fragment.groupResults, fragment.keyword);
                    fragment.listView.setSelection(0);
                }

                fragment.submitTotalCount();
            }
        });
    }
}
