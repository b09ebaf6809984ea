/*
 * Player activity that differs from its parent only in returning a fixed playlist address that
 * asks for page 0 with a count of 10000.
 */
package com.elnoren.video.player;

import android.os.Bundle;

public class VideoXmlPlayerActivity extends SsvideoPlayerActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public String getPlayListUrl() {
        String url = "http://video.example/outputXMLAction!outVideoXml?page=0&count=10000&sid=";
        return url;
    }
}
