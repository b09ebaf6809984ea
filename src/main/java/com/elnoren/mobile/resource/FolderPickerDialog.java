package com.elnoren.mobile.resource;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.elnoren.mobile.yanchengshi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a folder of the favourite folder tree (FavoriteFolderManager), the top folder
 * first, each with the number of entries it holds.
 */
public class FolderPickerDialog {

    public interface OnFolderPickListener {
        void onFolderPicked(FolderInfo folder);
    }

    private final Context context;
    private OnFolderPickListener listener;

    public FolderPickerDialog(Context context) {
        this.context = context;
    }

    public void setOnFolderPickListener(OnFolderPickListener listener) {
        this.listener = listener;
    }

    public void open() {
        final List<FolderInfo> folders = new ArrayList<>();
        List<String> names = new ArrayList<>();
        folders.add(ResourceUtils.getFolderInfo(ResourceUtils.createRootResource()));
        names.add(folders.get(0).getFolderName());
        Folder root = FavoriteFolderManager.getInstance().findFolderById(-1);
        if (root != null) {
            addFolders(root, "", folders, names);
        }
        new AlertDialog.Builder(context).setTitle(R.string.resource_pick_folder)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onFolderPicked(folders.get(which));
                        }
                    }
                }).show();
    }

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
}
