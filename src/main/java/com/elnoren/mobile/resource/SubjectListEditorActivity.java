/*
 * Edits the subject list held by ResourceOperationManager. onCreate reads folderKey and moveMode
 * from the intent, registers a refresh listener and this activity as a resource listener, and asks
 * the manager to refresh; showFolder then fills the list with one folder's children. While moving
 * is false the screen is in select mode, and the three buttons act on a copy of selectedResources:
 * delete it, remove it, or switch to move mode and refresh again. In move mode canMoveTo and
 * moveTo choose the target folder. All resource events go to a ResourceEditorListener, and
 * onDestroy unregisters both listeners.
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
 * Edits the user's subject list (ResourceOperationManager): in select mode the entries of one folder
 * (extra "folderKey") are ticked, then deleted, removed from the list, or moved; in move mode the
 * folders are listed, the top one first, and a tap moves the selection there.
 */
public class SubjectListEditorActivity extends Activity implements ResourceOperationManager.ResourceEventListener {

    Button btnAction;
    View loadingView;
    UserInfo userInfo;
    Resource currentFolder;
    final List<Resource> resourceList = new ArrayList<>();
    final List<Resource> selectedResources = new ArrayList<>();
    BaseAdapter adapter;
    String folderKey;
    /** 0 moves the whole selection, otherwise only its first entry. */
    int moveMode;
    ResourceCache resourceDao;
    /**
     * The only switch between select and move mode; the move button sets it true and no code here
     * clears it.
     */
    private boolean moving;
    private Button btnRemove;
    private Button btnMove;
    private final ResourceEditorListener editorListener = new ResourceEditorListener(this);
    private final FolderRefreshListener refreshListener = new FolderRefreshListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_list_editor);
        folderKey = getIntent().getStringExtra("folderKey");
        moveMode = getIntent().getIntExtra("moveMode", 0);
        userInfo = LoginManager.getInstance(this).getCurrentUser();
        resourceDao = new ResourceCache(this);
        loadingView = findViewById(R.id.pbWait);
        btnAction = (Button) findViewById(R.id.btnAction);
        btnRemove = (Button) findViewById(R.id.btnRemove);
        btnMove = (Button) findViewById(R.id.btnMove);
        ListView listView = (ListView) findViewById(R.id.listView);
        // The adapter shares this activity's resourceList and selectedResources, so changing those
        // lists and calling notifyDataSetChanged updates the rows. The Editor hooks let rows ask
        // for the mode and update the buttons when the selection changes.
        adapter = new EditorListAdapter(this, resourceList, selectedResources, new EditorListAdapter.Editor() {
            @Override
            public boolean isSelecting() {
                return isSelectMode();
            }

            @Override
            public void onSelectionChanged() {
                updateEditState();
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new EditorItemClickListener(this));
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A copy of the selection is passed, so later taps that change selectedResources
                // leave the request unchanged.
                ResourceOperationManager.getInstance().deleteResources(SubjectListEditorActivity.this,
                        new ArrayList<>(selectedResources), new DeleteCallback(SubjectListEditorActivity.this));
            }
        });
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResourceOperationManager.getInstance().removeResources(SubjectListEditorActivity.this,
                        new ArrayList<>(selectedResources), new MoveCallback(SubjectListEditorActivity.this));
            }
        });
        btnMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Move mode is set before the refresh, so isSelectMode already returns false by
                // the time the refresh's listener runs.
                moving = true;
                ResourceOperationManager.getInstance().refreshResources(SubjectListEditorActivity.this, false);
            }
        });
        // Both listeners are registered before the first refresh so its result reaches them;
        // onDestroy removes the same two.
        ResourceOperationManager.getInstance().addRefreshListener(refreshListener);
        ResourceOperationManager.getInstance().addResourceListener(this);
        // Disables the buttons at the start, since the selection is still empty.
        updateEditState();
        ResourceOperationManager.getInstance().refreshResources(this, false);
    }

    @Override
    protected void onDestroy() {
        ResourceOperationManager.getInstance().removeRefreshListener(refreshListener);
        ResourceOperationManager.getInstance().removeResourceListener(this);
        super.onDestroy();
    }

    boolean isSelectMode() {
        return !moving;
    }

    boolean isMoveMode() {
        return moving;
    }

    /** Only a folder that is not itself being moved can take the selection. */
    boolean canMoveTo(Resource folder) {
        // Only folder entries (CATA_ID_17) can be targets.
        if (!CataidConstants.CATA_ID_17.equals(folder.getCataid())) {
            return false;
        }
        for (Resource selected : selectedResources) {
            // A selected folder cannot receive the move: with folder A selected, tapping A returns
            // false, while another folder B returns true.
            if (CataidConstants.CATA_ID_17.equals(selected.getCataid()) && selected.getKey().equals(folder.getKey())) {
                return false;
            }
        }
        return true;
    }

    void moveTo(Resource folder) {
        ResourceOperationManager.getInstance().moveResources(this, folder, new ArrayList<>(selectedResources),
                new MoveToFolderCallback(this, folder));
    }

    void showFolder(Resource folder) {
        currentFolder = folder;
        resourceList.clear();
        // Replaces the rows with the folder's children; the selection is kept, not cleared.
        resourceList.addAll(folder.getSubResource());
        adapter.notifyDataSetChanged();
        updateEditState();
    }

    void updateEditState() {
        // The buttons are enabled only with at least one entry selected and while not moving, so
        // in move mode all three stay disabled.
        boolean any = !selectedResources.isEmpty() && isSelectMode();
        btnAction.setEnabled(any);
        btnRemove.setEnabled(any);
        btnMove.setEnabled(any);
    }

    /**
     * Each ResourceEventListener method forwards to editorListener, which holds the reactions to
     * the manager's events.
     */
    @Override
    public void onResourceDeleted(Resource resource) {
        editorListener.onResourceDeleted(resource);
    }

    @Override
    public void onResourcesDeleted(List<Resource> resources) {
        editorListener.onResourcesDeleted(resources);
    }

    @Override
    public void onResourcesMoved(Resource destFolder, List<Resource> resources) {
        editorListener.onResourcesMoved(destFolder, resources);
    }

    @Override
    public void onResourceMoved(Resource destFolder, Resource resource) {
        editorListener.onResourceMoved(destFolder, resource);
    }

    @Override
    public void onResourceRenamed(Resource resource) {
        editorListener.onResourceRenamed(resource);
    }

    @Override
    public void onCleared() {
        editorListener.onCleared();
    }
}
