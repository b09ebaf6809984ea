package com.elnoren.mobile.resource;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.mobile.yanchengshi.R;

/**
 * Subjects I created, opened from the "Me" tab (extra toolBar): it shows only its title.
 */
public class CreateSubjectFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A bare TextView holding the title; no layout is inflated, and the inflater, container
        // and saved state go unused.
        TextView title = new TextView(getActivity());
        title.setText(R.string.mine_createsubject);
        return title;
    }
}
