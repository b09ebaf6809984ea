/*
 * Edits the remark of the contact named by the "uid" extra, starting from the "remark" extra or
 * from an empty string. The chosen groups are drawn in labelView and every offered group in
 * groupView, each as a list of names. The done button is enabled when at least one group is chosen
 * or the remark text differs from the starting one. A tap shows the progress view and hands the
 * trimmed text to RemarkSaveHost. updateRemarkGroups is a static entry point that takes the
 * activity, replaces the offered groups and redraws them.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.yanchengshi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets a contact's remark and labels (extras "uid": the contact, "remark": the current remark).
 * Labels are the user's groups: existing ones are picked from the group list, new ones typed.
 * Returns RESULT_OK with the saved remark in the "args" bundle.
 */
public class UserRemarkActivity extends Activity implements View.OnClickListener, TextWatcher {

    /**
     * groupList holds the groups offered in groupView, and selectedGroups holds the chosen ones
     * drawn in labelView. The done button reads only selectedGroups.
     */
    List<PersonGroup> groupList = new ArrayList<PersonGroup>();
    List<PersonGroup> selectedGroups = new ArrayList<PersonGroup>();
    List<PersonGroup> labelGroups = new ArrayList<PersonGroup>();
    View progressView;
    String uid;
    String targetUid;
    EditText remarkEdit;
    LabelView labelView;
    LabelView groupView;
    Button doneButton;
    private String oldRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_remark);
        // uid is the signed-in user, and targetUid is the contact whose remark is edited.
        uid = LoginManager.getInstance(this).getCurrentUserId();
        targetUid = getIntent().getStringExtra("uid");
        // A missing extra becomes "", so updateDoneButton can always call equals on oldRemark.
        oldRemark = getIntent().getStringExtra("remark") == null ? "" : getIntent().getStringExtra("remark");
        remarkEdit = (EditText) findViewById(R.id.etRemark);
        labelView = (LabelView) findViewById(R.id.lvLabels);
        groupView = (LabelView) findViewById(R.id.lvGroups);
        doneButton = (Button) findViewById(R.id.btnDone);
        progressView = findViewById(R.id.pbWait);
        // The text is set before the watcher is attached, so filling in the starting remark does
        // not reach afterTextChanged. The button state is then computed once by the explicit call
        // in onCreate.
        remarkEdit.setText(oldRemark);
        remarkEdit.addTextChangedListener(this);
        labelView.setLabelListener(new RemarkLabelListener(this));
        labelView.setInputVisible(true);
        groupView.setLabelListener(new RemarkGroupListener(this));
        doneButton.setOnClickListener(this);
        refreshLabels();
        updateDoneButton();
        // Started only after every view and listener is in place.
        new RemarkRefreshHost(this).start();
    }

    /**
     * Stores the given list itself rather than a copy, then rebuilds the group view from it.
     */
    static void updateRemarkGroups(UserRemarkActivity activity, ArrayList groups) {
        activity.groupList = groups;
        activity.refreshGroups();
    }

    void refreshLabels() {
        labelView.setLabels(names(selectedGroups));
    }

    void refreshGroups() {
        groupView.setLabels(names(groupList));
    }

    void updateDoneButton() {
        // The comparison uses the untrimmed text. For example, with oldRemark "Li" and no groups
        // chosen, the text "Li" disables the button and "Lin" enables it.
        doneButton.setEnabled(!selectedGroups.isEmpty() || !oldRemark.equals(remarkEdit.getText().toString()));
    }

    private static List<String> names(List<PersonGroup> groups) {
        List<String> names = new ArrayList<String>();
        for (PersonGroup g : groups) {
            names.add(g.getName());
        }
        return names;
    }

    @Override
    public void onClick(View v) {
        progressView.setVisibility(View.VISIBLE);
        new RemarkSaveHost(this, remarkEdit.getText().toString().trim()).start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so the button follows the text as it changes.
        updateDoneButton();
    }
}
