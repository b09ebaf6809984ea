/*
 * Builds Resource objects for forwarding from several source types: topics, notes, cloud disk
 * files, JSON strings and single message attachments. Each builder fills a small payload object
 * such as ResTopic, ResNote, ResWeb or ResGroup and serializes it to JSON with GsonHelper as the
 * Resource content. It also sets a key and a category id string, which isForwardable checks
 * against a fixed list. fromSourceData and fromAttachments choose the builder by a numeric type
 * and return null for types they do not handle or for missing input. The factory holds no state
 * besides its single instance.
 */
package com.elnoren.mobile.forward;

import android.content.Context;

import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.clouddisk.YunPanConverter;
import com.elnoren.mobile.group.AttGroupInfo;
import com.elnoren.mobile.group.AttSubject;
import com.elnoren.mobile.group.AttTopic;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.SubjectSettings;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.note.AttNote;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.note.bean.AttWebPage;
import com.elnoren.mobile.resource.ResGroup;
import com.elnoren.mobile.resource.ResNote;
import com.elnoren.mobile.resource.ResTopic;
import com.elnoren.mobile.resource.ResWeb;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.YunPan;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.util.UrlUtils;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForwardResourceFactory {
    /**
     * Created lazily by getInstance on its first call and reused afterwards.
     */
    private static ForwardResourceFactory instance;

    private ForwardResourceFactory() {
    }

    public static ForwardResourceFactory getInstance() {
        if (instance == null) {
            synchronized (ForwardResourceFactory.class) {
                // The null check is repeated inside the lock so that two threads that both saw
                // null do not each create an instance.
                if (instance == null) {
                    instance = new ForwardResourceFactory();
                }
            }
        }
        return instance;
    }

    public Resource fromSourceData(SourceData data, Context context) {

        if (data == null || context == null)
            return null;

        Resource res = null;
        // Null data or context was already turned away. Source type 1 goes through fromTopic with
        // the topic's own group, 2 through fromNoteInfo and 3 through fromJson with the subject
        // JSON; any other type leaves res null.
        switch (data.getSourceType()) {
            case 1:
                Topic topic = data.getTopic();
                res = fromTopic(topic.getGroup(), topic);
                break;
            case 2:
                res = fromNoteInfo(data.getNoteInfo(), context);
                break;
            case 3:
                res = fromJson(data.getSubjectJson());
                break;
        }

        return res;
    }

    public boolean isForwardable(Resource targetRes) {
        if (targetRes == null)
            return false;

        String cataId = targetRes.getCataid();
        // Only these seven category ids pass. Ids that fromAttachments sets elsewhere, such as
        // 100000013 for groups and 100000022 for chat courses, return false here, and so does a
        // null cataid.
        if ("100000020".equals(cataId)
                || "100000001".equals(cataId)
                || "100000021".equals(cataId)
                || "100000019".equals(cataId)
                || "100000015".equals(cataId)
                || "100000017".equals(cataId)
                || "100000006".equals(cataId))
            return true;
        else
            return false;
    }

    /**
     * Parses the text twice: org.json reads the content object to get its aid, and Gson maps the
     * whole text onto Resource. Text that is not valid JSON raises a JSONException, which is
     * logged and gives a null result.
     */
    public Resource fromJson(String resJson) {
        try {
            JSONObject resRtJson = new JSONObject(resJson);
            JSONObject contentJson = resRtJson.optJSONObject("content");
            JSONObject quoteInfoJson = resRtJson.optJSONObject("quoteInfo");
            // The result is discarded; input without quoteInfo skips this read.
            if (quoteInfoJson != null)
                quoteInfoJson.optInt("transferType");
            Resource res = GsonHelper.getInstance().fromJson(resJson, Resource.class);
            // The key is overwritten with content.aid, so for input like {"content":{"aid":"a1"}}
            // the key is "a1" whatever key field Gson mapped. A missing aid gives an empty string
            // through optString.
            res.setKey(contentJson.optString("aid"));

            return res;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null without a group or topic. The circle fields come from the group and the rest
     * from the topic, and the topic id also serves as the Resource key.
     */
    public Resource fromTopic(Group group, Topic topic) {

        if (group == null || topic == null)
            return null;

        ResTopic tempTopic = new ResTopic();
        tempTopic.setCircleId(group.getId());
        tempTopic.setBbsid(group.getBbsid());
        tempTopic.setCircleName(group.getName());

        tempTopic.setId(topic.getId() + "");
        // The title falls back in two steps: first the topic title, then the first 80 characters
        // of its content via truncateTitle, and a fixed default title if both are empty.
        String title = topic.getTitle();
        if (StringUtil.isEmpty(title))
            title = truncateTitle(topic.getContent());
        tempTopic.setTitle(StringUtil.isEmpty(title) ? "未命名话题" : title);
        tempTopic.setShareUrl(topic.getShareUrl());
        tempTopic.setCreaterId(topic.getCreaterId() + "");
        tempTopic.setCreaterName(topic.getCreaterName());

        Resource res = new Resource();
        res.setKey(topic.getId() + "");
        res.setCataid("100000020");
        String content = GsonHelper.getInstance().toJson(tempTopic);
        res.setContent(content);
        return res;
    }

    /**
     * Builds a note Resource keyed by the note's cid, with creator fields copied from the
     * NoteInfo. The context is used only to read the note title.
     */
    public Resource fromNoteInfo(NoteInfo noteInfo, Context context) {
        if (noteInfo == null)
            return null;

        ResNote tempNote = new ResNote();
        tempNote.setCreaterId(noteInfo.getCreaterId());
        tempNote.setCreaterName(noteInfo.getCreaterName());
        tempNote.setCid(noteInfo.getCid());

        String title = noteInfo.getNoteTitle(context);
        tempNote.setTitle(StringUtil.isEmpty(title) ? "未命名笔记" : title);
        tempNote.setShareUrl(noteInfo.getShareUrl());

        Resource res = new Resource();
        res.setKey(noteInfo.getCid());
        res.setCataid("100000021");
        String content = GsonHelper.getInstance().toJson(tempNote);
        res.setContent(content);
        return res;
    }

    /**
     * Works like fromNoteInfo but for a Note: only cid, title and share url go into the payload,
     * with no creator fields, under the same category id 100000021.
     */
    public Resource fromNote(Note note, Context context) {
        if (note == null)
            return null;

        ResNote tempNote = new ResNote();
        tempNote.setCid(note.getCid());

        String title = note.getNoteTitle(context);
        tempNote.setTitle(StringUtil.isEmpty(title) ? "未命名笔记" : title);
        tempNote.setShareUrl(note.getShareUrl());

        Resource res = new Resource();
        res.setKey(note.getCid());
        res.setCataid("100000021");
        String content = GsonHelper.getInstance().toJson(tempNote);
        res.setContent(content);
        return res;
    }

    /**
     * Takes the current user from the login manager and builds the Resource with the overload
     * below.
     */
    public Resource fromCloudDisk(CloudDiskFile cloudFile, LoginManager loginManager) {
        return fromCloudDisk(cloudFile, loginManager.getUserInfo());
    }

    /**
     * Returns null without a file or user. The file is converted to a YunPan, whose id becomes
     * both the Resource id and key, while owner and unit id come from the user.
     */
    public Resource fromCloudDisk(CloudDiskFile cloudFile, UserInfo userInfo) {
        if (cloudFile == null || userInfo == null)
            return null;

        Resource res = new Resource();
        res.setCataid("100000019");
        res.setCataName("云盘");
        YunPan ypFile = YunPanConverter.toYunPan(cloudFile);
        res.setContent(GsonHelper.getInstance().toJson(ypFile));
        res.setId(ypFile.getId());
        res.setKey(ypFile.getId());
        res.setOwner(userInfo.getId());
        res.setUnitId(userInfo.getUnitId());
        return res;
    }

    /**
     * Turns the single attachment of a forward into a Resource, choosing how by attachment type.
     * Returns null when the list is missing, holds zero or more than one attachment, or sourceData
     * is null. Also returns null for any attachment type not listed in the switch and for branches
     * whose required parts are missing.
     */
    public Resource fromAttachments(SourceData sourceData, ForwardParams forwardParams) {
        List<Attachment> attachments = forwardParams.getAttachmentList();
        if (attachments == null || attachments.size() != 1 || sourceData == null)
            return null;

        Resource targetRes = null;
        Attachment targetAtt = attachments.get(0);
        switch (targetAtt.getAttachmentType()) {
            case 3:
            case 4:
            case 5:
            case 6: {
                AttSubject targetSub = targetAtt.getAtt_subject();
                targetRes = new Resource();
                // Category 0 subjects keep their unified category id and aid, with their settings
                // serialized as the content.
                if (targetSub.getCategory() == 0) {
                    targetRes.setCataid(targetSub.getUnifiedCateID());
                    targetRes.setKey(targetSub.getAid());
                    targetRes.setContent(GsonHelper.getInstance().toJson(targetSub.getSettings()));
                } else if (targetSub.getCategory() == 1) {

                    // A transfer key counts as a web resource only if splitting it on underscores
                    // gives at least two parts. For example, "abc_123" gives the source "abc" and
                    // keeps the whole "abc_123" as the key, while "abc" alone falls back to the
                    // category 0 layout.
                    String[] temp = null;
                    if (targetSub == null || StringUtil.isEmpty(targetSub.getTransferKey()))
                        temp = null;
                    else temp = targetSub.getTransferKey().split("_");

                    if (temp != null && temp.length > 1) {
                        ResWeb tempWeb = new ResWeb();
                        tempWeb.setResLogo(targetSub.getChapterLogo());
                        tempWeb.setResTitle(targetSub.getChapterTitle());
                        tempWeb.setResUrl(targetSub.getChapterLink());
                        SubjectSettings settings = targetSub.getSettings();
                        if (settings != null)
                            tempWeb.setSourceConfig(settings.getSourceConfig());
                        tempWeb.set_source_(temp[0]);
                        tempWeb.setResUid(targetSub.getTransferKey());
                        tempWeb.setToolbarType(2);
                        tempWeb.setSummary(targetSub.getChapterDescription());
                        tempWeb.setImgs(targetSub.getImgs());

                        targetRes.setKey(targetSub.getTransferKey());
                        targetRes.setCataid("100000015");
                        targetRes.setContent(GsonHelper.getInstance().toJson(tempWeb));
                    } else {
                        targetRes.setCataid(targetSub.getUnifiedCateID());
                        targetRes.setKey(targetSub.getAid());
                        targetRes.setContent(GsonHelper.getInstance().toJson(targetSub.getSettings()));
                    }
                }
                break;
            }
            case 1: {
                AttTopic targetTopic = targetAtt.getAtt_topic();
                // A topic attachment is converted only when it has a share url; otherwise
                // targetRes stays null.
                if (targetTopic != null && StringUtil.isEmpty(targetTopic.getShareUrl()) == false) {

                    ResTopic tempTopic = new ResTopic();
                    tempTopic.setCircleId(targetTopic.getAtt_group().getId());
                    tempTopic.setBbsid(targetTopic.getAtt_group().getBbsId());
                    tempTopic.setCircleName(targetTopic.getAtt_group().getName());

                    tempTopic.setId(targetTopic.getId() + "");
                    List<String> imgs = targetTopic.getImages();
                    // More than nine images are cut to the first nine.
                    if (imgs != null && imgs.size() > 9)
                        tempTopic.setImgs(imgs.subList(0, 9));
                    else tempTopic.setImgs(targetTopic.getImages());

                    String summary = targetTopic.getContent();
                    // Blank content leaves the summary unset.
                    if (StringUtil.isBlank(summary) == false) {
                        if (summary.length() > 100)
                            tempTopic.setSummary(summary.substring(0, 99));
                        else tempTopic.setSummary(summary);
                    }

                    // The title uses the same fallback as fromTopic: title, then truncated
                    // content, then a fixed default.
                    String tempTitle = targetTopic.getTitle();
                    if (StringUtil.isEmpty(tempTitle))
                        tempTitle = truncateTitle(targetTopic.getContent());
                    tempTopic.setTitle(StringUtil.isEmpty(tempTitle) ? "未命名话题" : tempTitle);

                    tempTopic.setShareUrl(targetTopic.getShareUrl());
                    tempTopic.setCreaterId(targetTopic.getCreatorId());
                    tempTopic.setCreaterName(targetTopic.getCreatorName());

                    // The Resource matches what fromTopic builds, with the same category id and
                    // the topic id as key.
                    targetRes = new Resource();
                    targetRes.setKey(targetTopic.getId() + "");
                    targetRes.setCataid("100000020");
                    String content = GsonHelper.getInstance().toJson(tempTopic);
                    targetRes.setContent(content);
                }
                break;
            }
            case 2: {
                AttNote targetNote = targetAtt.getAtt_note();
                // Notes follow the topic branch: they are converted only with a share url, their
                // images are capped at nine, and their plain-text content supplies the fallback
                // title.
                if (targetNote != null && StringUtil.isEmpty(targetNote.getShareUrl()) == false) {

                    ResNote tempNote = new ResNote();
                    tempNote.setCreaterId(targetNote.getCreatorId());
                    tempNote.setCreaterName(targetNote.getCreatorName());
                    tempNote.setCid(targetNote.getCid());

                    List<String> tempImgs = targetNote.getImages();
                    if (tempImgs != null && tempImgs.size() > 9)
                        tempNote.setImgs(tempImgs.subList(0, 9));
                    else tempNote.setImgs(targetNote.getImages());

                    String sumary = targetNote.getContentTxt();
                    if (StringUtil.isBlank(sumary) == false) {
                        if (sumary.length() > 100)
                            tempNote.setSummary(sumary.substring(0, 99));
                        else tempNote.setSummary(sumary);
                    }

                    String title = targetNote.getTitle();
                    if (StringUtil.isEmpty(title))
                        title = truncateTitle(targetNote.getContentTxt());
                    tempNote.setTitle(StringUtil.isEmpty(title) ? "未命名笔记" : title);
                    tempNote.setShareUrl(targetNote.getShareUrl());

                    targetRes = new Resource();
                    targetRes.setKey(targetNote.getCid());
                    targetRes.setCataid("100000021");
                    targetRes.setContent(GsonHelper.getInstance().toJson(tempNote));
                }
                break;
            }
            case 25: {
                // When sourceData carries web resource JSON, it is used only if its cataid is
                // 100000015; any other cataid breaks out with a null result.
                if (sourceData != null && StringUtil.isEmpty(sourceData.getResWebJson()) == false) {
                    try {
                        String webResJson = sourceData.getResWebJson();
                        JSONObject attJson = new JSONObject(webResJson);
                        String cataid = attJson.optString("cataid");

                        if (StringUtil.isEqual(cataid, "100000015") == false)
                            break;

                        targetRes = new Resource();
                        JSONObject contentJson = attJson.optJSONObject("content");
                        // A missing content object still returns a Resource, but with no category,
                        // key or content set.
                        if (contentJson != null) {
                            ResWeb tempRes = ResWeb.parse(contentJson.toString());
                            targetRes.setCataid(cataid);
                            targetRes.setKey(tempRes.getResUid());
                            // The content is stored as the raw JSON text; ResWeb.parse is used
                            // only to read resUid for the key.
                            targetRes.setContent(contentJson.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without that JSON, the Resource is built from the attached web page. It is
                    // returned with category 100000015 even when there is no page or url, and then
                    // its ResWeb has no title or url.
                    ResWeb tempWeb = new ResWeb();
                    AttWebPage webPage = targetAtt.getAtt_web();
                    if (webPage != null && StringUtil.isEmpty(webPage.getUrl()) == false) {
                        tempWeb.setResTitle(webPage.getTitle());
                        tempWeb.setResUrl(webPage.getUrl());
                        tempWeb.setToolbarType(2);
                    }

                    targetRes = new Resource();
                    targetRes.setCataid("100000015");
                    // the key is built from the url without a trailing slash; with no url there is no key
                    String tempKey = tempWeb.getResUrl();
                    if (tempKey != null && tempKey.lastIndexOf("/") == tempKey.length() - 1)
                        targetRes.setKey(UrlUtils.toKey(tempKey.substring(0, tempKey.length() - 1)));
                    else targetRes.setKey(tempKey == null ? null : UrlUtils.toKey(tempKey));
                    targetRes.setContent(GsonHelper.getInstance().toJson(tempWeb));
                }
                break;
            }
            case 7: {
                AttGroupInfo targetGroup = targetAtt.getAtt_group();
                // Group attachments need group info; the result gets category 100000013 and an
                // empty sinfo.
                if (targetGroup != null) {
                    ResGroup tempGroup = new ResGroup();
                    tempGroup.setId(targetGroup.getGroupId());//groupId，不是bbsid
                    tempGroup.setCreateRealName(targetGroup.getCreatorName());
                    tempGroup.setSinfo("");
                    tempGroup.setCreateTime(targetGroup.getCreateTime());
                    tempGroup.setBbsid(targetGroup.getBbsId());
                    tempGroup.setPhotoList(targetGroup.getGroupLogo());
                    tempGroup.setName(targetGroup.getGroupName());
                    tempGroup.setCreaterId(targetGroup.getCreatorId());
                    tempGroup.setSummary(targetGroup.getIntroduce());

                    targetRes = new Resource();
                    targetRes.setKey(targetGroup.getBbsId());//key是bbsid,不是groupId
                    targetRes.setCataid("100000013");
                    targetRes.setContent(GsonHelper.getInstance().toJson(tempGroup));
                }
                break;
            }
            case 15: {
                AttChatCourse chatCourse = targetAtt.getAtt_chat_course();
                // Only chat courses of type 4 are forwarded, and others break out with a null
                // result. The key is the streamName value from the course's description map.
                if (chatCourse.getType() != 4)
                    break;
                targetRes = new Resource();
                targetRes.setKey((String) chatCourse.getDescription().get("streamName"));
                targetRes.setCataid("100000022");
                targetRes.setContent(GsonHelper.getInstance().toJson(chatCourse));
                break;
            }
            case 18: {

                // Cloud files go through fromCloudDisk with the user stored in sourceData, so a
                // missing cloud file or user gives null.
                ForwardCloudFile forwardCloudFile = sourceData.getForwardCloudFile();
                if (forwardCloudFile != null)
                    targetRes = fromCloudDisk(forwardCloudFile.getCloudFile(), sourceData.getUser());

                break;
            }
            case 11: {
                // A resource already held by sourceData is returned as sourceData gives it, with
                // no conversion.
                targetRes = sourceData.getResource();
                break;
            }


        }

        return targetRes;
    }

    /**
     * Returns null for null or empty content and otherwise at most the first 80 characters. For
     * example, 200 characters of content give an 80-character title, while 50 characters are
     * returned unchanged.
     */
    public static String truncateTitle(String content) {
        String title = null;
        if (StringUtil.isEmpty(content) == false) {
            if (content.length() > 80)
                title = content.substring(0, 80);
            else title = content;
        }
        return title;
    }
}
