/*
 * Handles the result of an avatar upload for the profile edit screen. Progress values go to the
 * owner's progress display. On a result code of 1, the old avatar URL is removed from the image
 * loader's memory cache and the new URL from the message is stored. The uploaded file is then
 * copied to the image cache path for that URL and the user is saved. Any other code shows the
 * error message.
 */
package com.elnoren.mobile.login.ui;

import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.StringUtil;
import com.fanzhou.to.TMsg;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;

/**
 * 修改用户头像任务
 */
class AvatarUploadTask extends com.fanzhou.task.AsyncTaskCallback {
	final ProfileEditActivity owner;
	final String filePath;
	final LoginManager loginManager;

	AvatarUploadTask(ProfileEditActivity owner, String filePath, LoginManager loginManager) {
		this.owner = owner;
		this.filePath = filePath;
		this.loginManager = loginManager;
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onPostExecute(Object result) {
		final TMsg msg = (TMsg)result;
		if (msg.getResult() == 1) {
			// 清除原始头像缓存
			if (!StringUtil.isEmpty(owner.userInfo.getAvatarUrl())) {
				// This eviction uses the old URL, so it must run before setAvatarUrl replaces it.
				MemoryCacheUtils.removeFromCache(owner.userInfo.getAvatarUrl(), ImageLoader.getInstance().getMemoryCache());
			}
			owner.userInfo.setAvatarUrl((String)msg.getMsg());
			owner.showUploadResult(owner.getString(R.string.upload_photo_success), true);

			String smallPhotoPath = com.fanzhou.cache.ImageCache.getCachePath((String)msg.getMsg());
			// Places the uploaded local file at the cache path derived from the new URL.
			ProfileEditActivity.copyFile(new File(filePath), new File(smallPhotoPath));
			loginManager.saveUser(owner.userInfo);
		} else {
			owner.showUploadResult(msg.getErrorMsg(), false);
		}
	}

	@Override
	public void onUpdateProgress(Object progress) {
		// Progress must arrive as an Integer percentage; any other type throws ClassCastException.
		int percent = (Integer)progress;
		owner.showUploadProgress(percent);
	}
}
