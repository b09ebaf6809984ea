package com.elnoren.mobile.webapp;

import java.io.Serializable;

/**
 * What the web viewer shows: the page and the viewer's options.
 */
public class WebViewerParams implements Serializable {

    private String url;
    private String title;
    private int useClientTool;
    private int showWebHomeBtn;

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

    public void setUseClientTool(int useClientTool) {
        this.useClientTool = useClientTool;
    }

    public void setShowWebHomeBtn(int showWebHomeBtn) {
        this.showWebHomeBtn = showWebHomeBtn;
    }

    /** Whether the page may be zoomed. */
    public void setScalability(boolean scalability) {
        this.scalability = scalability;
    }

    private boolean scalability;
}
