/*
 * Shows forward histories in a list whose header opens the course picker and whose footer loads
 * more. HistoryLoader fills historyList on a thread, and pinning or hiding saves the history and
 * then reloads. A tap on a history, or a course pick, builds Group targets, and forwardTo turns
 * the source into one attachment and hands both to ForwardToGroupEditorActivity.
 */
package com.elnoren.mobile.forward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ForwardHistory;
import com.elnoren.mobile.group.ForwardHistoryAdapter;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The forward target picker (extra "sourceData": what is forwarded): forward to a course, or to
 * a group forwarded to before (pinned ones first; a row can be pinned, unpinned or hidden).
 */
public class ForwardActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * The number of histories shown per page; historyLimit grows by this much for each footer tap.
     */
    static final int PAGE = 20;
    static final int REQUEST_COURSE = 1;

    SourceData sourceData;
    final List<ForwardHistory> historyList = new ArrayList<>();
    ForwardHistoryAdapter historyAdapter;
    HistoryHeader historyHeader;
    ListFooter listFooter;
    ListView listView;
    /**
     * HistoryLoader reads this as the most histories to show: 20 at first, then 40 after one
     * footer tap.
     */
    int historyLimit = PAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.forward_title);
        sourceData = (SourceData) getIntent().getSerializableExtra("sourceData");
        listView = new ListView(this);
        historyHeader = new HistoryHeader(this);
        listView.addHeaderView(historyHeader);
        listFooter = new ListFooter(this);
        listView.addFooterView(listFooter);
        historyAdapter = new ForwardHistoryAdapter(this, historyList, new ForwardHistoryListener(this));
        listView.setAdapter(historyAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new ForwardListScrollListener(this));
        setContentView(listView);
        // The first load runs off the main thread, so the list starts empty.
        new HistoryLoader(this).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header and footer are recognised by their views, because they are not ForwardHistory
        // rows.
        if (view == historyHeader) {
            startActivityForResult(new Intent(this, ForwardCourseActivity.class), REQUEST_COURSE);
        } else if (view == listFooter) {
            // Raises the limit and reloads the whole list instead of appending a page.
            historyLimit += PAGE;
            new HistoryLoader(this).start();
        } else {
            // getItemAtPosition on the list is used because the position also counts the header
            // row.
            ForwardHistory history = (ForwardHistory) parent.getItemAtPosition(position);
            ArrayList<Group> groups = new ArrayList<>();
            groups.add(toGroup(history.getId(), history.getName()));
            forwardTo(groups);
        }
    }

    /** The classes picked on ForwardCourseActivity: the forward goes to each class. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled course pick sends nothing.
        if (requestCode == REQUEST_COURSE && resultCode == RESULT_OK) {
            List<Clazz> picked = GsonHelper.getInstance().fromJson(data.getStringExtra("clazzList"),
                    new TypeToken<List<Clazz>>() {
                    }.getType());
            ArrayList<Group> groups = new ArrayList<>();
            // Each picked class becomes a group with the class's id and name; for example, two
            // classes give two targets in one forward.
            for (Clazz clazz : picked) {
                groups.add(toGroup(clazz.id, clazz.name));
            }
            forwardTo(groups);
        }
    }

    private static Group toGroup(String id, String name) {
        Group group = new Group();
        group.setId(id);
        group.setName(name);
        return group;
    }

    /**
     * Forwards a user card (source type 20) as itself and other sources as the attachment of their
     * resource; one the factory cannot forward is not sent.
     */
    private void forwardTo(ArrayList<Group> groups) {
        Attachment attachment;
        // Source type 20 goes as a user card; a null sourceData takes the resource path and is
        // sent with type 0.
        if (sourceData != null && sourceData.getSourceType() == 20) {
            attachment = ForwardDispatcher.toAttachment(sourceData.getUserForwordInfo());
        } else {
            ForwardResourceFactory factory = ForwardResourceFactory.getInstance();
            Resource resource = factory.fromSourceData(sourceData, this);
            if (!factory.isForwardable(resource)) {
                ToastUtil.showToast(this, R.string.forward_unsupported);
                return;
            }
            // The resource is turned into JSON and parsed back by createAttachment with type 3.
            attachment = ForwardDispatcher.createAttachment(GsonHelper.getInstance().toJson(resource), 3);
        }
        ForwardParams params = new ForwardParams();
        // One attachment goes with the forward, whatever the number of groups.
        params.setAttachmentList(Collections.singletonList(attachment));
        params.setSourceData(sourceData);
        params.setSourceType(sourceData == null ? 0 : sourceData.getSourceType());
        startActivity(new Intent(this, ForwardToGroupEditorActivity.class)
                .putExtra("forwardParams", params).putParcelableArrayListExtra("selectedGroups", groups));
    }

    /** Pins the history among the common targets, or unpins it. */
    void topHistory(ForwardHistory history) {
        // Toggles between 1 and 0; any other pin value becomes 0.
        history.setTopSign(history.getTopSign() == 0 ? 1 : 0);
        // save replaces the stored history that has the same id, and the reload sorts pinned
        // histories first again.
        HistoryLoader.save(this, history);
        new HistoryLoader(this).start();
    }

    /** Hides the history from the list until it is forwarded to again. */
    void hideHistory(ForwardHistory history) {
        history.setHidden(true);
        HistoryLoader.save(this, history);
        new HistoryLoader(this).start();
    }
}
