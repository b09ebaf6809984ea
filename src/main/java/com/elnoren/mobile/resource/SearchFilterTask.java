package com.elnoren.mobile.resource;

import com.elnoren.mobile.app.AppInfo;
import com.fanzhou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs off the main thread; results are posted back through mainHandler.
 */
class SearchFilterTask implements Runnable {
    final SubjectSearchFragment owner;

    SearchFilterTask(SubjectSearchFragment subjectSearchFragment) {
        this.owner = subjectSearchFragment;
    }

    @Override
    public void run() {
        // The keyword is captured at start; if the fragment's keyword changes mid-run, the task
        // stops without posting.
        String str = owner.searchKeyword;
        List<Resource> arrayList = new ArrayList();
        for (Resource resource : owner.displayedResources) {
            if (!StringUtil.isEqual(str, owner.searchKeyword)) {
                return;
            }
            // Only items whose content parses as AppInfo with a non-empty name can match.
            Object obj = ContentParser.parseContent(resource);
            if (obj instanceof AppInfo) {
                StringBuilder stringBuilder = new StringBuilder("");
                String name = ((AppInfo) obj).getName();
                if (!StringUtil.isEmpty(name)) {
                    stringBuilder.append(name);
                }
                String stringBuilder2 = stringBuilder.toString();
                if (StringUtil.isEmpty(stringBuilder2)) {
                    if (!StringUtil.isEqual(str, owner.searchKeyword)) {
                        return;
                    }
                } else if (stringBuilder2.toUpperCase().contains(str.toUpperCase())) {
                    arrayList.add(resource);
                }
            }
        }
        // An empty list is posted too, so a search with no hits still updates the screen.
        owner.mainHandler.post(new SubjectSearchResultRunnable(this, arrayList));
    }

}
