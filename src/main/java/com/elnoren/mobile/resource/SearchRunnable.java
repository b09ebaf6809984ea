/*
 * Filters a resource list against the fragment's keyword. For each resource it builds a text from
 * the content's title and, chosen by cataid, its creator, and keeps the resource when the
 * uppercased text contains the uppercased keyword. Results go back through host.handler as a
 * SearchResultRunnable. If the keyword changes during the scan, a SearchRestartRunnable is posted
 * instead and no results are delivered.
 */
package com.elnoren.mobile.resource;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.fanzhou.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

class SearchRunnable implements Runnable {

    final ResourceFragment host;
    final List resources;

    SearchRunnable(ResourceFragment host, List resources) {
        this.host = host;
        this.resources = resources;
    }

    @Override
    public void run() {
        // The keyword is captured once; searchCurrent lets both this loop and SearchResultRunnable
        // detect a newer keyword.
        String searchCurrent = host.searchKey;
        // Matching ignores case because both the keyword and the built text are uppercased with
        // the default locale.
        String keyword = host.searchKey.toUpperCase();
        final List<Resource> result = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (Resource resource : (List<Resource>) resources) {
            // 关键字已变化时放弃本次搜索并重新开始
            if (!TextUtil.isEquals(searchCurrent, host.searchKey)) {
                host.handler.post(new SearchRestartRunnable(this));
                return;
            }
            // Titles come from whichever known type the content is; an unknown type or null
            // content keeps the title empty.
            Object object = resource.getContents();
            String title = "";
            String creator = "";
            if (object instanceof AppInfo) {
                AppInfo appInfo = (AppInfo) object;
                title = appInfo.getName();
            } else if (object instanceof Course) {
                Course course = (Course) object;
                title = course.name;
            } else if (object instanceof Clazz) {
                Clazz clazz = (Clazz) object;
                title = clazz.course.name;
            } else if (object instanceof RssChannelInfo) {
                RssChannelInfo rssChannelInfo = (RssChannelInfo) object;
                title = rssChannelInfo.getChannel();
            } else if (object instanceof ResVideo) {
                ResVideo resVideo = (ResVideo) object;
                title = resVideo.getTitle();
            } else if (object instanceof ResWeb) {
                ResWeb resWeb = (ResWeb) object;
                title = resWeb.getResTitle();
            } else if (object instanceof FolderInfo) {
                FolderInfo folderInfo = (FolderInfo) object;
                title = folderInfo.getFolderName();
            } else if (object instanceof Region) {
                Region region = (Region) object;
                title = region.getName();
            } else if (object instanceof YunPan) {
                YunPan yunPan = (YunPan) object;
                title = yunPan.getName();
            } else if (object instanceof ResTopic) {
                ResTopic resTopic = (ResTopic) object;
                title = resTopic.getTitle();
            } else if (object instanceof ResNote) {
                ResNote resNote = (ResNote) object;
                title = resNote.getTitle();
            }
            // The creator is chosen by cataid, and each cast assumes the content for that cataid
            // has the matching type; cataids not listed keep an empty creator.
            if (resource.getCataid().equals("100000001")) {
                creator = ((AppInfo) object).getAuthor();
            } else if (resource.getCataid().equals("100000002")) {
                if (object instanceof Course) {
                    Course course = (Course) object;
                    creator = course.teacherfactor;
                } else if (object instanceof Clazz) {
                    Clazz clazz = (Clazz) object;
                    creator = clazz.course.teacherfactor;
                }
            } else if (resource.getCataid().equals("100000011")) {
                creator = ((RssChannelInfo) object).getVideoOwner();
            } else if (resource.getCataid().equals("100000016")) {
                creator = ((ResVideo) object).getCreator();
            } else if (TextUtil.isEquals(resource.getCataid(), "100000018")) {
                creator = ((Region) object).getCreatorName();
            } else if (TextUtil.isEquals(resource.getCataid(), "100000020")) {
                creator = ((ResTopic) object).getCreaterName();
            } else if (TextUtil.isEquals(resource.getCataid(), "100000021")) {
                creator = ((ResNote) object).getCreaterName();
            } else if (TextUtil.isEquals(resource.getCataid(), "100000019")) {
                creator = ((YunPan) object).getAuthor();
            }
            // The builder is reused for every resource, so it is cleared first.
            sb.delete(0, sb.length());
            if (!TextUtil.isEmpty(title))
                sb.append(title);
            if (!TextUtil.isEmpty(creator))
                sb.append(" " + creator);
            sb.replace(0, sb.length(), sb.toString().toUpperCase());
            // The length test means a resource with neither title nor creator never matches, even
            // for an empty keyword, which indexOf would otherwise find at 0.
            if (sb.length() > 0 && sb.indexOf(keyword) != -1)
                result.add(resource);
        }

        // Results are posted in scan order, and only when the whole list was scanned under one
        // keyword.
        host.handler.post(new SearchResultRunnable(this, result, searchCurrent));
    }
}
