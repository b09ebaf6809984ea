/*
 * Filters fragment.resources on a background thread. A display name is taken from the type of each
 * resource's contents, an author or creator name is added depending on its catalogue id, and the
 * keyword is matched case-insensitively. If fragment.keyword changes during the scan, the old
 * resource results on the UI thread are cleared and a new search starts for the current keyword.
 * Otherwise the matches are posted to the UI thread, where resourceResults, the load-more button,
 * the adapter and the total count are updated.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Region;
import com.elnoren.mobile.resource.ResNote;
import com.elnoren.mobile.resource.ResTopic;
import com.elnoren.mobile.resource.ResVideo;
import com.elnoren.mobile.resource.ResWeb;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.YunPan;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.fanzhou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

class SearchResourcesTask implements Runnable {

    final MineSearchFragment fragment;
    final String keyword;

    SearchResourcesTask(MineSearchFragment fragment, String keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        List<Resource> results = new ArrayList<>();

        for (Resource res : fragment.resources) {
            if (!StringUtil.isEqual(keyword, fragment.keyword)) {
                // The clearing runs on the UI thread through the handler, because the adapter is
                // only touched there.
                fragment.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        fragment.resourceResults = null;
                        fragment.searchAdapter.clearResourceAdapterData();
                    }
                });
                // keyword changed meanwhile: restart with the current one
                fragment.searchingResources = false;
                fragment.searchResources(fragment.keyword);
                return;
            }

            // Each instanceof branch reads the title field of that content type; other content
            // types leave the name empty.
            Object contents = res.getContents();
            String name = "";
            String teacherFactor = "";
            if (contents instanceof AppInfo) {
                name = ((AppInfo) contents).getName();
            } else if (contents instanceof RssChannelInfo) {// 群组公众号
                name = ((RssChannelInfo) contents).getChannel();
            } else if (contents instanceof ResVideo) {
                name = ((ResVideo) contents).getTitle();
            } else if (contents instanceof ResWeb) {
                name = ((ResWeb) contents).getResTitle();
            } else if (contents instanceof FolderInfo) {
                name = ((FolderInfo) contents).getFolderName();
            } else if (contents instanceof Region) {
                name = ((Region) contents).getName();
            } else if (contents instanceof ResTopic) {
                name = ((ResTopic) contents).getTitle();
            } else if (contents instanceof ResNote) {
                name = ((ResNote) contents).getTitle();
            } else if (contents instanceof YunPan) {
                name = ((YunPan) contents).getName();
            }

            // The catalogue id decides which creator field is read, and each cast requires the
            // contents to be of that type. If no branch applies, teacherFactor stays empty.
            if (res.getCataid().equals("")) {// 自建应用群组
                teacherFactor = ((AppInfo) contents).getAuthor();
            } else if (res.getCataid().equals("")) {//群组 公众号
                teacherFactor = ((RssChannelInfo) contents).getVideoOwner();
            } else if (res.getCataid().equals("")) {//群组微视频
                teacherFactor = ((ResVideo) contents).getCreator();
            } else if (StringUtil.isEqual(res.getCataid(), "")) {
                teacherFactor = ((Region) contents).getCreatorName();
            } else if (StringUtil.isEqual(res.getCataid(), "")) {//群组微话题
                teacherFactor = ((ResTopic) contents).getCreaterName();
            } else if (StringUtil.isEqual(res.getCataid(), "")) {//群组记事本
                teacherFactor = ((ResNote) contents).getCreaterName();
            } else if (StringUtil.isEqual(res.getCataid(), "")) {// 群组资料
                teacherFactor = ((YunPan) contents).getAuthor();
            }

            // For example, the name "Weekly Notes" with creator "C1" gives "Weekly Notes C1",
            // which matches the keyword "notes".
            StringBuilder searchName = new StringBuilder("");
            if (!StringUtil.isEmpty(name)) {
                searchName.append(name);
            }
            if (!StringUtil.isEmpty(teacherFactor)) {
                searchName.append(" " + teacherFactor);
            }
            // An empty search name is never added, so even an empty keyword skips resources that
            // have neither a name nor a creator.
            if (!StringUtil.isEmpty(searchName.toString()) && searchName.toString().toUpperCase().contains(keyword.toUpperCase())) {
                results.add(res);
            }
        }
        // The flag is cleared before the final check, so searchResources can start a new run.
        fragment.searchingResources = false;
        // Results computed for an outdated keyword are thrown away and the UI list is cleared
        // instead of being filled.
        if (!StringUtil.isEqual(keyword, fragment.keyword)) {
            fragment.handler.post(new Runnable() {
                @Override
                public void run() {
                    fragment.resourceResults = null;
                    fragment.searchAdapter.clearResourceAdapterData();
                }
            });
            fragment.searchResources(fragment.keyword);
            return;
        }
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                // With no matches the resource adapter is not given a new list; the button and the
                // total count still update.
                fragment.resourceResults = results;
                // More matches than resourceLimit shows the load-more button; a count equal to the
                // limit hides it.
                if (fragment.resourceResults.size() > fragment.resourceLimit) {
                    fragment.searchAdapter.setLoadMoreResBtnVisible(true);
                } else {
                    fragment.searchAdapter.setLoadMoreResBtnVisible(false);
                }
                if (fragment.resourceResults.size() > 0) {
                    fragment.searchAdapter.setResourceAdapter(fragment.resourceResults, fragment.keyword);
                    fragment.listView.setSelection(0);
                }

                fragment.submitTotalCount();
            }
        });
    }
}
