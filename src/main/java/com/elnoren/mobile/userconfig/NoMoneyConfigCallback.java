/*
 * Stores the no-money flag from a user config response in preferences under sp_no_money. It walks
 * data, curUserConfig, industry and noMoney, and stops without writing when the result is not 1 or
 * any of those objects is null. A missing noMoney key stores 0.
 */
package com.elnoren.mobile.userconfig;

import com.elnoren.mobile.util.PreferenceUtil;
import com.fanzhou.task.TaskListener;
import com.fanzhou.to.TData;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;

class NoMoneyConfigCallback extends TaskListener {
    final UserConfigLoader configLoader;

    NoMoneyConfigCallback(UserConfigLoader loader) {
        configLoader = loader;
    }

    @Override
    public void onPostExecute(Object obj) {
        TData data = (TData) obj;
        if (data.getResult() != 1) {
            return;
        }
        JsonObject json = (JsonObject) data.getData();
        if (json == null) {
            return;
        }

        JsonObject curUserConfig = json.getAsJsonObject("curUserConfig");
        if (curUserConfig == null) {
            return;
        }
        JsonObject industry = curUserConfig.getAsJsonObject("industry");
        if (industry == null) {
            return;
        }
        JsonElement noCoin = industry.get("noMoney");
        int noMoneyCode = (noCoin == null) ? 0 : noCoin.getAsInt();

        PreferenceUtil.put(configLoader.context, "sp_no_money", noMoneyCode);
    }
}
