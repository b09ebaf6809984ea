/*
 * Screen for browsing a group's topic folder tree on behalf of one topic. On attach it gets the
 * shared folder manager and the logged-in user. On view creation it reads the topic, group and an
 * optional folder from the arguments, builds the list, and asks the manager to load the group's
 * folder tree, with results handed to loadCallback. currentFolder is the node being shown:
 * showFolder rebuilds the flat folders list from its children, and back moves to its parent until
 * the root (id 0) is reached. A folder made in the create-folder activity is inserted at the front
 * of the current folder's children, and onDestroy clears the manager's callbacks.
 */
package com.elnoren.mobile.group.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.app.AppBaseFragment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.ui.TopicCreateFolderActivity;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.yanchengshi.R;

import java.util.ArrayList;
import java.util.List;

public class TopicFolderListFragment extends AppBaseFragment implements View.OnClickListener {
    /**
     * This request code identifies the create-folder result in onActivityResult.
     */
    private static final int REQUEST_CREATE_FOLDER = 240;
    View loadingView;
    private Button leftButton;
    Activity activity;
    private TextView titleView;
    private Button rightButton;
    private RecyclerView folderList;
    private TopicFolderAdapter adapter;
    Topic topic;
    private Group group;
    private TopicFolder currentFolder;
    TopicFolder rootFolder;
    /**
     * The adapter holds this same list object, so showFolder must clear and refill it in place
     * rather than replace it.
     */
    private List<TopicFolder> folders = new ArrayList<>();
    TopicFolderManager folderManager;
    private UserInfo user;
    /**
     * Both callbacks are created once per fragment and passed to the manager on every load it
     * starts.
     */
    private TopicFolderManager.FolderListCallback loadCallback = new FolderListLoadHandler(this);
    private TopicFolderManager.FolderOperationCallback operationCallback = new FolderOperationHandler(this);

    /**
     * Answers the adapter's per-row questions and clicks using this fragment's state.
     */
    private class FolderActionCallback implements TopicFolderAdapter.OnFolderActionListener {
        private FolderActionCallback() {
        }

        @Override
        public void onFolderClick(TopicFolder folder) {
            // A row tap asks the manager to load that folder's children for this user and topic;
            // the results go to operationCallback.
            folderManager.loadChildFolders(
                    activity, user, folder, topic, operationCallback);
        }

        @Override
        public boolean hasSubFolders(TopicFolder folder) {
            // A folder has sub-folders only if its list is non-null and has at least one entry;
            // both null and empty give false.
            return (folder.getFolders() == null || folder.getFolders().isEmpty()) ? false : true;
        }

        @Override
        public void onEnterFolder(TopicFolder folder) {
            showFolder(folder);
        }

        @Override
        public boolean isCurrentFolder(TopicFolder folder) {
            // The row is compared by id with rootFolder, the argument folder or a synthetic root
            // of id 0, not with currentFolder; the matching row is shown greyed.
            return rootFolder.getId() == folder.getId();
        }
    }

