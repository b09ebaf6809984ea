/*
 * Routes the resource list's button actions to the hosting ResourceFragment, mostly by direct
 * delegation. Two kinds of method build their own result. onRelatedClick opens a web viewer on a
 * related-resources URL made from the resource key and cataid. The two count lookups scan lists
 * the fragment holds and return the first match or 0.
 */
package com.elnoren.mobile.resource;

import android.content.Intent;

import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.fanzhou.util.TextUtil;

class ResourceActionCallback implements ResourceAdapter.ResourceActionListener {
    final ResourceFragment host;

    ResourceActionCallback(ResourceFragment host) {
        this.host = host;
    }

    @Override
    public void onTopClick(Resource resource) {
        // Any topsign other than 1, including 0 or unexpected values, is passed on as 0.
        host.updateTopsign(resource.getTopsign() == 1 ? 1 : 0);
    }

    @Override
    public void onRelatedClick(Resource resource) {
        if(TextUtil.isEmpty(resource.getKey())) {
            return;
        }
        String resourceId = resource.getKey();
        String title = "";
        if (resource.getContents() instanceof AppInfo) {
            AppInfo info = (AppInfo) resource.getContents();
            // For app content whose cataId is 100000001, the first five characters of the key are
            // stripped when the key is longer than five, e.g. key "abcde42" becomes "42"; a key of
            // exactly five characters is kept whole.
            if (TextUtil.isEquals(info.getCataId(), "100000001")) {
                if(resourceId.length() > 5) {
                    resourceId = resourceId.substring(5);
                }
            }
            title = info.getName();
        } else if (resource.getContents() instanceof RssChannelInfo) {
            RssChannelInfo info = (RssChannelInfo) resource.getContents();
            title = info.getChannel();
        }
        String url = String.format("http://api.example/circlemarket/relative?resourceId=%s&cataid=%s", resourceId, resource.getCataid());
        Intent intent = new Intent(host.getContext(), WebAppCommonViewer.class);
        WebViewerParams param = new WebViewerParams();
        param.setUseClientTool(2);
        param.setUrl(url);
        // Content of any other type keeps the empty title, which is then not set on the params.
        if (!TextUtil.isEmpty(title))
            param.setTitle(title);
        intent.putExtra("webViewerParams", param);
        host.startActivity(intent);
    }

    @Override
    public void onFolderClick(Resource resource) {
        host.openFolder(resource.getKey());
    }

    @Override
    public void onManageClick() {
        // A click when edit mode is 1 turns manage mode off, any other mode turns it on, and the
        // list then redraws.
        if (host.adapter.getEditMode() == 1) {
            host.setMyFolderManageMode(false);
        } else {
            host.setMyFolderManageMode(true);
        }
        host.adapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreClick() {
        host.showMore();
    }

    @Override
    public int getSubscriberCount(Resource resource) {
        // Both lookups return the first entry whose id matches, so later duplicates are ignored,
        // and 0 when none matches.
        for (RecommendSubscripData data : host.recommendSubscripList) {
            if (TextUtil.isEquals(resource.getKey(), data.getMooc_courseId())) {
                return data.getSubCount();
            }
        }
        return 0;
    }

    @Override
    public int getTalentSubscriberCount(TalentData data) {
        for (SubscribePublicCnt cnt : host.publicCntList) {
            if (TextUtil.isEquals(data.getPuid(), cnt.getPuid())) {
                return cnt.getCnt();
            }
        }
        return 0;
    }

    @Override
    public void onOperateClick(Resource resource) {
        host.operateResource(resource);
    }

    @Override
    public void onAccountClick(Resource resource) {
        host.showAccountSelector(resource);
    }
}
