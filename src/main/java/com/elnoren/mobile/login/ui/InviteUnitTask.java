/*
 * Fetches the list of invite units from a URL in the background. On the main thread, it saves the
 * active unit's details as JSON in the inviteUnit preferences. The result resets the service's
 * loading flag and updates its retry counter. A failed fetch restarts the task through the service
 * until the retry limit is reached. After a success or the last failure, the service's login
 * callback is told that login finished for the given unit and user.
 */
package com.elnoren.mobile.login.ui;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.elnoren.email.R;
import com.elnoren.mobile.resource.InviteUnit;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.to.TDataList;
import com.fanzhou.to.TList;
import com.fanzhou.util.NetUtil;
import com.fanzhou.util.TextChecker;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取/更新邀请单位信息异步任务
 */
class InviteUnitTask extends AsyncTask {
	final AccountService service;
	final UserInfo info;
	final UnitInfo unit;

	InviteUnitTask(AccountService service, UserInfo info, UnitInfo unit) {
		this.service = service;
		this.info = info;
		this.unit = unit;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// params[0] must be the URL string.
		return fetchInviteUnits((String) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		saveInviteUnits((TDataList<InviteUnit>) result);
	}

	/**
	 * 从网络获取邀请单位信息
	 */
	protected TDataList<InviteUnit> fetchInviteUnits(String... params) {
		TDataList<InviteUnit> tdl = null;

		try {
			String json = NetUtil.getContent(params[0]);
			if (TextChecker.isInvalid(json)) {
				// An invalid body is not parsed; the service builds an error result with the
				// data-fetch error message instead.
				return service.createErrorResult(service.context, null, service.context.getString(R.string.exception_data_get_error));
			}

			// Gson needs a parameterized type to deserialize the generic TDataList<InviteUnit>.
			ParameterizedType p = AccountService.createParameterizedType(TDataList.class, InviteUnit.class);
			tdl = (TDataList<InviteUnit>) GsonHelper.getInstance().fromJson(json, p);
			// Missing data or a missing list is replaced with empty containers, so saveInviteUnits
			// can read getData().getList() directly.
			if (tdl.getData() == null) {
				tdl.setData(new TList<InviteUnit>());
			}
			if (tdl.getData().getList() == null) {
				tdl.getData().setList(new ArrayList<InviteUnit>());
			}

		} catch (Exception e) {
			e.printStackTrace();
			tdl = service.createErrorResult(service.context, e, null);
		}

		return tdl;
	}

	/**
	 * 保存邀请单位信息至本地
	 */
	protected void saveInviteUnits(TDataList<InviteUnit> result) {
		// Cleared before any branch, so the flag is also reset when a retry starts below.
		service.inviteUnitLoading = false;

		JSONObject json = new JSONObject();
		SharedPreferences sp = service.context.getSharedPreferences("inviteUnit", 0);
		try {
			if (result.getResult() == 1) {
				service.inviteRetryCount = 0;

				ArrayList<InviteUnit> list = (ArrayList<InviteUnit>) result.getData().getList();
				// size holds the total number of units. The other three keys come from the first
				// unit whose isActive is 1, and they are absent if no unit is active.
				json.put("size", list.size());
				for (InviteUnit iu : list) {
					if (iu.getIsActive() == 1) {
						json.put("displayname", iu.getDisplayname());
						json.put("dwcode", iu.getDwcode());
						json.put("weburl", iu.getWeburl());
						break;
					}
				}
				// Example: for two units where only the second is active, this stores size 2 plus
				// that unit's displayname, dwcode and weburl.
				sp.edit().putString("json", json.toString()).commit();

			} else {
				// 失败时最多重试3次
				service.inviteRetryCount++;
				// With the counter at 0, the first and second failures each start a new task. The
				// third failure ends the chain and falls through to the login callback.
				if (service.inviteRetryCount < 3) {
					AccountService.startInviteUnitTask(service, info, unit);
					return;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Reached after a success, after the final failure, and after a JSONException.
		service.loginCallback.onLoginFinished(unit, info, 0);
	}
}