    public static TopicFolderListFragment newInstance(Bundle arguments) {
        TopicFolderListFragment fragment = new TopicFolderListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        folderManager = TopicFolderManager.getInstance();
        user = LoginManager.getInstance(activity).getUser();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topicfolder_list, null);
        // If the arguments are missing or incomplete, the host activity is finished and no view is
        // returned.
        if (readArguments()) {
            initViews(view);
            loadRootFolders();
            return view;
        }
        getActivity().finish();
        return null;
    }

    private void loadRootFolders() {
        // The application context is passed, so the load does not hold on to the activity.
        folderManager.loadFolders(
                activity.getApplicationContext(), group, loadCallback);
    }

    /**
     * This needs folderManager, which onAttach sets up before the view is created. It returns
     * false when there is no bundle or when the topic or group is missing.
     */
    private boolean readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return false;
        }
        topic = args.getParcelable("topic");
        group = args.getParcelable("group");
        rootFolder = args.getParcelable("mfolder");
        // Without a folder argument, a synthetic root with id 0 becomes the folder treated as
        // current by isCurrentFolder.
        if (rootFolder == null) {
            rootFolder = folderManager.createRootFolder();
        }
        if (topic == null || group == null) {
            return false;
        }
        // Browsing starts at a fresh root with id 0, so pressing back before opening any folder
        // finishes the activity.
        currentFolder = folderManager.createRootFolder();
        return true;
    }

    private void setTitle(String title) {
        titleView.setText(title);
    }

    private void initViews(View root) {
        leftButton = (Button) root.findViewById(com.fanzhou.core.R.id.btnLeft);
        rightButton = (Button) root.findViewById(com.fanzhou.core.R.id.btnRight);
        titleView = (TextView) root.findViewById(io.vov.vitamio.R.id.tvTitle);
        folderList = (RecyclerView) root.findViewById(R.id.rvTopicFolderList);
        loadingView = root.findViewById(R.id.loadView);
        adapter = new TopicFolderAdapter(folders);
        adapter.setFolderActionListener(new FolderActionCallback());
        folderList.setLayoutManager(new LinearLayoutManager(activity));
        folderList.setAdapter(adapter);
        // The group name is the title until showFolder replaces it with a folder's name.
        setTitle(group.getName());
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // The right button is shown with a create-folder image and opens the creation screen.
        rightButton.setBackgroundResource(R.drawable.note_create_folder);
        rightButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.fanzhou.core.R.id.btnLeft) {
            onBackPressed();
        } else if (id == com.fanzhou.core.R.id.btnRight) {
            openCreateFolder();
        }
    }

    /**
     * Starts the create-folder screen in create mode for this group; the new folder comes back
     * through onActivityResult.
     */
    private void openCreateFolder() {
        Intent intent = new Intent(getActivity(), TopicCreateFolderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCreate", true);
        bundle.putParcelable("groupInfo", group);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CREATE_FOLDER);
    }

    /**
     * Rebuilds the visible rows from a folder's children and makes that folder the current one. A
     * null child list is treated as empty.
     */
    void showFolder(TopicFolder folder) {
        currentFolder = folder;
        setTitle(folder.getName());
        List<TopicFolder> subFolders = folder.getFolders();
        if (subFolders == null) {
            subFolders = new ArrayList<>();
        }
        folders.clear();
        // At the root a fresh synthetic root row is placed first, so it stays available as a
        // choice. For example, a root with 3 children shows 4 rows.
        if (currentFolder.getId() == 0) {
            folders.add(folderManager.createRootFolder());
        }
        folders.addAll(subFolders);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the singleton's list and operation callbacks; the manager's notify methods then
        // skip posting, so late results do not reach this destroyed fragment.
        folderManager.release();
    }

    @Override
    public boolean onBackPressed() {
        // Away from the root, back shows the parent folder. This relies on parent links set when
        // the tree was parsed or when a folder was added here.
        if (currentFolder.getId() != 0) {
            showFolder(currentFolder.getParentFolder());
        } else {
            getActivity().finish();
        }
        // false is returned on both paths.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent is ignored, and the result code is not checked.
        if (requestCode == REQUEST_CREATE_FOLDER && data != null) {
            Bundle extras = data.getExtras();
            int folderType = extras.getInt("folderType");
            // Only folderType 1 inserts a folder; other values change nothing.
            if (folderType == 1) {
                TopicFolder topicFolder = extras.getParcelable("topicFolder");
                if (topicFolder != null) {
                    // Integer.parseInt requires the group id to be a decimal integer string.
                    topicFolder.setCircleId(Integer.parseInt(this.group.getId()));
                    topicFolder.setParentFolder(this.currentFolder);
                    topicFolder.setPid(this.currentFolder.getId());
                    // The new folder goes to the front of the children. At the root it becomes row
                    // 1, because the synthetic root row stays at row 0.
                    this.currentFolder.getFolders().add(0, topicFolder);
                    showFolder(this.currentFolder);
                }
            }
        }
    }
}
