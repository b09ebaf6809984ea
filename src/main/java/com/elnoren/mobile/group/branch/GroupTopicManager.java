/*
 * A process-wide singleton that sends group topic and folder actions to the server and passes the
 * results to listeners. Each action method first checks login and builds a URL from ApiUrls. It
 * then calls the callback's onStart on the caller's thread, loads the URL on a new Thread, and
 * posts onComplete through the shared Handler. Callbacks decide what success means and then call
 * the notify methods, which update every registered TopicListener. Praise works differently:
 * praiseTopic tracks topic ids still in flight, and PraiseTask reports the resulting state through
 * notifyPraiseChanged.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.AppSettings;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.TopicFolderUnreadMessage;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.dao.TopicFolderUnreadDao;
import com.elnoren.mobile.group.ui.TopicBodyActivity;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.LoaderHelper;
import com.fanzhou.loader.Result;
import com.fanzhou.util.NetworkUtil;
import com.fanzhou.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupTopicManager {
	/**
	 * The Handler is created with the singleton, so it posts to the Looper of the thread that
	 * first initialises this class. Every onComplete and praise notification runs there, not on
	 * the worker threads.
	 */
	Handler handler = new Handler();
	/**
	 * Holds the ids of topics whose praise request is still running. praiseTopic adds an id, and
	 * PraiseTask removes it after queuing the notification, so repeated taps send only one request
	 * per topic.
	 */
	Set<Integer> praisingTopicIds = new HashSet<Integer>();
	/**
	 * Because this is a HashSet, adding the same listener twice keeps one copy, and the order
	 * listeners are called in is not defined.
	 */
	Set<TopicListener> topicListeners = new HashSet<TopicListener>();
	private Set<PraiseListener> praiseListeners = new HashSet<PraiseListener>();
	private static GroupTopicManager instance = new GroupTopicManager();

	public static GroupTopicManager getInstance() {
		return instance;
	}

	/**
	 * Opens a topic with request code 0, which means a plain startActivity with no result
	 * expected.
	 */
	public void openTopic(Activity context, Group group, Topic topic, ArrayList<TopicFolder> folderlist) {
		startTopicActivity(context, group, topic, folderlist, 0,  true);
	}

	public void startTopicActivity(Activity context, Group group, Topic topic, ArrayList<TopicFolder> folderlist,
			int requestCode, boolean save) {
		// The topic, group and folder list travel together in one Bundle stored under the "args"
		// extra of the Intent.
		Bundle bundle = new Bundle();
		bundle.putParcelable("topic", topic);
		bundle.putParcelable("groupInfo", group);
		bundle.putParcelableArrayList("folderlist", folderlist);
		Intent intent = new Intent(context, TopicBodyActivity.class);
		intent.putExtra("args", bundle);
		// Request code 0 is reserved for a launch with no result. Any other value comes back to
		// the caller's onActivityResult.
		if (requestCode == 0) {
			context.startActivity(intent);
		} else {
			context.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Returns true only if all of these hold: the topic has at least 9 images, Wi-Fi is not
	 * connected, some network is available, and AppSettings.manyPicsTipEnabled is set. For
	 * example, 8 images returns false; 9 images on mobile data returns the setting.
	 */
	private boolean shouldWarnManyPics(Activity context, Topic topic) {
		// 不对无图信息发提示
		if (topic == null) {
			return false;
		}
		List<TopicImage> imgs = topic.getContent_imgs();
		if (imgs == null) {
			return false;
		}
		// 帖子中的图片张数大于等于9张时给出提示
		if (imgs.size() < 9) {
			return false;
		}
		// 当前为wifi连接时不给提示
		if (NetworkUtil.isWifiConnected(context)) {
			return false;
		}
		// 网络可用
		if (NetworkUtil.isNetworkAvailable(context)) {
			return AppSettings.manyPicsTipEnabled;
		}
		return false;
	}

	public void showManyPicsDialog(final Activity context, final Group group, final Topic topic,
			final ArrayList<TopicFolder> folderlist, final int requestCode) {
		// Only the positive button opens the topic, using the request code the caller supplied.
		// The negative button has no listener.
		ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setMessage(context.getString(R.string.topic_many_pics_dialog_message));
		dialog.setPositiveButton(context.getString(R.string.topic_many_pics_dialog_sure), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				startTopicActivity(context, group, topic, folderlist, requestCode,  false);
			}
		}).setNegativeButton(context.getString(R.string.topic_many_pics_dialog_cancle), null);
		dialog.show();
	}

	/**
	 * Sends a praise when praiseType is 0 and a cancel for any other value. If the user is not
	 * logged in, or the topic already has a request running, it returns without doing anything.
	 */
	public void praiseTopic(Context context, final int topicId, int praiseType) {
		if (!LoginManager.getInstance(context).isLogin()) {
			return;
		}
		UserInfo user = LoginManager.getInstance(context).getLoginUser();
		if (praisingTopicIds.contains(topicId)) {
			return;
		}
		praisingTopicIds.add(topicId);
		String url;
		if (praiseType == 0) {
			url = ApiUrls.getPraiseTopicUrl(topicId, user.getId());
		} else {
			url = ApiUrls.getCancelPraiseTopicUrl(topicId, user.getId());
		}
		// The application context goes to the worker thread so that the background task does not
		// hold the calling Activity.
		Context appContext = context.getApplicationContext();
		new Thread(new PraiseTask(this, appContext, url, praiseType, topicId)).start();
	}

	/**
	 * Unlike the other notify methods, this one posts to the Handler. It can therefore be called
	 * from PraiseTask's worker thread and the listeners still run on the Handler's thread.
	 */
	public void notifyPraiseChanged(final int topicId, final int praiseType) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (TopicListener listener : topicListeners) {
					if (listener != null) {
						listener.onPraiseChanged(topicId, praiseType);
					}
				}
			}
		});
	}

	public static interface FolderCallback {
		void onStart(TopicFolder folder);

		void onComplete(TopicFolder folder, Result r);
	}

	public static interface TopicCallback {
		void onStart(Topic topic);

		void onComplete(Topic topic, Result r);
	}

	/**
	 * If the user is not logged in, it returns without calling either callback method. The group
	 * id must be a decimal integer string, or Integer.parseInt throws before onStart runs.
	 */
	public void loadTopic(final Context context, final Group groupInfo, final Topic topic, final TopicCallback callback) {
		if (!LoginManager.getInstance(context).isLogin()) {
			return;
		}
		final UserInfo user = LoginManager.getInstance(context).getLoginUser();
		final Context appContext = context.getApplicationContext();
		final String url = ApiUrls.getTopicUrl(user.getId(), Integer.parseInt(groupInfo.getId()), topic.getId());
		if (callback != null) {
			callback.onStart(topic);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				LoaderHelper helper = new LoaderHelper();
				final Result r = helper.load(appContext, url);
				// A body is parsed for its status only when raw data came back. With an empty
				// body, the Result keeps whatever status the loader gave it.
				if (!StringUtil.isEmpty(r.getRawData())) {
					DataParser.parseResultStatus(appContext, r);
				}
				if (callback != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onComplete(topic, r);
						}
					});
				}
			}
		}).start();
	}

	public void notifyTopicDeleted(Topic topic) {
		for (TopicListener listener : topicListeners) {
			if (listener != null) {
				listener.onTopicDeleted(topic);
			}
		}
	}

	public void notifyTopicEdited(Topic topic) {
		for (TopicListener listener : topicListeners) {
			if (listener != null) {
				listener.onTopicEdited(topic);
			}
		}
	}

	/**
	 * The current top flag picks the request: 0 sends a pin, and anything else sends an unpin. The
	 * topic itself is not changed here; TopicTopCallback flips the flag after a successful reply.
	 */
	public void toggleTop(Context context, final Topic topic, final TopicCallback callback) {
		if (!LoginManager.getInstance(context).isLogin()) {
			return;
		}
		UserInfo user = LoginManager.getInstance(context).getLoginUser();
		final Context appContext = context.getApplicationContext();
		final String url;
		if (topic.getTop() == 0) {
			url = ApiUrls.getTopTopicUrl(topic.getId(), user.getId());
		} else {
			url = ApiUrls.getCancelTopTopicUrl(topic.getId(), user.getId());
		}
		if (callback != null) {
			callback.onStart(topic);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				LoaderHelper helper = new LoaderHelper();
				final Result r = helper.load(appContext, url);
				if (!StringUtil.isEmpty(r.getRawData())) {
					DataParser.parseResultStatus(appContext, r);
				}
				if (callback != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onComplete(topic, r);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Like the other non-praise notify methods, this calls listeners synchronously on the current
	 * thread. Callers therefore use it from the Handler's thread, inside onComplete.
	 */
	public void notifyTopicTopped(Topic topic) {
		for (TopicListener listener : topicListeners) {
			if (listener != null) {
				listener.onTopicTopped(topic);
			}
		}
	}

	public void notifyTopicUntopped(Topic topic) {
		for (TopicListener listener : topicListeners) {
			if (listener != null) {
				listener.onTopicUntopped(topic);
			}
		}
	}

	/**
	 * Works like toggleTop but for the choice flag: 0 sends a set request, and anything else sends
	 * a cancel. TopicChoiceCallback flips the flag on success.
	 */
	public void toggleChoice(Context context, final Topic topic, final TopicCallback callback) {
		if (!LoginManager.getInstance(context).isLogin()) {
			return;
		}
		UserInfo user = LoginManager.getInstance(context).getLoginUser();
		final Context appContext = context.getApplicationContext();
		final String url;
		if (topic.getChoice() == 0) {
			url = ApiUrls.getChoiceTopicUrl(topic.getId(), user.getId());
		} else {
			url = ApiUrls.getCancelChoiceTopicUrl(topic.getId(), user.getId());
		}
		if (callback != null) {
			callback.onStart(topic);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				LoaderHelper helper = new LoaderHelper();
				final Result r = helper.load(appContext, url);
				if (!StringUtil.isEmpty(r.getRawData())) {
					DataParser.parseResultStatus(appContext, r);
				}
				if (callback != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onComplete(topic, r);
						}
					});
				}
			}
		}).start();
	}

	public void notifyTopicChoiceChanged(Topic topic) {
		for (TopicListener listener : topicListeners) {
			if (listener != null) {
				listener.onTopicChoiceChanged(topic);
			}
		}

	}

	public static interface PraiseListener {
		void onPraiseChanged(String topicId, int isPraiseNow);
	}

	public static interface TopicListener {
		void onDataChanged();

		void onTopicDeleted(Topic topic);

		void onRefresh();

		void onTopicTopped(Topic topic);

		void onTopicUntopped(Topic topic);

		void onTopicChoiceChanged(Topic topic);

		void onTopicEdited(Topic topic);

		void onPraiseChanged(int topicId, int praiseType);
	}

	/**
	 * The praise listeners are a separate set from the topic listeners. This call reaches only
	 * objects added through addPraiseListener, runs on the caller's thread, and passes the topic
	 * id as a string.
	 */
	public void notifyPraiseListeners(final String topicId, final int isPraiseNow) {
		for (PraiseListener listener : praiseListeners) {
			if (listener != null) {
				listener.onPraiseChanged(topicId, isPraiseNow);
			}
		}
	}

	/**
	 * Works like the topic actions, but calls the FolderCallback and builds the URL from the group
	 * and folder ids. A logged-out user gets no callback at all.
	 */
	public void deleteFolder(Context context, String groupID, final TopicFolder folder,
			final FolderCallback callback) {
		if (!LoginManager.getInstance(context).isLogin()) {
			return;
		}
		final Context appContext = context.getApplicationContext();
		final String url = ApiUrls.getFolderOperationUrl(context, groupID, folder.getId() + "", 1);
		if (callback != null) {
			callback.onStart(folder);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				LoaderHelper helper = new LoaderHelper();
				final Result r = helper.load(appContext, url);
				if (!StringUtil.isEmpty(r.getRawData())) {
					DataParser.parseResultStatus(appContext, r);
				}
				if (callback != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onComplete(folder, r);
						}
					});
				}
			}
		}).start();
	}
	/**
	 * 获取某一个文件夹最后更新时间
	 * @param context 上下文 
	 * @param folderId 文件夹id
	 * @return 最后更新时间，无记录时为0
	 */
	public long getFolderLastUpdateTime(Context context,String folderId,String uid){
		TopicFolderUnreadMessage message = TopicFolderUnreadDao.getInstance(context, uid).get(folderId);
		// A null record means the DAO has nothing stored for this folder under this user.
		if(message==null){
			return 0;
		}
		return message.getLastUpdateTime();
	}
	
	/**
	 * 清除文件夹的未读信息
	 * @param context 上下文
	 * @param folderId 文件夹id
	 * @param groupId 群组id
	 * @param lastUpdateTime 文件夹的最后更新时间
	 */
	public boolean clearUnreadMessage(Context context,String folderId,String groupId,String uid,long lastUpdateTime){
		TopicFolderUnreadMessage unreadMessage = new TopicFolderUnreadMessage();
		unreadMessage.setFolderId(folderId);
		unreadMessage.setGroupId(groupId);
		unreadMessage.setUid(uid);
		unreadMessage.setLastUpdateTime(lastUpdateTime);
		// Any call marks the folder's unread reminder as cancelled and stores the given time. The
		// result is whatever the DAO's save returns.
		unreadMessage.setCancelUnreadMsgRemind(true);
		return TopicFolderUnreadDao.getInstance(context, uid).save(unreadMessage);
	}
	

	public void notifyDataChanged() {
		for (TopicListener listener : topicListeners) {
			if (listener != null) {
				listener.onDataChanged();
			}
		}
	}

	public void notifyRefresh() {
		for (TopicListener listener : topicListeners) {
			if (listener != null) {
				listener.onRefresh();
			}
		}
	}

	public void addTopicListener(TopicListener listener) {
		topicListeners.add(listener);
	}

	public void removeTopicListener(TopicListener listener) {
		topicListeners.remove(listener);
	}

	public void addPraiseListener(PraiseListener listener) {
		praiseListeners.add(listener);
	}

	public void removePraiseListener(PraiseListener listener) {
		praiseListeners.remove(listener);
	}

	/**
	 * Same pattern as toggleTop: deletes the topic on the server; the callback tells the lists.
	 */
	public void deleteTopic(Context context, final Topic topic, final TopicCallback callback) {
		if (!LoginManager.getInstance(context).isLogin()) {
			return;
		}
		UserInfo user = LoginManager.getInstance(context).getLoginUser();
		final Context appContext = context.getApplicationContext();
		// The topic is not removed from any list here. TopicDeleteCallback calls
		// notifyTopicDeleted after a successful reply.
		final String url = ApiUrls.getDeleteTopicUrl(topic.getId(), user.getId());
		if (callback != null) {
			callback.onStart(topic);
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				final Result r = new LoaderHelper().load(appContext, url);
				if (!StringUtil.isEmpty(r.getRawData())) {
					DataParser.parseResultStatus(appContext, r);
				}
				if (callback != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onComplete(topic, r);
						}
					});
				}
			}
		}).start();
	}
}
