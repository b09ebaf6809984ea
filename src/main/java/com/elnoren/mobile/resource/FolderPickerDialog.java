package com.elnoren.mobile.resource;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user which of his resource folders to use: the root first, then his folders.
 */
public class FolderPickerDialog extends AlertDialog {

    public interface Callback {
        void onPickFolder(FolderInfo folder);
    }

    private Callback callback;

    public FolderPickerDialog(Context context) {
        super(context);
        final List<FolderInfo> folders = new ArrayList<>();
        List<String> names = new ArrayList<>();
        folders.add(ResourceUtils.getFolderInfo(ResourceUtils.createRootResource()));
        for (Resource resource : ResourceManager.getInstance().getResources()) {
            if ("100000017".equals(resource.getCataid()) && ResourceUtils.getFolderInfo(resource) != null) {
                folders.add(ResourceUtils.getFolderInfo(resource));
            }
        }
        for (FolderInfo folder : folders) {
            names.add(folder.getFolderName());
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (callback != null) {
                    callback.onPickFolder(folders.get(position));
                }
            }
        });
        setTitle("选择文件夹");
        setView(list);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
