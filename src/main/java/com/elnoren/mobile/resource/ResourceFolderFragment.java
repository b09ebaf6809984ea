/*
 * Shows one folder of the user's resource tree in a list. On view creation it registers three
 * callback objects with the ResourceOperationManager singleton and starts a load; onDestroyView
 * unregisters them. showResources turns a flat list into a tree and picks the folder to show.
 * showFolder copies that folder's entries into the list the adapter is bound to. Opening a
 * sub-folder happens in place in this same fragment, and an entry moved out of a folder goes to
 * the current folder's parent.
 */
package com.elnoren.mobile.resource;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.app.AppBaseFragment;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.yanchengshi.R;
import com.fanzhou.loader.Result;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * "My resources": the signed-in user's resource list as a folder tree. It shows one folder at a
 * time (argument "folderKey", else the root); a tap opens a sub-folder, a long press offers
 * delete and moving the entry up one folder.
 */
public class ResourceFolderFragment extends AppBaseFragment {

    SwipeListView listView;
    /**
     * Starts as a fresh root, so currentFolder is not null when showActions runs before the first
     * load.
     */
    Resource currentFolder = ResourceOperationManager.createRootResource();
    /**
     * Final and shared with the ArrayAdapter: showFolder replaces its contents in place, so the
     * adapter stays bound to the same list.
     */
    final List<Resource> resources = new ArrayList<>();
    BaseAdapter adapter;
    View operateButton;
    View loadingView;
    View reloadView;
    UserInfo user;
    ResourceOperationManager.LoadListener loadListener;
    private ResourceOperationManager.RefreshListener refreshListener;
    private ResourceOperationManager.ResourceEventListener changeListener;
    private String folderKey;

    public static ResourceFolderFragment newInstance(Bundle args) {
        ResourceFolderFragment fragment = new ResourceFolderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resource_folder, container, false);
        listView = (SwipeListView) view.findViewById(R.id.listView);
        operateButton = view.findViewById(R.id.btnOperate);
        loadingView = view.findViewById(R.id.pbWait);
        reloadView = view.findViewById(R.id.reloadView);
        user = LoginManager.getInstance(getActivity()).getCurrentUser();
        // Null when there are no arguments or no "folderKey" key; the root folder is then shown.
        folderKey = getArguments() == null ? null : getArguments().getString("folderKey");
        // A plain ArrayAdapter would show toString(); getView replaces the text with titleOf,
        // relying on simple_list_item_1 being a single TextView.
        adapter = new ArrayAdapter<Resource>(getActivity(), android.R.layout.simple_list_item_1, resources) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setText(titleOf(getItem(position)));
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Resource res = resources.get(position);
                // Only folders react to a tap; a tap on any other entry does nothing here.
                if (CataidConstants.CATA_ID_17.equals(res.getCataid())) {
                    showFolder(res);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                showActions(resources.get(position));
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        // These callbacks hold this fragment; removing them in onDestroyView stops the manager
        // from calling a fragment whose view is gone.
        loadListener = new ResourceListLoadCallback(this);
        refreshListener = new ResourceRefreshCallback(this);
        changeListener = new ResourceChangeCallback(this);
        ResourceOperationManager manager = ResourceOperationManager.getInstance();
        manager.addLoadListener(loadListener);
        manager.addRefreshListener(refreshListener);
        manager.addResourceListener(changeListener);
        // The listeners are added before loading, so a result posted back from the load reaches
        // them.
        manager.loadResources(getActivity());
        return view;
    }

    @Override
    public void onDestroyView() {
        ResourceOperationManager manager = ResourceOperationManager.getInstance();
        manager.removeLoadListener(loadListener);
        manager.removeRefreshListener(refreshListener);
        manager.removeResourceListener(changeListener);
        super.onDestroyView();
    }

    /** Builds the tree of the loaded list and shows the folder asked for, else the root. */
    void showResources(List<Resource> list) {
        Resource root = ResourceOperationManager.createRootResource();
        // A copy is passed, so whatever buildResourceTree does to its list leaves the caller's
        // list untouched. The whole tree is rebuilt on every load.
        ResourceOperationManager.buildResourceTree(root, new ArrayList<>(list));
        // When there is no key or no match comes back, the root is shown instead.
        Resource folder = folderKey == null ? null : ResourceOperationManager.findResource(root, CataidConstants.CATA_ID_17, folderKey);
        showFolder(folder != null ? folder : root);
    }

