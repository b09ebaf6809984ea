/*
 * Shows one group's topic list and carries out the actions offered on it. Its folders, topTopics
 * and topics lists are the very lists TopicAdapter reads, so every change is made in place with
 * clear and addAll followed by notifyDataSetChanged; allTopics keeps the full topic list that
 * searchTopics filters from. Data comes from the TopicListData handed to newInstance, from
 * TopicListCache, or from loadTopicList on a background thread, and each successful load is
 * written back to the cache. Changes made elsewhere reach it through listeners registered in
 * onCreateView and removed in onDestroy.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.MenuPopup;
import com.elnoren.mobile.forward.ForwardDispatcher;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.TopicListCache;
import com.elnoren.mobile.group.UserAuth;
import com.elnoren.mobile.group.topic.TopicFolderListActivity;
import com.elnoren.mobile.group.topic.TopicFolderManager;
import com.elnoren.mobile.group.ui.TopicCreateFolderActivity;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.util.HttpUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's topic list: its folders, pinned and other topics, with the menus and requests on
 * them. It keeps in step with changes made elsewhere through GroupTopicManager.
 */
public class TopicListFragment extends TopicPageFragment {

    /**
     * Receives the user's rights on the group whenever a load carries them.
     */
    interface UserAuthListener {
        void onUserAuthLoaded(UserAuth userAuth);
    }

    View loadingView;
    ArrayList<TopicFolder> folders = new ArrayList<TopicFolder>();
    List<Topic> topTopics = new ArrayList<Topic>();
    List<Topic> topics = new ArrayList<Topic>();
    TopicAdapter adapter;
    Group group;
    long groupUpdateTime;
    /**
     * Unfiltered topics from the last load; searchTopics rebuilds topics from this list.
     */
    private final List<Topic> allTopics = new ArrayList<Topic>();
    /**
     * Set only by newInstance and not stored in the arguments, so a fragment recreated by the
     * system starts with null and goes through refresh(false).
     */
    private TopicListData data;
    private UserAuthListener userAuthListener;
    private TopicListUpdater topicListUpdater;
    /** A topic moved into a folder on the folder screen changes this list: it is loaded again. */
    private final TopicFolderManager.FolderChangeListener folderChangeListener = new TopicFolderManager.FolderChangeListener() {
        @Override
        public void onFolderChanged(TopicFolder folder, TopicFolder target, Topic topic) {
            // force makes the reload skip the cached list and go to the network.
            refresh(true);
        }
    };
    private final Handler handler = new Handler(Looper.getMainLooper());

    static TopicListFragment newInstance(Group group, TopicListData data) {
        TopicListFragment fragment = new TopicListFragment();
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", group);
        fragment.setArguments(args);
        fragment.data = data;
        return fragment;
    }

    void setUserAuthListener(UserAuthListener listener) {
        userAuthListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_topic_list, container, false);
        group = getArguments().getParcelable("groupInfo");
        loadingView = view.findViewById(R.id.loadView);
        adapter = new TopicAdapter(getActivity(), folders, topTopics, topics);
        adapter.topicItemListener = new TopicItemListener(this);
        ((ListView) view.findViewById(R.id.lv_topic)).setAdapter(adapter);
        topicListUpdater = new TopicListUpdater(this);
        // Both listeners are removed in onDestroy; these register and remove calls must stay
        // paired.
        GroupTopicManager.getInstance().addTopicListener(topicListUpdater);
        TopicFolderManager.getInstance().addFolderChangeListener(folderChangeListener);
        // Given data is shown directly; otherwise refresh(false) prefers the cache over a request.
        if (data != null) {
            showData(data);
        } else {
            refresh(false);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GroupTopicManager.getInstance().removeTopicListener(topicListUpdater);
        TopicFolderManager.getInstance().removeFolderChangeListener(folderChangeListener);
    }

    @Override
    public void refreshData() {
        // Called by the host when this page is selected; it only redraws the current lists,
        // without loading.
        refreshList();
    }

