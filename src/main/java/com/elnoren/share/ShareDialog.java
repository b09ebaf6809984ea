package com.elnoren.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.elnoren.share.adapter.ShareAdapter;
import com.elnoren.share.document.ShareBean;

/**
 * The share dialog the app's screens open: a grid of the share targets and a cancel button. The
 * callback gives the bean to share and may take over the WeChat shares.
 */
public class ShareDialog extends Dialog {

	/**
	 * Asked when a target is tapped. A shareByWeixin method that returns true has shared by
	 * itself, and the default share is skipped.
	 */
	public interface ShareCallback {
		ShareBean getShareBean();

		boolean shareByWeixinFriend();

		boolean shareByWeixinFriends();
	}

	final Context context;
	final ShareCallback callback;

	public ShareDialog(Context context, ShareCallback callback) {
		// The Context is kept as well, for the adapter and the share items.
		super(context);
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.share_title);
		setContentView(R.layout.share_dialog);
		GridView grid = (GridView) findViewById(R.id.gv_share);
		// The adapter's item ids are the targets' ITEM_ ids.
		grid.setAdapter(new ShareAdapter(context, new ShareItems(context)));
		// The listener gets the dialog itself. Its context and callback fields are
		// package-visible, so the listener can read them.
		grid.setOnItemClickListener(new ShareItemClickListener(this));
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog, and nothing is shared.
				dismiss();
			}
		});
	}
}
