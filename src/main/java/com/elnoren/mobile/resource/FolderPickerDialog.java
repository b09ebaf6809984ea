package com.elnoren.mobile.resource;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elnoren.mobile.yanchengshi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a folder of the user's resources (the top, id -1, or a folder: cataid 100000017, its id
 * the key) for something to be added to.
 */
public class FolderPickerDialog {

    /** Told the picked folder's id and path. */
    public interface OnFolderSelectListener2 {
        void onSelected(long folderId, String folderPath);
    }

    private final Activity activity;
    private OnFolderSelectListener2 onFolderSelectListener;

    /** mode 1: pick where to add a resource. */
    public FolderPickerDialog(Activity activity, int mode) {
        this.activity = activity;
    }

    public void setOnFolderSelectListener(OnFolderSelectListener2 listener) {
        this.onFolderSelectListener = listener;
    }

    public void showDialog() {
        final List<Long> ids = new ArrayList<>();
        final List<String> paths = new ArrayList<>();
        ids.add(-1L);
        paths.add("/");
        for (Resource resource : ResourceManager.getInstance().getResources()) {
            Object folder = resource.getContents();
            if ("100000017".equals(resource.getCataid()) && folder instanceof FolderInfo) {
                try {
                    ids.add(Long.parseLong(resource.getKey()));
                    paths.add("/" + ((FolderInfo) folder).getFolderName());
                } catch (NumberFormatException e) {
                    // a folder without a numeric id cannot hold resources
                }
            }
        }
        new AlertDialog.Builder(activity).setTitle(R.string.folder_picker_title)
                .setItems(paths.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onFolderSelectListener != null) {
                            onFolderSelectListener.onSelected(ids.get(which), paths.get(which));
                        }
                    }
                }).show();
    }
}