    void refreshList() {
        // The adapter exists only after onCreateView, so earlier calls do nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Loads the list again; without force a list cached for the group is shown instead. */
    void refresh(boolean force) {
        UserInfo user = LoginManager.getInstance(getActivity()).getLoginUser();
        // Without a logged-in user nothing is loaded and the list stays as it is.
        if (user == null) {
            return;
        }
        List<Topic> cached = TopicListCache.getInstance().get(group.getId());
        // The cache holds topics only, so this path leaves folders, topTopics and allTopics as
        // they were.
        if (!force && cached != null) {
            topics.clear();
            topics.addAll(cached);
            refreshList();
            return;
        }
        final String url = ApiUrls.getTopicListUrl(user.getId(), group.getId());
        // The loading view stays up until the posted result arrives; it is then hidden whether or
        // not the load worked, unless the host is finishing.
        loadingView.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final TopicListData loaded = loadTopicList(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update when isFinishing reports true, leaving the views alone.
                        if (isFinishing()) {
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        // A null result leaves the current lists unchanged.
                        if (loaded != null) {
                            showData(loaded);
                        }
                    }
                });
            }
        }).start();
    }

    /** The parsed list, or null when the request or its result failed. */
    public static TopicListData loadTopicList(String url) {
        // Blocks on the HTTP request, so it must run off the main thread; TopicListActivity also
        // calls it. Any result other than 1, a missing data object or a parse error gives null.
        try {
            JSONObject json = new JSONObject(HttpUtil.getString(url));
            if (json.optInt("result") != 1) {
                return null;
            }
            return GsonHelper.getInstance().fromJson(json.getJSONObject("data").toString(), TopicListData.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies each list into the adapter's lists rather than keeping the loaded object, then caches
     * a copy of topics under the group id so a later refresh(false) can show it without a request.
     */
    private void showData(TopicListData loaded) {
        folders.clear();
        folders.addAll(loaded.folders);
        topTopics.clear();
        topTopics.addAll(loaded.topTopics);
        topics.clear();
        topics.addAll(loaded.topics);
        allTopics.clear();
        allTopics.addAll(loaded.topics);
        groupUpdateTime = loaded.updateTime;
        TopicListCache.getInstance().put(group.getId(), new ArrayList<Topic>(topics));
        refreshList();
        // The auth listener fires only when both it and the loaded auth are present.
        if (userAuthListener != null && loaded.auth != null) {
            userAuthListener.onUserAuthLoaded(loaded.auth);
        }
    }

    void modifyFolder(TopicFolder folder) {
        Intent intent = new Intent(getActivity(), TopicCreateFolderActivity.class);
        intent.putExtra("isCreate", false);
        // The casts pick the Parcelable overload of putExtra.
        intent.putExtra("groupInfo", (android.os.Parcelable) group);
        intent.putExtra("topicFolder", (android.os.Parcelable) folder);
        startActivity(intent);
    }

    void deleteFolder(TopicFolder folder) {
        // Deletion goes through GroupTopicManager; FolderDeleteCallback handles the outcome.
        GroupTopicManager.getInstance().deleteFolder(getActivity(), group.getId(), folder, new FolderDeleteCallback(this));
    }

    void readLogForReadCount(Topic topic) {
        // Type 1 is sent here and type 0 by readLogForAlreadyRead; both go to the same read-log
        // URL.
        sendReadLog(topic, 1);
    }

    void readLogForAlreadyRead(Topic topic) {
        sendReadLog(topic, 0);
    }

    /**
     * Fire and forget: the request runs on its own thread and its response is ignored.
     */
    private void sendReadLog(Topic topic, int type) {
        final String url = ApiUrls.getTopicReadLogUrl(topic.getId(), LoginManager.getInstance(getActivity()).getCurrentUserId(), type);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtil.getString(url);
            }
        }).start();
    }

    boolean showTopicMenu(View v, View v1, Topic topic, Attachment attachment) {
        List<String> items = new ArrayList<String>();
        items.add(getString(R.string.grouplist_forward));
        // The second and third labels depend on the topic: a getTop() of 0 offers pinning,
        // otherwise unpinning; a getChoice() of 0 offers highlighting, otherwise dimming.
        items.add(getString(topic.getTop() == 0 ? R.string.grouplist_Top : R.string.grouplist_Unpin));
        items.add(getString(topic.getChoice() == 0 ? R.string.topiclist_code_Highlight : R.string.topiclist_code_Dimmed));
        items.add(getString(R.string.grouplist_Move));
        items.add(getString(R.string.grouplist_Delete));
        // TopicMoreActionListener gets the topic and attachment that the chosen item acts on.
        new MenuPopup(getActivity(), items, new TopicMoreActionListener(this, attachment, topic))
                .showAtLocation(v, Gravity.CENTER, 0, 0);
        // Returns true so a long-click caller can report the event as handled.
        return true;
    }

    boolean showFolderMenu(View v, TopicFolder folder) {
        List<String> items = new ArrayList<String>();
        items.add(getString(R.string.common_modify));
        items.add(getString(R.string.common_delete));
        new MenuPopup(getActivity(), items, new FolderMoreActionListener(this, folder))
                .showAtLocation(v, Gravity.CENTER, 0, 0);
        return true;
    }

    /** Shows the topics whose title holds the text; an empty text shows them all again. */
    void searchTopics(String s) {
        List<Topic> found = new ArrayList<Topic>();
        for (Topic topic : allTopics) {
            // Matching is a case-sensitive substring test on the title; a topic with a null title
            // matches only a null or empty query. For example, with titles [Exam plan, exam notes]
            // the query Exam keeps only the first.
            if (s == null || s.isEmpty() || (topic.getTitle() != null && topic.getTitle().contains(s))) {
                found.add(topic);
            }
        }
        topics.clear();
        topics.addAll(found);
        refreshList();
    }

    /** Flowers are not loaded for a topic list. */
    UserFlower getUserFlower(int createrId) {
        return null;
    }

    /** Opens the person's page, as a contacts row does. */
    void startPersonnelInfo(String uid, boolean fromChat) {
        Intent intent = new Intent(getActivity(), LoginInfoActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    void showTopicAdminDialog(Topic topic) {
        // The menu is anchored at the fragment's root view, with no attachment.
        showTopicMenu(getView(), getView(), topic, null);
    }

    void forwardTopic(Attachment attachment, Topic topic) {
        SourceData sourceData = new SourceData();
        sourceData.setSourceType(1);
        sourceData.setTopic(topic);
        ForwardDispatcher.forward(getActivity(), sourceData);
    }

    void deleteTopic(final Topic topic) {
        final Context context = getActivity();
        // Deletion only starts after the user confirms; cancel closes the dialog with no action.
        new ConfirmDialog(context).setMessage(getString(R.string.topic_delete_confirm))
                .setPositiveButton(getString(R.string.grouplist_Delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GroupTopicManager.getInstance().deleteTopic(context, topic, new TopicDeleteCallback(TopicListFragment.this));
                    }
                }).setNegativeButton(getString(android.R.string.cancel), null).show();
    }

    void toggleTopTopic(Topic topic) {
        GroupTopicManager.getInstance().toggleTop(getActivity(), topic, new TopicTopCallback(this));
    }

    void toggleChoiceTopic(Topic topic) {
        GroupTopicManager.getInstance().toggleChoice(getActivity(), topic, new TopicChoiceCallback(this));
    }

    void moveTopic(Topic topic) {
        // A move made on the folder screen comes back through folderChangeListener, which reloads
        // this list.
        Intent intent = new Intent(getActivity(), TopicFolderListActivity.class);
        intent.putExtra("topic", (android.os.Parcelable) topic);
        intent.putExtra("group", (android.os.Parcelable) group);
        startActivity(intent);
    }
}
