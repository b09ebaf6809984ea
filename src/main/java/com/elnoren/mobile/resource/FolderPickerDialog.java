/*
 * Builds a list of folders once when the dialog is created. The root made by createRootResource
 * comes first, then the tree from FavoriteFolderManager in depth-first order. A tap closes the
 * dialog and hands the FolderInfo at that row to the single callback. The two listener setters
 * wrap their listener in that callback, so whichever setter is called last wins.
 */
package com.elnoren.mobile.resource;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elnoren.mobile.yanchengshi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a folder of the favourite folder tree (FavoriteFolderManager), the top folder
 * first, each with the number of entries it holds.
 */
public class FolderPickerDialog extends AlertDialog {

    public interface Callback {
        void onPickFolder(FolderInfo folder);
    }

    public interface OnFolderPickListener {
        void onFolderPicked(FolderInfo folder);
    }

    /** Told the picked folder's id (-1: the root) and name. */
    public interface OnFolderSelectListener {
        void onSelected(long folderId, String folderPath);
    }

    private Callback callback;

    public FolderPickerDialog(Context context) {
        super(context);
        // The two lists run in parallel: row i shows names[i] and picks folders[i], so both must
        // always be added together.
        final List<FolderInfo> folders = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // The root row shows its name only, without a count.
        folders.add(ResourceUtils.getFolderInfo(ResourceUtils.createRootResource()));
        names.add(folders.get(0).getFolderName());
        // Folder -1 is looked up as the top of the tree; if it is missing, the dialog lists the
        // root row alone.
        Folder root = FavoriteFolderManager.getInstance().findFolderById(-1);
        if (root != null) {
            addFolders(root, "", folders, names);
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is closed before the callback runs; with no callback set the tap only
                // closes it.
                dismiss();
                if (callback != null) {
                    callback.onPickFolder(folders.get(position));
                }
            }
        });
        setTitle(context.getString(R.string.resource_pick_folder));
        setView(list);
    }

    /** mode 1: where to add a resource. */
    public FolderPickerDialog(android.app.Activity activity, int mode) {
        this(activity);
    }

    /**
     * Walks depth-first, each level indented two more spaces; for example, A holding B with 3 and
     * 0 entries gives "  A (3)" then "    B (0)". A null sub-list ends that branch.
     */
    private void addFolders(Folder parent, String indent, List<FolderInfo> folders, List<String> names) {
        if (parent.getSubList() == null) {
            return;
        }
        for (Folder folder : parent.getSubList()) {
            folders.add(folder.getFolderInfo());
            names.add(indent + "  " + folder.getFolderInfo().getFolderName() + " ("
                    + FavoriteFolderManager.getInstance().getFolderResourceCount(folder.getFolderInfo().getCfid()) + ")");
            addFolders(folder, indent + "  ", folders, names);
        }
    }

    /**
     * Only one callback is held; a later call replaces the earlier one.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setOnFolderPickListener(final OnFolderPickListener listener) {
        setCallback(new Callback() {
            @Override
            public void onPickFolder(FolderInfo folder) {
                listener.onFolderPicked(folder);
            }
        });
    }

    public void setOnFolderSelectListener(final OnFolderSelectListener listener) {
        setCallback(new Callback() {
            @Override
            public void onPickFolder(FolderInfo folder) {
                // The select listener gets the folder's cfid and name, not its full path.
                listener.onSelected(folder.getCfid(), folder.getFolderName());
            }
        });
    }

    /**
     * Both open and showDialog just show the dialog.
     */
    public void open() {
        show();
    }

    public void showDialog() {
        show();
    }
}
