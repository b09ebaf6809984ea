/*
 * Decodes the course from the intent's JSON, lists its classes with a check box each, and on the
 * button returns the checked classes as JSON. Each box's tag holds the position it shows now, so
 * onClick maps checked boxes back to entries of course.clazzList.
 */
package com.elnoren.mobile.forward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.common.GsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The classes of a course (extra "course", its JSON) to forward to: a row's tap toggles its check
 * box; "ok" ends with RESULT_OK and the checked classes (JSON) in "clazzList".
 */
public class ClazzSelectorActivity extends Activity implements View.OnClickListener {

    Course course;
    ListView listView;
    /**
     * Holds one entry per inflated row, not per class; because rows are recycled, a box stands for
     * whichever position it was last bound to.
     */
    final List<CheckBox> selectors = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        course = GsonHelper.getInstance().fromJson(getIntent().getStringExtra("course"), Course.class);
        setTitle(course.name);
        // A course without a clazzList shows an empty list.
        final List<Clazz> clazzes = course.clazzList == null ? new ArrayList<Clazz>() : course.clazzList;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<Clazz>(this, R.layout.item_clazz_selector, clazzes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_clazz_selector, parent, false);
                    // Only new rows add their box, so no box is counted twice.
                    selectors.add((CheckBox) convertView.findViewById(R.id.cb_selector));
                }
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(getItem(position).name);
                // The box is re-tagged on every bind so the tag follows recycling; onClick reads
                // it back as an Integer index.
                convertView.findViewById(R.id.cb_selector).setTag(position);
                return convertView;
            }
        });
        listView.setOnItemClickListener(new ClazzSelectorItemClickListener(this));
        // A height of 0 with weight 1 lets the list fill the space above the button.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button ok = new Button(this);
        ok.setText(R.string.validate_listview_Sure);
        ok.setOnClickListener(this);
        root.addView(ok);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        List<Clazz> checked = new ArrayList<>();
        // A bare course with only the id and name is attached to each picked class, so the JSON
        // carries its owner without the course's own class list.
        Course owner = new Course();
        owner.id = course.id;
        owner.name = course.name;
        for (CheckBox selector : selectors) {
            if (selector.isChecked()) {
                Clazz clazz = course.clazzList.get((Integer) selector.getTag());
                clazz.course = owner;
                checked.add(clazz);
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("clazzList", GsonHelper.getInstance().toJson(checked)));
        finish();
    }
}
