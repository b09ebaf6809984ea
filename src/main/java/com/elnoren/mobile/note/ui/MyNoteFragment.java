package com.elnoren.mobile.note.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.mobile.yanchengshi.R;

/**
 * My notes, opened from the "Me" tab: only its title, as nothing in the code tells more of it.
 */
public class MyNoteFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole view is one text line built in code. No layout is inflated, and the container
        // is not used.
        TextView title = new TextView(getActivity());
        title.setText(R.string.mine_title_booknote);
        return title;
    }
}
