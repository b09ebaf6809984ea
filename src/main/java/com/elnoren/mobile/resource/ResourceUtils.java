/*
 * Static helpers for resources: reading FolderInfo, building the synthetic root folder resource,
 * filtering by value or file suffix, and building a Resource from a server JSON object. They keep
 * no state.
 */
package com.elnoren.mobile.resource;

import java.util.List;

import org.json.JSONObject;

import com.fanzhou.common.GsonHelper;
import com.fanzhou.util.StringUtil;

public class ResourceUtils {
    public static FolderInfo getFolderInfo(Resource resource) {
        // A plain cast, so contents that are not a FolderInfo throw ClassCastException.
        return (FolderInfo) resource.getContents();
    }

    /**
     * The root resource uses cfid -1 in both the resource and its FolderInfo, and cataid
     * 100000017, with the FolderInfo stored as Gson JSON in content.
     */
    public static Resource createRootResource() {
        Resource resource = new Resource();
        resource.setCfid(-1L);
        resource.setCataid("100000017");
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.setFolderName("根目录");
        folderInfo.setCfid(-1L);
        resource.setContent(GsonHelper.getInstance().toJson(folderInfo));
        return resource;
    }

    /**
     * A null list means no filter and accepts any value; an empty list matches nothing and returns
     * false.
     */
    public static boolean matchesAny(String value, List<String> list) {
        if(list == null) {
            return true;
        } else {
            for (String item : list) {
                if(StringUtil.isEqual(value, item)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Only resources with cataid 100000019 can match; any other resource returns false, even for
     * an empty suffix list.
     */
    public static boolean matchesSuffix(Resource resource, List<String> suffixes) {
        if(StringUtil.isEqual(resource.getCataid(), "100000019")) {
            YunPan yunPan = (YunPan) ContentParser.parseContent(resource);
            return containsSuffix(yunPan.getSuffix(), suffixes);
        } else {
            return false;
        }
    }

    // An empty suffix list accepts everything
    private static boolean containsSuffix(String suffix, List<String> suffixes) {
        // Example: suffix "PDF" matches a list holding "pdf", since the comparison ignores case.
        if(!suffixes.isEmpty()) {
            boolean found = false;
            for (String item : suffixes) {
                if(StringUtil.equalsIgnoreCase(suffix, item)) {
                    found = true;
                    break;
                }
            }

            return found;
        } else {
            return true;
        }
    }

    /**
     * Missing fields fall back to optString's "" and optInt/optLong's 0. content is set only when
     * it is a JSON object, and "norder" maps to order. Any parse error returns null, which callers
     * must check.
     */
    public static Resource fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Resource resource = new Resource();
            resource.setCataid(object.optString("cataid"));
            resource.setCataName(object.optString("cataName"));
            resource.setKey(object.optString("key"));
            resource.setCfid(object.optLong("cfid"));
            JSONObject content = object.optJSONObject("content");
            if(content != null) {
                resource.setContent(content.toString());
            }

            resource.setTopsign(object.optInt("topsign"));
            resource.setOrder(object.optInt("norder"));
            return resource;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
