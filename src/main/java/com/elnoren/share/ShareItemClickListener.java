/*
 * Handles taps in the share dialog's grid. It stamps the tapped item's id onto the callback's
 * ShareBean as its platform, answers a disabled item with a toast, and otherwise hands the bean to
 * ShareUtil.share. For the two WeChat items, the dialog's callback gets the first chance to share;
 * a true return skips the default path.
 */
package com.elnoren.share;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.elnoren.share.adapter.ShareAdapter;
import com.elnoren.share.document.ShareBean;
import com.elnoren.share.document.ShareItem;
import com.elnoren.share.util.ShareUtil;

class ShareItemClickListener implements AdapterView.OnItemClickListener{
	
	final ShareDialog dialog;

	ShareItemClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without a callback there is no bean to share, so the tap is ignored.
		if (dialog.callback == null) return;
		ShareBean shareBean = dialog.callback.getShareBean();
		if (shareBean != null) {
			// The item id doubles as the platform code that ShareUtil.chooseHandler dispatches on,
			// so it must be set before sharing.
			shareBean.setPlatform((int)id);
		}

		ShareAdapter adapter = (ShareAdapter) parent.getAdapter();
		ShareItem item = adapter.getShareItem(position);
		if (!item.isEnabled()) {
			String warning = dialog.context.getString(R.string.cannot_open_apk, dialog.context.getString(item.getNameResId()));
			Toast.makeText(dialog.context, warning, Toast.LENGTH_SHORT).show();
			return;
		}

		// An id outside these checks leads to no action.
		if (id == ShareItems.ITEM_DUANXIN
				|| id == ShareItems.ITEM_EMAIL
				|| id == ShareItems.ITEM_SINA_WEIBO
				|| id == ShareItems.ITEM_TENCENT_WEIBO 
				|| id == ShareItems.ITEM_RENREN){
			// The bean can be null here; ShareUtil.share returns at once in that case.
			ShareUtil.share(dialog.context, shareBean);
		}
		else if (id == ShareItems.ITEM_WEIXIN_FRIEND) {
			if (dialog.callback.shareByWeixinFriend()) return;
			//default sigle share
			ShareUtil.share(dialog.context, shareBean);
		} 
		else if (id == ShareItems.ITEM_WEIXIN_FRIENDS) {
			if (dialog.callback.shareByWeixinFriends()) return;
			ShareUtil.share(dialog.context, shareBean);
		} 
	}
}
