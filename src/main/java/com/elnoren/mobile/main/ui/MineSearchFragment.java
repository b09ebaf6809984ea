/*
 * Searches the user's courses, groups and resources as a keyword is typed. refreshData splits
 * ResourceManager's resources into courses, those with cataid "100000002", and all others, and
 * copies GroupManager's groups. Then search clears the previous hits in the adapter and, for a
 * non-empty keyword, starts one worker thread per kind through a task object holding this
 * fragment. Each kind starts a thread only while its searching flag is false. The flag is set when
 * the thread starts, and while it stays true a new keyword starts no new thread of that kind.
 */
package com.elnoren.mobile.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceFolderFragment;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: a search of my courses, groups and resources. Each list is searched on a worker
 * thread (SearchCoursesTask, SearchGroupsTask, SearchResourcesTask), the hits posted to the list.
 */
public class MineSearchFragment extends Fragment {

    /**
     * These are snapshots taken by refreshData, which the search tasks work from.
     */
    List<Resource> courses = new ArrayList<>();
    List<Resource> resources = new ArrayList<>();
    List<Group> groups = new ArrayList<>();
    /**
     * These fields are volatile, so values written on the main thread are visible to the worker
     * threads.
     */
    volatile String keyword = "";
    volatile boolean searchingCourses, searchingGroups, searchingResources;
    /**
     * Bound to the looper of the thread that creates the fragment.
     */
    final Handler handler = new Handler();
    List<Resource> courseResults = new ArrayList<>();
    List<Group> groupResults = new ArrayList<>();
    List<Resource> resourceResults = new ArrayList<>();
    int courseLimit = MineSearchAdapter.LIMIT;
    int groupLimit = MineSearchAdapter.LIMIT;
    int resourceLimit = MineSearchAdapter.LIMIT;
    MineSearchAdapter searchAdapter;
    ListView listView;
    EditText keywordEdit;
    TextView totalView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_search, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        keywordEdit = (EditText) view.findViewById(R.id.etKeyword);
        totalView = (TextView) view.findViewById(R.id.tvTotal);
        // A new adapter is made for each view. Its callback object routes taps back to
        // resolveResource and openResource.
        searchAdapter = new MineSearchAdapter(getActivity(), new MineSearchAdapterCallback(this));
        listView.setAdapter(searchAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                searchAdapter.onRowClick(position);
            }
        });
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change to the text starts a new search with the trimmed keyword.
                search(s.toString().trim());
            }
        });
        // Runs after the adapter exists, because search writes to it.
        refreshData();
        return view;
    }

    /** Takes my courses, groups and resources as the managers hold them now, and searches again. */
    void refreshData() {
        List<Resource> allCourses = new ArrayList<>();
        List<Resource> others = new ArrayList<>();
        // The resource list is split in one pass: course entries go to allCourses and everything
        // else to others.
        for (Resource res : ResourceManager.getInstance(getActivity()).getResources()) {
            (StringUtil.isEqual(res.getCataid(), "100000002") ? allCourses : others).add(res);
        }
        courses = allCourses;
        resources = others;
        // Copied, so changes in GroupManager's list do not reach the search until the next
        // refreshData.
        groups = new ArrayList<>(GroupManager.getInstance(getActivity()).getGroups());
        // Reruns the last keyword against the new data.
        search(keyword);
    }

    void search(String keyword) {
        this.keyword = keyword;
        // the tasks post a list only when it has entries: clear the old hits first
        courseResults = new ArrayList<>();
        groupResults = new ArrayList<>();
        resourceResults = new ArrayList<>();
        // The "more" flags are cleared together with the lists, so no marker row is left from the
        // previous keyword.
        searchAdapter.setLoadMoreCourseBtnVisible(false);
        searchAdapter.setCourseAdapter(courseResults, keyword);
        searchAdapter.setLoadMoreGroupBtnVisible(false);
        searchAdapter.setGroupAdapter(groupResults, keyword);
        searchAdapter.clearResourceAdapterData();
        // The total is redrawn from the emptied lists, so it shows 0 until hits are posted.
        submitTotalCount();
        // An empty keyword leaves the list cleared and starts no thread.
        if (StringUtil.isEmpty(keyword)) {
            return;
        }
        searchCourses(keyword);
        searchGroups(keyword);
        searchResources(keyword);
    }

    void searchCourses(String keyword) {
        // While a course search is still running, a new keyword starts no second course thread.
        if (!searchingCourses) {
            searchingCourses = true;
            new Thread(new SearchCoursesTask(this, keyword)).start();
        }
    }

    void searchGroups(String keyword) {
        if (!searchingGroups) {
            searchingGroups = true;
            new Thread(new SearchGroupsTask(this, keyword)).start();
        }
    }

    void searchResources(String keyword) {
        if (!searchingResources) {
            searchingResources = true;
            new Thread(new SearchResourcesTask(this, keyword)).start();
        }
    }

    void submitTotalCount() {
        // A null resource list counts as zero hits. For example, 2 courses, 1 group and 4
        // resources give a total of 7.
        int total = courseResults.size() + groupResults.size()
                + (resourceResults == null ? 0 : resourceResults.size());
        totalView.setText(getString(R.string.search_total, total));
    }

    /** The resource as the resource list holds it now, or the given one when it is gone. */
    Resource resolveResource(Resource res) {
        // A resource is matched on both cataid and key. When nothing matches, the tapped copy is
        // opened as it is.
        for (Resource current : ResourceManager.getInstance(getActivity()).getResources()) {
            if (StringUtil.isEqual(current.getCataid(), res.getCataid()) && StringUtil.isEqual(current.getKey(), res.getKey())) {
                return current;
            }
        }
        return res;
    }

    /** Opens the resource's page in the web viewer. */
    void openResource(Resource res) {
        WebViewerParams params = new WebViewerParams();
        params.setTitle(ResourceFolderFragment.titleOf(res));
        try {
            // optString gives "" when the content has no "url" key. Content that is not valid JSON
            // opens nothing.
            params.setUrl(new JSONObject(res.getContent()).optString("url"));
        } catch (JSONException e) {
            return;
        }
        Intent intent = new Intent(getActivity(), WebAppViewerActivity.class);
        // The web viewer receives its parameters under the "webViewerParams" key.
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
    }
}