    /**
     * The folder shown before is not kept, so opening a sub-folder leaves no way back to it
     * through this method.
     */
    void showFolder(Resource folder) {
        currentFolder = folder;
        resources.clear();
        // A folder whose subResource is null shows an empty list.
        if (folder.getSubResource() != null) {
            resources.addAll(folder.getSubResource());
        }
        adapter.notifyDataSetChanged();
    }

    /** A pull-down refresh finished. */
    void onRefreshComplete() {
        loadingView.setVisibility(View.GONE);
    }

    private void showActions(final Resource res) {
        // The current folder's parent is the target for moving up. At the top level it is null, so
        // only delete is offered.
        final Resource parent = currentFolder.getParent();
        String[] actions = parent == null ? new String[]{getString(R.string.resource_delete)}
                : new String[]{getString(R.string.resource_delete), getString(R.string.resource_move_up)};
        new AlertDialog.Builder(getActivity()).setItems(actions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is delete in both arrays, so any other index can only be "move up",
                // which exists only when parent is not null.
                if (which == 0) {
                    ResourceOperationManager.getInstance().deleteResource(getActivity(), res, new ResourceDeleteCallback(ResourceFolderFragment.this));
                } else {
                    moveResource(res, parent);
                }
            }
        }).show();
    }

    /** Moves one entry into the folder dest; on success the tree is updated in place. */
    void moveResource(final Resource res, final Resource dest) {
        // moveResources takes a list; a single entry is wrapped in one.
        List<Resource> list = new ArrayList<>();
        list.add(res);
        ResourceOperationManager.getInstance().moveResources(getActivity(), dest, list, new ResourceOperationManager.OperationCallback() {
            @Override
            public void onStart(Resource resource) {
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish(Resource resource, Result result) {
                loadingView.setVisibility(View.GONE);
                // On status 1 the tree is updated through notifyResourceMoved rather than by a
                // reload. Any other status shows the server's or the error's message while the
                // fragment is not finishing.
                if (result.getStatus() == 1) {
                    ResourceOperationManager.getInstance().notifyResourceMoved(dest, res);
                } else if (!isFinishing()) {
                    com.fanzhou.util.ToastUtil.showToast(getActivity(), result.getMessage());
                }
            }
        });
    }

    /** The title its content names (read as the search reads it), else its catalogue name or key. */
    public static String titleOf(Resource res) {
        // getContents parses the content again on each call, so every row bind pays for a parse.
        Object contents = res.getContents();
        String title = null;
        if (contents instanceof FolderInfo) {
            // A folder's name is returned as it is, even when null; unlike the other types, it
            // never falls back to the catalogue name or key.
            return ((FolderInfo) contents).getFolderName();
        } else if (contents instanceof AppInfo) {
            title = ((AppInfo) contents).getName();
        } else if (contents instanceof Course) {
            title = ((Course) contents).name;
        } else if (contents instanceof Clazz) {
            title = ((Clazz) contents).course.name;
        } else if (contents instanceof RssChannelInfo) {
            title = ((RssChannelInfo) contents).getChannel();
        } else if (contents instanceof ResVideo) {
            title = ((ResVideo) contents).getTitle();
        } else if (contents instanceof ResWeb) {
            title = ((ResWeb) contents).getResTitle();
        } else if (contents instanceof Region) {
            title = ((Region) contents).getName();
        } else if (contents instanceof YunPan) {
            title = ((YunPan) contents).getName();
        } else if (contents instanceof ResTopic) {
            title = ((ResTopic) contents).getTitle();
        } else if (contents instanceof ResNote) {
            title = ((ResNote) contents).getTitle();
        }
        if (title != null) {
            return title;
        }
        // Used when no title was found. For example, an entry with an unknown cataid and cataName
        // "Videos" gives "Videos", and one without a cataName gives its key.
        return res.getCataName() != null ? res.getCataName() : res.getKey();
    }
}
