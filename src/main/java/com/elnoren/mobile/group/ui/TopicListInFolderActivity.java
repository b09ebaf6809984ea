/*
 * Lists the topics of one folder. onCreate reads the group, folder and folder list from the
 * intent, clears the folder's unread state, then fetches its topics on a background thread and
 * appends them on the main thread. The adapter gets an empty folder list, so every row is a topic.
 * A tap hands that topic with the group and folder list to GroupTopicManager.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.branch.GroupTopicManager;
import com.elnoren.mobile.group.branch.TopicListData;
import com.elnoren.mobile.group.branch.TopicListFragment;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.yanchengshi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics of one folder (extras groupInfo, folder, groupUndateTime, folderlist); opening it
 * marks the folder read up to groupUndateTime, and a topic row opens the topic.
 */
public class TopicListInFolderActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Created on the main thread with the activity, so load posts its results back there.
     */
    private final Handler handler = new Handler();
    private final List<Topic> topics = new ArrayList<Topic>();
    private Group group;
    private ArrayList<TopicFolder> folderlist;
    private TopicListAdapter adapter;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_group_topic_list);
        group = getIntent().getParcelableExtra("groupInfo");
        TopicFolder folder = getIntent().getParcelableExtra("folder");
        folderlist = getIntent().getParcelableArrayListExtra("folderlist");
        setTitle(folder.getName());
        // Set before anything loads, so the caller gets RESULT_OK however this screen closes.
        setResult(RESULT_OK);
        adapter = new TopicListAdapter(this, new ArrayList<TopicFolder>(), topics);
        ListView listView = (ListView) findViewById(R.id.lv_topic);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadingView = findViewById(R.id.loadView);
        String uid = LoginManager.getInstance(this).getCurrentUserId();
        // The folder id goes as a string; a missing "groupUndateTime" extra sends 0.
        GroupTopicManager.getInstance().clearUnreadMessage(this, "" + folder.getId(), group.getId(), uid,
                getIntent().getLongExtra("groupUndateTime", 0));
        load(ApiUrls.getFolderTopicListUrl(uid, group.getId(), folder.getId()));
    }

    private void load(final String url) {
        loadingView.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final TopicListData result = TopicListFragment.loadTopicList(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        // A null result only hides the loading view; a good one is appended, not
                        // swapped in, so a second load would add its topics after the first.
                        if (result != null) {
                            topics.addAll(result.topics);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast holds because the adapter's folder list is empty, so getItem always returns
        // from topics.
        GroupTopicManager.getInstance().openTopic(this, group, (Topic) adapter.getItem(position), folderlist);
    }
}
