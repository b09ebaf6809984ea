/*
 * Filters the SubscriptionSearchFragment's allResources by its keyword on a worker thread and
 * posts the matches to the fragment's handler as a SearchResultRunnable. For each resource it
 * parses the content and builds a search text from a title plus, for some cataids, an author. A
 * resource is kept when that text contains the keyword, ignoring case. The keyword is captured
 * once and compared with the fragment's field on each pass, so a newer search makes this one
 * return without posting.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.resource.ContentParser;
import com.elnoren.mobile.resource.ResVideo;
import com.elnoren.mobile.resource.ResWeb;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.fanzhou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

class SearchFilterTask implements Runnable {

    final SubscriptionSearchFragment fragment;

    SearchFilterTask(final SubscriptionSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String currentKeyword = fragment.keyword;
        List<Resource> matchedResources = new ArrayList<Resource>();
        for (Resource resource : fragment.allResources) {
            // Abort when the keyword has changed since this search started
            if (!StringUtil.isEqual(currentKeyword, fragment.keyword)) {
                matchedResources.clear();
                return;
            }

            Object content = ContentParser.parseContent(resource);
            // Both start empty, so content of any other type, or a null parse result, leaves the
            // title empty.
            String title = "";
            String author = "";
            if (content instanceof AppInfo) {
                title = ((AppInfo) content).getName();
            } else if (content instanceof Course) {
                title = ((Course) content).name;
            } else if (content instanceof Clazz) {
                title = ((Clazz) content).course.name;
            } else if (content instanceof RssChannelInfo) {
                title = ((RssChannelInfo) content).getChannel();
            } else if (content instanceof ResVideo) {
                title = ((ResVideo) content).getTitle();
            } else if (content instanceof ResWeb) {
                title = ((ResWeb) content).getResTitle();
            }

            // This branch casts by cataid rather than by type, so it relies on ContentParser
            // returning the matching type for cataids 100000001, 100000011 and 100000016.
            if (resource.getCataid().equals("100000001")) {
                author = ((AppInfo) content).getAuthor();
            } else if (resource.getCataid().equals("100000002")) {
                if (content instanceof Course) {
                    author = ((Course) content).teacherfactor;
                } else if (content instanceof Clazz) {
                    author = ((Clazz) content).course.teacherfactor;
                }
            } else if (resource.getCataid().equals("100000011")) {
                author = ((RssChannelInfo) content).getVideoOwner();
            } else if (resource.getCataid().equals("100000016")) {
                author = ((ResVideo) content).getCreator();
            }

            // Example: title T and author A give "T A", while an author alone gives " A" with a
            // leading space.
            StringBuilder targetBuilder = new StringBuilder("");
            if (!StringUtil.isEmpty(title)) {
                targetBuilder.append(title);
            }

            if (!StringUtil.isEmpty(author)) {
                targetBuilder.append(" " + author);
            }
            String target = targetBuilder.toString();

            // An empty target never matches; it only triggers another check for a changed keyword.
            if (StringUtil.isEmpty(target)) {
                if (!StringUtil.isEqual(currentKeyword, fragment.keyword)) {
                    return;
                }
            } else {
                if (target.toUpperCase().contains(currentKeyword.toUpperCase())) {
                    matchedResources.add(resource);
                }
            }
        }

        // Posting moves the result onto the handler's thread, where the fragment's views can be
        // updated.
        fragment.handler.post(new SearchResultRunnable(this, matchedResources));
    }
}
