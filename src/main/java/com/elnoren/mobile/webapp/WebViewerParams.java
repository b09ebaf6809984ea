package com.elnoren.mobile.webapp;

import java.io.Serializable;

/**
 * What WebAppCommonViewer shows: passed in the extra "webViewerParams".
 */
public class WebViewerParams implements Serializable {

    private int useClientTool;
    private String url;
    private String title;

    public void setUseClientTool(int useClientTool) {
        this.useClientTool = useClientTool;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
