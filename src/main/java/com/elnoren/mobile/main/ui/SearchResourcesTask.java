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

            Object obj = res.getContents();
            String name = "";
            String teacherFactor = "";
            if (obj instanceof AppInfo) {
                name = ((AppInfo) obj).getName();
            } else if (obj instanceof RssChannelInfo) {// 群组公众号
                name = ((RssChannelInfo) obj).getChannel();
            } else if (obj instanceof ResVideo) {
                name = ((ResVideo) obj).getTitle();
            } else if (obj instanceof ResWeb) {
                name = ((ResWeb) obj).getResTitle();
            } else if (obj instanceof FolderInfo) {
                name = ((FolderInfo) obj).getFolderName();
            } else if (obj instanceof Region) {
                name = ((Region) obj).getName();
            } else if (obj instanceof ResTopic) {
                name = ((ResTopic) obj).getTitle();
            } else if (obj instanceof ResNote) {
                name = ((ResNote) obj).getTitle();
            } else if (obj instanceof YunPan) {
                name = ((YunPan) obj).getName();
            }

            if (res.getCataid().equals("")) {// 自建应用群组
                teacherFactor = ((AppInfo) obj).getAuthor();
            } else if (res.getCataid().equals("")) {//群组 公众号
                teacherFactor = ((RssChannelInfo) obj).getVideoOwner();
            } else if (res.getCataid().equals("")) {//群组微视频
                teacherFactor = ((ResVideo) obj).getCreator();
            } else if (StringUtil.isEqual(res.getCataid(), "")) {
                teacherFactor = ((Region) obj).getCreatorName();
            } else if (StringUtil.isEqual(res.getCataid(), "")) {//群组微话题
                teacherFactor = ((ResTopic) obj).getCreaterName();
            } else if (StringUtil.isEqual(res.getCataid(), "")) {//群组记事本
                teacherFactor = ((ResNote) obj).getCreaterName();
            } else if (StringUtil.isEqual(res.getCataid(), "")) {// 群组资料
                teacherFactor = ((YunPan) obj).getAuthor();
            }

            StringBuilder searchName = new StringBuilder("");
            if (!StringUtil.isEmpty(name)) {
                searchName.append(name);
            }
            if (!StringUtil.isEmpty(teacherFactor)) {
                searchName.append(" " + teacherFactor);
            }
            if (!StringUtil.isEmpty(searchName.toString()) && searchName.toString().toUpperCase().contains(keyword.toUpperCase())) {
                results.add(res);
            }
        }
        fragment.searchingResources = false;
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
                fragment.resourceResults = results;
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
