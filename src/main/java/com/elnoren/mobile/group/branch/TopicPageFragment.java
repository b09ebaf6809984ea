package com.elnoren.mobile.group.branch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elnoren.mobile.app.AppBaseFragment;
import com.elnoren.mobile.resource.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * A content tab of the group branch page; this one lists the branch's resources by name.
 */
public class TopicPageFragment extends AppBaseFragment {

    ResourceTopicListFragment host;
    private ArrayAdapter<String> resourceAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        resourceAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                new ArrayList<String>());
        listView.setAdapter(resourceAdapter);
        refreshData();
        return listView;
    }

    /** Redraws the page from what the branch page has loaded. */
    public void refreshData() {
        if (resourceAdapter == null || host == null) {
            return;
        }
        resourceAdapter.clear();
        List<Resource> resources = host.resources;
        for (Resource resource : resources) {
            resourceAdapter.add(resource.getKey());
        }
    }
}
