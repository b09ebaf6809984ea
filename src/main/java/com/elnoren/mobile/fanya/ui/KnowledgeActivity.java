/*
 * Loads the knowledge points of the course in the courseId extra into a list and tracks which of
 * them the user has checked. The adapter reports changes through onCheckChanged and asks
 * isChecked, so the checked set is the only record of the check state. That state lasts only as
 * long as this activity instance.
 */
package com.elnoren.mobile.fanya.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.common.GsonHelper;
import com.fanzhou.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The knowledge points of the course in the extra "courseId", as a checklist.
 */
public class KnowledgeActivity extends Activity implements KnowledgeAdapter.KnowledgeCheckListener {

    static final String KNOWLEDGE_URL = "http://api.example/fanya/knowledge?courseid=%s";

    /**
     * Shared with the adapter; each successful load appends to it.
     */
    final ArrayList<Knowledge> items = new ArrayList<Knowledge>();
    /**
     * Membership relies on Knowledge's equals and hashCode; checking the same item twice keeps one
     * entry.
     */
    final Set<Knowledge> checked = new HashSet<Knowledge>();
    KnowledgeAdapter adapter;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge);
        setTitle(R.string.course_knowledge);
        listView = (ListView) findViewById(R.id.lv_knowledge);
        adapter = new KnowledgeAdapter(this, items);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        final String url = String.format(KNOWLEDGE_URL, getIntent().getStringExtra("courseId"));
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return HttpUtil.getString(url, false);
            }

            @Override
            protected void onPostExecute(String answer) {
                showKnowledge(answer);
            }
        }.execute();
    }

    void showKnowledge(String answer) {
        // A null answer, or one without a knowledge array, leaves the list unchanged and the
        // adapter unrefreshed.
        if (answer == null) {
            return;
        }
        try {
            String list = new JSONObject(answer).getJSONArray("knowledge").toString();
            items.addAll(Arrays.asList(GsonHelper.getInstance().fromJson(list, Knowledge[].class)));
        } catch (JSONException e) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckChanged(boolean isChecked, Knowledge knowledge) {
        // Unchecking an item that is not in the set does nothing.
        if (isChecked) {
            checked.add(knowledge);
        } else {
            checked.remove(knowledge);
        }
    }

    @Override
    public boolean isChecked(Knowledge k) {
        return checked.contains(k);
    }
}
