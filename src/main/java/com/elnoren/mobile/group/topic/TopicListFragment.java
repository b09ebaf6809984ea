package com.elnoren.mobile.group.topic;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.AppBaseFragment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.TopicNotifier;
import com.elnoren.mobile.group.branch.GroupTopicManager;
import com.elnoren.mobile.group.ui.GroupApplyDialog;
import com.elnoren.mobile.group.ui.TopicCreateFolderActivity;
import com.elnoren.mobile.group.ui.TopicListAdapter;
import com.elnoren.mobile.group.ui.TopicListInFolderActivity;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.LoaderHelper;
import com.fanzhou.loader.Result;
import com.fanzhou.util.HttpUtil;
import com.fanzhou.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's topics of a group (argument "groupId"): checks the user is in the group's chat,
 * offers to join or apply, then lists its folders and topics and keeps praise and picture
 * settings in step with other screens.
 */
public class TopicListFragment extends AppBaseFragment {

    Activity activity;
    UserInfo user;
    Handler handler;
    /** The loaded topics, kept apart from the rows shown in topicList. */
    List<Topic> topics = new ArrayList<>();
    List<Topic> topicList = new ArrayList<>();
    List<Topic> praiseTopics = new ArrayList<>();
    final List<TopicFolder> folders = new ArrayList<>();
    TopicListAdapter adapter;
    Group group;
    final DataManager dataManager = new DataManager();
    private String groupId;
    private TextView titleView;
    private Button joinButton;
    private View loadingView;
    private ShowPicCallback showPicCallback;
    private PraiseNotifyListener praiseNotifier;

    /** Loads the group's folders and topics. */
    class DataManager {
        void reload() {
            final String url = ApiUrls.getTopicListUrl(user.getId(), groupId);
            loadingView.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final JSONObject data = load(url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            loadingView.setVisibility(View.GONE);
                            if (data != null) {
                                show(data);
                            }
                        }
                    });
                }
            }).start();
        }

        private JSONObject load(String url) {
            try {
                JSONObject json = new JSONObject(HttpUtil.getString(url));
                return json.optInt("result") == 1 ? json.getJSONObject("data") : null;
            } catch (Exception e) {
                return null;
            }
        }

        private void show(JSONObject data) {
            String topicsJson = data.optJSONArray("topics").toString();
            TypeToken<List<Topic>> type = new TypeToken<List<Topic>>() {
            };
            topics = GsonHelper.getInstance().fromJson(topicsJson, type.getType());
            topicList.clear();
            topicList.addAll(GsonHelper.getInstance().<List<Topic>>fromJson(topicsJson, type.getType()));
            praiseTopics.clear();
            for (Topic topic : topics) {
                if (topic.getIsPraise() == 1) {
                    praiseTopics.add(topic);
                }
            }
            folders.clear();
            folders.addAll(GsonHelper.getInstance().<List<TopicFolder>>fromJson(data.optJSONArray("folders").toString(),
                    new TypeToken<List<TopicFolder>>() {
                    }.getType()));
            refresh();
        }
    }

    public static TopicListFragment newInstance(Bundle args) {
        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        user = LoginManager.getInstance(activity).getUser();
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        groupId = getArguments() == null ? null : getArguments().getString("groupId");
        if (groupId == null || user == null) {
            activity.finish();
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_my_topic_list, container, false);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        joinButton = (Button) view.findViewById(R.id.btn_join);
        loadingView = view.findViewById(R.id.loadView);
        adapter = new TopicListAdapter(activity, folders, topicList);
        adapter.setFolderItemListener(new TopicFolderItemCallback(this));
        ((ListView) view.findViewById(R.id.lv_topic)).setAdapter(adapter);
        showPicCallback = new ShowPicCallback(this);
        GroupTopicManager.getInstance().addPraiseListener(showPicCallback);
        praiseNotifier = new PraiseNotifyListener(this);
        TopicNotifier.register(praiseNotifier);
        new GroupLookupThread(this, groupId).start();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GroupTopicManager.getInstance().removePraiseListener(showPicCallback);
        TopicNotifier.unregister(praiseNotifier);
    }

    /** Loads the group's info; a group that must still accept the user offers to apply. */
    void loadGroupInfo(final String gid) {
        final String url = ApiUrls.getGroupInfoUrl(user.getId(), gid);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Result result = new LoaderHelper().load(activity, url);
                DataParser.parseObject(activity, result, Group.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        if (result.getStatus() != 1) {
                            ToastUtil.showToast(activity, result.getMessage());
                            return;
                        }
                        showGroup((Group) result.getData());
                    }
                });
            }
        }).start();
    }

    private void showGroup(final Group loaded) {
        group = loaded;
        titleView.setText(group.getName());
        joinButton.setVisibility(group.getCheck() != 0 ? View.VISIBLE : View.GONE);
        joinButton.setText(R.string.group_apply);
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupApplyDialog dialog = new GroupApplyDialog(activity, group);
                dialog.setApplyResultListener(new JoinApplyCallback(TopicListFragment.this));
                dialog.show();
            }
        });
        dataManager.reload();
    }

    void showGroupNotFound(final String gid) {
        titleView.setText(R.string.group_not_joined);
        joinButton.setVisibility(View.VISIBLE);
        joinButton.setText(R.string.group_join);
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new JoinGroupThread(TopicListFragment.this, gid).start();
            }
        });
    }

    void refresh() {
        adapter.notifyDataSetChanged();
    }

    void openFolder(TopicFolder folder) {
        Intent intent = new Intent(activity, TopicListInFolderActivity.class);
        intent.putExtra("groupInfo", (android.os.Parcelable) group);
        intent.putExtra("folder", (android.os.Parcelable) folder);
        startActivity(intent);
    }

    /** Without selection the folder is opened for editing. */
    void toggleFolderSelection(boolean selected, TopicFolder folder) {
        if (selected) {
            return;
        }
        Intent intent = new Intent(activity, TopicCreateFolderActivity.class);
        intent.putExtra("isCreate", false);
        intent.putExtra("groupInfo", (android.os.Parcelable) group);
        intent.putExtra("topicFolder", (android.os.Parcelable) folder);
        startActivity(intent);
    }

    void confirmDeleteFolder(final TopicFolder folder) {
        new ConfirmDialog(activity).setMessage(folder.getName())
                .setPositiveButton(getString(R.string.common_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new FolderDeleteTask(ApiUrls.getFolderOperationUrl(activity, groupId, "" + folder.getId(), 1),
                                new TaskResultCallback(TopicListFragment.this)).execute();
                    }
                }).setNegativeButton(getString(android.R.string.cancel), null).show();
    }

    @Override
    public boolean onBackPressed() {
        activity.finish();
        return true;
    }
}
