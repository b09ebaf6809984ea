/*
 * Shows one topic with its replies. onCreate takes the topic and group from the "args" bundle,
 * building a bare Topic or Group from topicId or groupId when a bean is absent. It draws what it
 * has, then asks GroupTopicManager to load the full topic; a good load replaces the topic and the
 * replies, a failed one toasts. The activity is a topic listener until onDestroy, and a praise tap
 * goes to the manager, whose answer returns through onPraiseChanged.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.NotifyFrom;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicNotifier;
import com.elnoren.mobile.group.TopicReply;
import com.elnoren.mobile.group.branch.GroupTopicManager;
import com.elnoren.mobile.group.topic.TopicReplyAdapter;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.loader.Result;
import com.fanzhou.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic and its replies. The extra Bundle "args" holds topic, groupInfo and folderlist, or only
 * groupId and topicId; the topic is loaded from the server either way. A praise made here is told
 * to the other screens as coming from the topic body.
 */
public class TopicBodyActivity extends Activity implements GroupTopicManager.TopicListener {

    /**
     * Shared with the adapter, so it is refilled in place rather than replaced.
     */
    private final List<TopicReply> replies = new ArrayList<TopicReply>();
    private Topic topic;
    private TopicReplyAdapter replyAdapter;
    private TextView titleView;
    private TextView contentView;
    private TextView praiseView;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_body);
        Bundle args = getIntent().getBundleExtra("args");
        topic = args.getParcelable("topic");
        // Without a bean only the id is set, so the first showTopic draws a topic holding just
        // that id until the load returns.
        if (topic == null) {
            topic = new Topic();
            topic.setId(args.getInt("topicId"));
        }
        Group group = args.getParcelable("groupInfo");
        if (group == null) {
            group = new Group();
            group.setId(args.getString("groupId"));
        }
        titleView = (TextView) findViewById(R.id.tv_topic_title);
        contentView = (TextView) findViewById(R.id.tv_topic_content);
        praiseView = (TextView) findViewById(R.id.tv_topic_praise);
        loadingView = findViewById(R.id.loadView);
        replyAdapter = new TopicReplyAdapter(this, replies);
        ((ListView) findViewById(R.id.lv_reply)).setAdapter(replyAdapter);
        praiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the id and the current praise state; nothing on screen changes here, as
                // the view is updated only when onPraiseChanged reports a new state.
                GroupTopicManager.getInstance().praiseTopic(TopicBodyActivity.this, topic.getId(), topic.getIsPraise());
            }
        });
        GroupTopicManager.getInstance().addTopicListener(this);
        showTopic();
        GroupTopicManager.getInstance().loadTopic(this, group, topic, new GroupTopicManager.TopicCallback() {
            @Override
            public void onStart(Topic t) {
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete(Topic t, Result r) {
                loadingView.setVisibility(View.GONE);
                // Any status other than 1 keeps the topic already shown and only toasts the
                // message.
                if (r.getStatus() != 1) {
                    ToastUtil.showToast(TopicBodyActivity.this, r.getMessage());
                    return;
                }
                showLoaded(r.getRawData());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GroupTopicManager.getInstance().removeTopicListener(this);
    }

    private void showLoaded(String rawData) {
        try {
            // The raw JSON must hold a "data" object that is both the topic and, under "replies",
            // its reply array.
            JSONObject data = new JSONObject(rawData).getJSONObject("data");
            topic = GsonHelper.getInstance().fromJson(data.toString(), Topic.class);
            // If "replies" is absent, optJSONArray gives null and toString throws; the catch then
            // keeps the new topic but leaves the old replies.
            List<TopicReply> loaded = GsonHelper.getInstance().fromJson(data.optJSONArray("replies").toString(),
                    new TypeToken<List<TopicReply>>() {
                    }.getType());
            replies.clear();
            replies.addAll(loaded);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a parse error, redrawing whatever topic is held.
        showTopic();
        replyAdapter.notifyDataSetChanged();
    }

    private void showTopic() {
        titleView.setText(topic.getTitle());
        contentView.setText(topic.getContent());
        praiseView.setText(String.valueOf(topic.getPraise_count()));
        praiseView.setSelected(topic.getIsPraise() == 1);
    }

    /** The praise request's answer: a changed state is shown and told to the topic lists. */
    @Override
    public void onPraiseChanged(int topicId, int praiseType) {
        // Skips other topics and answers that repeat the state already held, so the count is not
        // changed twice for one state.
        if (topicId != topic.getId() || praiseType == topic.getIsPraise()) {
            return;
        }
        topic.setIsPraise(praiseType);
        // Adds one for a praise and removes one otherwise, floored at zero: a count of 5 becomes 6
        // on type 1, and a count of 0 stays 0 on any other type.
        topic.setPraise_count(Math.max(0, topic.getPraise_count() + (praiseType == 1 ? 1 : -1)));
        showTopic();
        // Both notices name TOPICBODY as the source; the manager then passes the id as a string to
        // its praise listeners.
        TopicNotifier.notifyPraiseChanged(topic, NotifyFrom.TOPICBODY);
        TopicNotifier.notifyTopicStateChanged(praiseType == 1, NotifyFrom.TOPICBODY, topic);
        GroupTopicManager.getInstance().notifyPraiseListeners("" + topic.getId(), praiseType);
    }

    @Override
    public void onDataChanged() {
    }

    @Override
    public void onTopicDeleted(Topic topic) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onTopicTopped(Topic topic) {
    }

    @Override
    public void onTopicUntopped(Topic topic) {
    }

    @Override
    public void onTopicChoiceChanged(Topic topic) {
    }

    @Override
    public void onTopicEdited(Topic topic) {
    }
}
