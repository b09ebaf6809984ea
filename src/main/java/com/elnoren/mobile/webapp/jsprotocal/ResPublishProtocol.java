/*
 * Handles the CLIENT_RES_PUBLISH message, which forwards a published resource to a course group.
 * handleMessage parses the message and keeps the optional success and error tips and the target
 * Group in fields. It then starts ForwardToGroupEditorActivity for a result. onActivityResult
 * reads that result and either shows the success dialog or toasts the error tip. The success
 * dialog's "去看看" button opens the group kept by handleMessage, so the result handling depends on
 * an earlier handleMessage call on this same instance.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.android.common.utils.CommonUtils;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.forward.ForwardDispatcher;
import com.elnoren.mobile.forward.ForwardParams;
import com.elnoren.mobile.forward.ForwardToGroupEditorActivity;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupBranchLauncher;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;
import com.fanzhou.ui.WebClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*******
 *
 * 发布资源的js协议
 */
public class ResPublishProtocol extends BaseJsProtocol {

    /**
     * Request code that ties the editor's result in onActivityResult back to the forward started
     * in handleMessage.
     */
    private static final int REQUEST_FORWARD_GROUP = 62854;

    /**
     * Only messages whose cataid equals this value are forwarded; a message with any other cataid
     * is parsed and then ignored.
     */
    public static final String PUBLISH_CATAID = "100000001";
    /**
     * Group parsed from targetInfo, kept so the success dialog can open it after the editor
     * returns.
     */
    private Group group;
    private Activity activity;
    /**
     * Handler created on the constructing thread; showSuccessDialog posts its callJs reply through
     * it.
     */
    private Handler handler = new Handler();

    /**
     * 转发到课程成功后的弹窗提示语
     */
    private String successMsg;
    /**
     * 转发到课程失败后的弹窗提示语
     */
    private String errorMsg;

    private int sourceType;
    private WebClient webClient;

    public ResPublishProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        protocolName = "CLIENT_RES_PUBLISH";
        this.activity = activity;
        this.webClient = webClient;
    }

    @Override
    public void handleMessage(String msg) {
        // 防止快速点击
        if (CommonUtils.isFastClick(300L)) {
            return;
        }
        if (StringUtil.isEmpty(msg)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(msg);
            String cataid = json.optString("cataid");
            JSONObject targetJson = json.optJSONObject("target");
            // A message without a "target" object makes this line throw, and the catch below ends
            // the call without opening anything.
            int type = targetJson.optInt("type");

            JSONObject tipMsg = targetJson.optJSONObject("tipMsg");
            // Tips are only overwritten when tipMsg is present, so a message without one keeps the
            // tips left by an earlier message on this instance.
            if (tipMsg != null) {
                // 转发到课程成功后的弹窗提示语
                successMsg = tipMsg.optString("sucMsg");
                // 转发到课程失败后的弹窗提示语
                errorMsg = tipMsg.optString("errMsg");
            }

            // sourceType is reset on each message and becomes 3 only for the publish cataid; the
            // same value goes into the attachment, the SourceData and the ForwardParams.
            sourceType = 0;
            if (PUBLISH_CATAID.equals(cataid)) {
                sourceType = 3;
                Attachment att = ForwardDispatcher.createAttachment(msg, sourceType);
                // Only target type 0 starts the editor; for other types the attachment is built
                // and then dropped.
                if (type == 0) {// 转发到课程
                    String targetInfo = targetJson.optString("targetInfo");
                    group = GsonHelper.getInstance().fromJson(targetInfo, Group.class);

                    List<Attachment> attList = new ArrayList<>();
                    attList.add(att);

                    // The parsed group is handed to the editor as the already selected group.
                    ArrayList<Group> _selectedGroups = new ArrayList<>();
                    _selectedGroups.add(group);

                    SourceData sourceData = new SourceData();
                    sourceData.setSubjectJson(msg);
                    sourceData.setSourceType(sourceType);

                    ForwardParams fParams = new ForwardParams();
                    fParams.setAttachmentList(attList); // 附件列表
                    fParams.setForwardMode(0); // 转发模式
                    fParams.setSourceType(sourceType);// 来源类型
                    fParams.setSourceData(sourceData); // 转发必要数据

                    Intent intent = new Intent(activity, ForwardToGroupEditorActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("forwardParams", fParams);
                    bundle.putParcelableArrayList("selectedGroups", _selectedGroups);
                    intent.putExtras(bundle);

                    // The reply comes back with REQUEST_FORWARD_GROUP, which onActivityResult
                    // matches.
                    activity.startActivityForResult(intent, REQUEST_FORWARD_GROUP);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-null intent is handled; a cancelled editor or a null data
        // intent gives no dialog and no toast.
        if (requestCode == REQUEST_FORWARD_GROUP && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                // A non-empty "success" extra means the forward succeeded. Any other value toasts
                // errorMsg, which may be an earlier message's tip, or null if no tipMsg ever
                // arrived.
                if (!StringUtil.isEmpty(data.getStringExtra("success"))) {
                    showSuccessDialog();
                } else {
                    ToastUtil.show(activity, errorMsg);
                }
            }
        }
    }

    /**
     * 转发到课程成功后的弹窗
     */
    private void showSuccessDialog() {
        // The dialog appears only when a success tip was given, but the result-1 reply to the page
        // below is sent either way.
        if (!StringUtil.isEmpty(successMsg)) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setTitleText("提示");
            dialog.setMessageText(successMsg);
            dialog.setPositiveButton("去看看", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    openGroupBranch();
                }
            });
            dialog.setNegativeButton(activity.getString(R.string.dialog_btn_add_group_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        JSONObject jsonSuccess = new JSONObject();
        try {
            jsonSuccess.put("result", 1);
            // The callJs reply is posted to the handler rather than run inline, so it runs on the
            // handler's thread after the current work.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callJs(protocolName, jsonSuccess.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到课程Branch
     */
    final void openGroupBranch() {
        // Opens the group parsed by the most recent handleMessage that reached the forward branch.
        GroupBranchLauncher.open(getActivity(), group);
    }

}
