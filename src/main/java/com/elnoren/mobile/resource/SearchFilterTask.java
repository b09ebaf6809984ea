/*
 * Filters SubjectSearchFragment's displayedResources by its keyword on the worker thread that
 * applySearchFilter starts. The matches are posted to the fragment's mainHandler inside a
 * SubjectSearchResultRunnable.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.app.AppInfo;
import com.fanzhou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

class SearchFilterTask implements Runnable {
    final SubjectSearchFragment owner;

    SearchFilterTask(SubjectSearchFragment subjectSearchFragment) {
        this.owner = subjectSearchFragment;
    }

    @Override
    public void run() {
        // The keyword is captured once. If the fragment's keyword changes mid-run, a newer search
        // has begun, and this run returns without posting, so stale results never reach the list.
        String keyword = owner.searchKeyword;
        List<Resource> matches = new ArrayList();
        for (Resource resource : owner.displayedResources) {
            if (!StringUtil.isEqual(keyword, owner.searchKeyword)) {
                return;
            }
            Object content = ContentParser.parseContent(resource);
            // Only resources whose content parses to an AppInfo can match.
            if (content instanceof AppInfo) {
                StringBuilder targetBuilder = new StringBuilder("");
                String name = ((AppInfo) content).getName();
                if (!StringUtil.isEmpty(name)) {
                    targetBuilder.append(name);
                }
                String target = targetBuilder.toString();
                if (StringUtil.isEmpty(target)) {
                    if (!StringUtil.isEqual(keyword, owner.searchKeyword)) {
                        return;
                    }
                } else if (target.toUpperCase().contains(keyword.toUpperCase())) {
                    matches.add(resource);
                }
            }
        }
        owner.mainHandler.post(new SubjectSearchResultRunnable(this, matches));
    }

}
