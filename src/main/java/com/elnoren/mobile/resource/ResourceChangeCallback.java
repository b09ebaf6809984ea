package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.mobile.webapp.ui.LoadingDialogManager;
import com.fanzhou.util.StringUtil;

import java.util.Iterator;
import java.util.List;

/**
 * Keeps the fragment's cached folder tree and visible list in step with resource events.
 */
class ResourceChangeCallback implements ResourceManager2.ResourceEventListener {
    final ResourceFolderFragment owner;

    ResourceChangeCallback(ResourceFolderFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResourceDeleted(Resource item) {
        LoadingDialogManager.getInstance().dismiss();
        owner.listView.closeOpenedItems();
        // The lookup starts from the tree root, so items in folders other than the current one are
        // found too.
        Resource resource = ResourceManager2.findResource(ResourceManager2.getRootResource(owner.currentFolder), item.getCataid(), item.getKey());
        if (resource == null) {
            return;
        }
        // Only the first match by cataid and key is removed; duplicates with the same pair stay.
        Iterator it = resource.getParent().getSubResource().iterator();
        while (it.hasNext()) {
            Resource resource2 = (Resource) it.next();
            if (StringUtil.isEqual(item.getCataid(), resource2.getCataid()) && StringUtil.isEqual(item.getKey(), resource2.getKey())) {
                it.remove();
                break;
            }
        }

        // The visible list is a separate collection and must be pruned too, or the adapter would
        // still show the item.
        Iterator it2 = owner.resources.iterator();
        while (it2.hasNext()) {
            Resource resource3 = (Resource) it2.next();
            if (StringUtil.isEqual(item.getCataid(), resource3.getCataid()) && StringUtil.isEqual(item.getKey(), resource3.getKey())) {
                it2.remove();
                break;
            }
        }
        owner.adapter.notifyDataSetChanged();
        owner.operateButton.setEnabled(true);
        owner.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onResourceMoved(Resource targetFolder, Resource movedItem) {
        LoadingDialogManager.getInstance().dismiss();
        Resource rootResource = ResourceManager2.getRootResource(owner.currentFolder);
        Resource findResource = ResourceManager2.findResource(rootResource, movedItem.getCataid(), movedItem.getKey());
        if (findResource == null) {
            return;
        }
        // The moved item is detached from its old parent before being attached to the target.
        Iterator it = findResource.getParent().getSubResource().iterator();
        Resource removedSubResource = null;
        while (it.hasNext()) {
            Resource resource2 = (Resource) it.next();
            if (StringUtil.isEqual(movedItem.getCataid(), resource2.getCataid()) && StringUtil.isEqual(movedItem.getKey(), resource2.getKey())) {
                it.remove();
                removedSubResource = resource2;
                break;
            }
        }

        if (removedSubResource == null) {
            return;
        }
        // The folder id is updated even if the target folder is not in the cached tree.
        removedSubResource.setCfid(ResourceUtils.getFolderInfo(targetFolder).getCfid());
        Resource findResource2 = ResourceManager2.findResource(rootResource, targetFolder.getCataid(), targetFolder.getKey());
        if (findResource2 != null) {
            removedSubResource.setParent(findResource2);
            List subResource = findResource2.getSubResource();
            // Inserted before the first child whose cataid is not CATA_ID_17, so those entries
            // keep the top; after them when every child is CATA_ID_17.
            if (!subResource.isEmpty()) {
                for (int i = 0; i < subResource.size(); i++) {
                    if (!StringUtil.isEqual(((Resource) subResource.get(i)).getCataid(), CataidConstants.CATA_ID_17)) {
                        findResource2.getSubResource().add(i, removedSubResource);
                        break;
                    }
                }
                if (!subResource.contains(removedSubResource)) {
                    subResource.add(removedSubResource);
                }
            } else {
                findResource2.getSubResource().add(0, removedSubResource);
            }
        }
        // Falls back to the root when the current folder no longer exists in the tree.
        Resource findResource3 = ResourceManager2.findResource(rootResource, owner.currentFolder.getCataid(), owner.currentFolder.getKey());
        if (findResource3 == null) {
            findResource3 = rootResource;
        }
        owner.showFolder(findResource3);
    }

    @Override
    public void onResourcesDeleted(List<Resource> list) {
        // Bulk changes only clear the visible list, and the adapter is told of it.
        owner.resources.clear();
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onResourcesMoved(Resource targetFolder, List<Resource> movedItems) {
        owner.resources.clear();
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCleared() {
        owner.resources.clear();
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onResourceRenamed(Resource target) {
        LoadingDialogManager.getInstance().dismiss();
        owner.listView.closeOpenedItems();
        // A rename reloads the whole list rather than patching one entry.
        ResourceManager2.getInstance().loadResources(owner.getActivity());
        owner.operateButton.setEnabled(true);
        owner.loadingView.setVisibility(View.GONE);
    }

}
