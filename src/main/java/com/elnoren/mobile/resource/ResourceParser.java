/*
 * Turns server JSON into Resource objects and related records. Every list entry goes through
 * parseResource(JSONObject), which reads fields with opt getters, so a missing field becomes an
 * empty string, 0 or, for cfid, -1 instead of an error. parseChannelListWithControls reads a full
 * channel response into caller-owned lists, and parseSubFlowerData picks out per-key statistics.
 * Parse errors are printed and swallowed, so callers see empty or partial output rather than
 * exceptions.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.resource.flower.SubFlowerData;
import com.fanzhou.util.TextUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceParser {

    public static Resource parseResource(String json) {
        JSONObject data = null;
        try {
            // Malformed JSON is caught here and data stays null, so the overload below returns
            // null instead of throwing.
            data = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parseResource(data);
    }

    public static Resource parseResource(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;
        JSONObject data = jsonObject;
        Resource item = new Resource();
        item.setCataid(data.optString("cataid"));
        item.setCataName(data.optString("cataName"));
        // A missing content object leaves the content null.
        JSONObject content = data.optJSONObject("content");
        item.setContent(content == null ? null : content.toString());
        item.setKey(data.optString("key"));
        item.setTopsign(data.optInt("topsign"));
        // cfid defaults to -1 when absent, unlike the other numbers, which default to 0.
        item.setCfid(data.optLong("cfid", -1));
        item.setSubscriberCnt(data.optInt("subscriberCnt"));
        item.setPraiseCnt(data.optInt("praiseCnt"));

        item.setId(jsonObject.optString("id"));

        return item;
    }

    public static int parseChannelList(String json, List<Resource> channelList) {
        return parseChannelListWithControls(json, channelList, null);
    }

    public static int parseChannelListWithControls(String json, List<Resource> channelList, List<ResControl> controlList) {
        // A blank response returns 0 without touching the lists.
        if (TextUtil.isBlank(json)) {
            return 0;
        }
        int result = 0;
        try {
            JSONObject data = new JSONObject(json);
            result = data.optInt("result");
            // The lists are filled only when the server result is 1; any other value is returned
            // as is with nothing added.
            if (result == 1) {

                // Entries are appended in a fixed order: custom folders, then topsign channels,
                // fixed channels and plain channels, all after whatever the caller's list already
                // holds.
                JSONArray jsonArray = data.optJSONArray("customFolderList");
                if (channelList != null && jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        // Null entries are skipped; other entries use parseResource.
                        if (jsonObject != null) {
                            Resource item = parseResource(jsonObject);
                            channelList.add(item);
                        }
                    }
                }
                appendResources(channelList, data.optJSONArray("topsignChannelList"));
                appendResources(channelList, data.optJSONArray("fixChannelList"));
                appendResources(channelList, data.optJSONArray("channelList"));

                jsonArray = data.optJSONArray("cataChannelList");
                // Controls are read only when a control list is given; parseChannelList passes
                // null, so it skips them.
                if (controlList != null && jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        ResControl item = new ResControl();
                        item.setAccountKey(jsonObject.optString("accountKey"));
                        item.setAvailable(jsonObject.optInt("available"));
                        item.setCataName(jsonObject.optString("cataName"));
                        item.setCataid(jsonObject.optString("cataid"));
                        item.setLoginId(jsonObject.optInt("loginId"));
                        item.setLoginUrl(jsonObject.optString("loginUrl"));
                        item.setNeedLogin(jsonObject.optInt("needLogin"));
                        item.setOtherConfig(jsonObject.optString("otherConfig"));
                        item.setUsable(jsonObject.optString("usable"));
                        controlList.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the JSON cannot be parsed, result is still 0; if a later step throws, the result
        // already read is returned and the lists keep what was added so far.
        return result;
    }

    public static void appendResources(List<Resource> channelList, JSONArray jsonArray) {
        // Each entry is parsed on its own: an entry that is not an object throws inside the loop,
        // is printed and skipped, and the rest are still added.
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    Resource item = parseResource(jsonObject);
                    if (item != null) {
                        channelList.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Gives the same null result as parseResource(String) for malformed JSON, but catches only
     * JSONException.
     */
    public static Resource parseResourceOrNull(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return parseResource(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void parseSubFlowerData(List<String> keyList, String json, List<SubFlowerData> dataList) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Output order follows keyList; keys with no object in the response are skipped, so
            // dataList can end up shorter than keyList.
            for (int i = 0; i < keyList.size(); i++) {
                JSONObject object = jsonObject.optJSONObject(keyList.get(i));
                if (object != null) {
                    SubFlowerData flowerData = new SubFlowerData();
                    flowerData.setKey(keyList.get(i));
                    flowerData.setPraiseCount(object.optInt("praiseCount"));
                    flowerData.setReadCount(object.optInt("readCount"));
                    flowerData.setSubCount(object.optInt("subCount"));
                    flowerData.setTopicCount(object.optInt("topicCount"));
                    dataList.add(flowerData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
