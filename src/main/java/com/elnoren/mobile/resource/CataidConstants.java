/*
 * Defines the string category ids that tag resources, plus static predicates that classify a
 * Resource by its cataid and, in some cases, by the object ContentParser.parseContent builds from
 * it. The predicates only compare strings or test the parsed type. canOpenDirectly combines the
 * course, bookshelf, library-app, teacher-course and class-course checks into one decision. A
 * static id-to-name map is also kept, filled by the constructor.
 */
package com.elnoren.mobile.resource;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.app.AppInfo;
import com.fanzhou.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class CataidConstants {

    /**
     * Root category id; isLibraryApp only inspects resources under this id, and the name map gives
     * it the same label as CATA_APP.
     */
    public static final String CATA_APP_ROOT = "0";
    public static final String CATA_SUBJECT = "100000001";
    public static final String CATA_COURSE = "100000002";
    public static final String CATA_LIBRARY = "100000003";
    public static final String CATA_BOOKSHELF = "100000004";
    public static final String CATA_NEWSPAPER = "100000005";
    public static final String CATA_PERIODICAL = "100000006";
    public static final String CATA_PUBLIC_COURSE = "100000007";
    public static final String CATA_NET_READING = "100000008";
    public static final String CATA_APP = "100000009";
    public static final String CATA_VIDEO = "100000011";
    public static final String CATA_AUDIO = "100000012";
    public static final String CATA_GROUP = "100000013";
    public static final String CATA_ID_14 = "100000014";
    public static final String CATA_ID_15 = "100000015";
    public static final String CATA_ID_16 = "100000016";
    public static final String CATA_ID_17 = "100000017";

    public static final String CATA_ID_18 = "100000018";
    public static final String CATA_CLOUD_DISK = "100000019";
    public static final String CATA_ID_20 = "100000020";
    public static final String CATA_ID_21 = "100000021";
    public static final String CATA_ID_22 = "100000022";
    public static final String CATA_ID_23 = "100000023";
    public static final String CATA_ID_24 = "100000024";

    public final static String CATA_TAG_KEY = "CATA_TAG";//tag固定值
    public final static String SHAREDDATA_TAG_KEY = "SHAREDDATA_TAG";

    /**
     * The static cataNames map is filled here, so it stays empty until some instance is created; a
     * later construction puts the same fourteen entries again. Ids 100000014 to 100000018 and
     * 100000020 to 100000024 get no name.
     */
    public CataidConstants() {
        this.cataNames.put("0", "应用");
        this.cataNames.put(CATA_SUBJECT, "专题");
        this.cataNames.put(CATA_COURSE, "课程");
        this.cataNames.put(CATA_LIBRARY, "图书馆");
        this.cataNames.put(CATA_BOOKSHELF, "书架");
        this.cataNames.put(CATA_NEWSPAPER, "报纸");
        this.cataNames.put(CATA_PERIODICAL, "期刊");
        this.cataNames.put(CATA_PUBLIC_COURSE, "公开课");
        this.cataNames.put(CATA_NET_READING, "网络阅读");
        this.cataNames.put(CATA_APP, "应用");
        this.cataNames.put(CATA_VIDEO, "视频");
        this.cataNames.put(CATA_AUDIO, "有声读物");
        this.cataNames.put(CATA_GROUP, "小组");
        this.cataNames.put(CATA_CLOUD_DISK, "云盘");

    }

    /**
     * Shared by all instances; an id with no entry looks up as null.
     */
    public static Map<String, String> cataNames = new HashMap<>();

    /**
     * 是否是特殊分类：专题、期刊、应用、图书馆
     */
    public static boolean isSpecialCata(String cataid) {
        // Five ids match, including the root "0". equals is called on the argument, so a null
        // cataid throws NullPointerException instead of returning false.
        return cataid.equals(CATA_APP_ROOT) || cataid.equals(CATA_SUBJECT) || cataid.equals(CATA_PERIODICAL) || cataid.equals(CATA_APP)
                || cataid.equals(CATA_LIBRARY);
    }

    /**
     * 是否媒体资料（报纸、网络阅读、视频、有声读物）
     */
    public static boolean isMediaResource(Resource resource) {
        // Same four ids as isMediaCataid, read from the resource; a null cataid throws
        // NullPointerException at the first equals.
        return resource.getCataid().equals(CATA_NEWSPAPER) || resource.getCataid().equals(CATA_NET_READING) ||
                resource.getCataid().equals(CATA_VIDEO) || resource.getCataid().equals(CATA_AUDIO);
    }

    /**
     * 是否媒体资料（报纸、网络阅读、视频、有声读物）
     */
    public static boolean isMediaCataid(String cataid) {
        return cataid.equals(CATA_NEWSPAPER) || cataid.equals(CATA_NET_READING) ||
                cataid.equals(CATA_VIDEO) || cataid.equals(CATA_AUDIO);
    }

    public static boolean canOpenDirectly(Resource res) {
        // Precedence groups this as (not course and not bookshelf and not library app) or teacher
        // course or class course. A periodical gives true from the first group. A bookshelf gives
        // false, since the last two tests need the course id. A course whose key is "xtea1" gives
        // true through isTeacherCourse.
        return !StringUtil.isEqual(res.getCataid(), CATA_COURSE) && !StringUtil.isEqual(res.getCataid(), CATA_BOOKSHELF)
                && !isLibraryApp(res)
                || isTeacherCourse(res) || isClazzCourse(res);
    }

    public static boolean isTeacherCourse(Resource res) {
        if (StringUtil.isEqual(res.getCataid(), CATA_COURSE)) {
            // Case-sensitive substring test, so "tea" anywhere in the key counts and "TEA" does
            // not.
            return res.getKey().contains("tea");
        }
        return false;
    }

    public static boolean isClazzCourse(Resource res) {
        // The && short-circuit parses content only for course resources.
        return StringUtil.isEqual(res.getCataid(), CATA_COURSE) && ContentParser.parseContent(res) instanceof Clazz;
    }

    /**
     * 是否是图书馆固定资源
     */
    public static boolean isLibraryResource(Resource resource) {
        return isLibraryApp(resource);
    }

    public static boolean isLibraryApp(Resource resource) {
        // All three must hold: the root cataid, content parsed to an AppInfo, and app id "tushu".
        // Anything else returns false.
        if (StringUtil.isEqual(resource.getCataid(), CATA_APP_ROOT)) {
            Object contentObj = ContentParser.parseContent(resource);
            if (contentObj instanceof AppInfo) {
                if (StringUtil.isEqual(((AppInfo) contentObj).getAppId(), "tushu")) {
                    return true;
                }
            }
        }
        return false;
    }

}
