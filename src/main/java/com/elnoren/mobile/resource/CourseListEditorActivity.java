/*
 * Shows the user's course list for ticking, and the delete or move of the ticked entries goes
 * through the shared ResourceOperator singleton. The adapter and this screen share the same
 * selectedResources list, so ticks made in rows become the selection here at once. The moving flag
 * switches between edit mode and move mode. Edit mode shows tick boxes and enables the action
 * buttons when something is ticked. Move mode replaces the list with folders, and tapping one is
 * meant for moveTo. The load and edit callbacks are registered in onCreate and unregistered in
 * onDestroy.
 */
package com.elnoren.mobile.resource;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.resource.dao.ResourceCache;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.yanchengshi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the user's course list (ResourceOperator): the courses of one folder (extra "folderKey")
 * are ticked, then deleted or moved; in move mode the top folder and every folder are listed and a
 * tap moves the selection there. Extra "editType" 0 moves the whole selection, otherwise its
 * first course only, and a delete then closes the screen.
 */
public class CourseListEditorActivity extends Activity {

    Button btnOperate;
    View loadingView;
    UserInfo account;
    Resource currentFolder;
    final List<Resource> resourceList = new ArrayList<>();
    final List<Resource> selectedResources = new ArrayList<>();
    BaseAdapter adapter;
    String targetKey;
    int editType;
    ResourceCache resourceDao;
    private boolean moving;
    private Button btnMove;
    /**
     * Kept as fields so the very same instances can be removed in onDestroy.
     */
    private final CourseLoadCallback loadCallback = new CourseLoadCallback(this);
    private final CourseEditCallback editCallback = new CourseEditCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_list_editor);
        // The remove button of the shared layout is not used on this screen.
        findViewById(R.id.btnRemove).setVisibility(View.GONE);
        targetKey = getIntent().getStringExtra("folderKey");
        editType = getIntent().getIntExtra("editType", 0);
        account = LoginManager.getInstance(this).getCurrentUser();
        resourceDao = new ResourceCache(this);
        loadingView = findViewById(R.id.pbWait);
        btnOperate = (Button) findViewById(R.id.btnAction);
        btnMove = (Button) findViewById(R.id.btnMove);
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new EditorListAdapter(this, resourceList, selectedResources, new EditorListAdapter.Editor() {
            @Override
            public boolean isSelecting() {
                return isEditMode();
            }

            @Override
            public void onSelectionChanged() {
                updateViews();
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CourseItemClickListener(this));
        btnOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseListEditorActivity act = CourseListEditorActivity.this;
                // A copy of the selection is handed over, so later ticks do not change the running
                // request.
                ResourceOperator.getInstance().deleteResources(act, new ArrayList<>(selectedResources),
                        editType == 0 ? new CourseRequestCallback(act) : new CourseDeleteRequestCallback(act));
            }
        });
        btnMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering move mode hides the tick boxes and disables both buttons through
                // isEditMode and updateViews.
                moving = true;
                List<Resource> folders = new ArrayList<>();
                Resource root = ResourceOperationManager.getRootResource(currentFolder);
                folders.add(root);
                // The list grows while it is walked by index, so folders at every depth under the
                // root are collected, parents before children; for example, a root holding folder
                // A that holds B gives [root, A, B]. Only children with cataid CATA_ID_17 count as
                // folders.
                for (int i = 0; i < folders.size(); i++) {
                    for (Resource child : folders.get(i).getSubResource()) {
                        if (CataidConstants.CATA_ID_17.equals(child.getCataid())) {
                            folders.add(child);
                        }
                    }
                }
                resourceList.clear();
                resourceList.addAll(folders);
                adapter.notifyDataSetChanged();
                updateViews();
            }
        });
        // Listeners are added before reload, so the result of this load reaches them.
        ResourceOperator.getInstance().addLoadListener(loadCallback);
        ResourceOperator.getInstance().addOperationCallback(editCallback);
        updateViews();
        loadingView.setVisibility(View.VISIBLE);
        ResourceOperator.getInstance().reload(this);
    }

    @Override
    protected void onDestroy() {
        ResourceOperator.getInstance().removeLoadListener(loadCallback);
        ResourceOperator.getInstance().removeOperationCallback(editCallback);
        super.onDestroy();
    }

    boolean isEditMode() {
        return !moving;
    }

    boolean isMoveMode() {
        return moving;
    }

    /** A folder other than the one the selection is in. */
    boolean canMoveTo(Resource folder) {
        // Returns false when any ticked entry already sits in this folder; for example, a ticked
        // entry with cfid 5 rules out a folder whose cfid is 5. A folder cfid of -2 is also
        // refused.
        long cfid = ResourceUtils.getFolderInfo(folder).getCfid();
        for (Resource selected : selectedResources) {
            if (selected.getCfid() == cfid) {
                return false;
            }
        }
        return cfid != -2L;
    }

    void moveTo(Resource folder) {
        ResourceOperator.getInstance().moveResources(this, folder, new ArrayList<>(selectedResources),
                new CourseMoveRequestCallback(this, folder));
    }

    void showFolder(Resource folder) {
        currentFolder = folder;
        resourceList.clear();
        resourceList.addAll(folder.getSubResource());
        adapter.notifyDataSetChanged();
        updateViews();
    }

    void updateViews() {
        // Both buttons need a non-empty selection and must not be in move mode.
        boolean any = !selectedResources.isEmpty() && isEditMode();
        btnOperate.setEnabled(any);
        btnMove.setEnabled(any);
    }
}
