/*
 * Shares to WeChat through WeixinHelper. Type 7 sends a local image; other types send a web page
 * from the URL, subject, image and content. The final flag is true only for the
 * ITEM_WEIXIN_FRIENDS platform.
 */
package com.elnoren.share;

import android.content.Context;

import com.elnoren.share.document.ShareBean;
import com.fanzhou.weixin.WeixinHelper;

public class WeixinShare implements ShareHandler{
	/**
	 * Created and registered on the first share only, then reused by every instance.
	 */
	private static WeixinHelper weixinApi;
	

	@Override
	public void share(Context shareCtx, ShareBean shareBean) {
		if (weixinApi == null) {
			weixinApi = WeixinHelper.getInstance(shareCtx);
			weixinApi.register();
		}
		int type = shareBean.getType();
		if(type==7){
			weixinApi.shareImage(shareBean.getLocalImgPath(), 
					shareBean.getPlatform() == ShareItems.ITEM_WEIXIN_FRIENDS);
		}
		else{
			weixinApi.shareWebPage(shareBean.getUrl()
					, shareBean.getSubject()
					, shareBean.getImage() 
					, shareBean.getContent() 
					, shareBean.getPlatform() == ShareItems.ITEM_WEIXIN_FRIENDS);
		}
	}

}
