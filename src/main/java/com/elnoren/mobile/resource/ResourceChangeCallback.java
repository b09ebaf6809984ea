/*
 * Keeps a ResourceFolderFragment's in-memory resource tree and visible list in step with
 * ResourceOperationManager events. Single delete and move events find the affected node by cataid
 * and key, starting at the root of the fragment's current folder, and edit the tree in place. Bulk
 * and clear events only empty the visible list, and a rename requests a full reload. The
 * single-item handlers close the loading dialog, and delete and rename re-enable the operate
 * button and hide the spinner that ResourceDeleteCallback.onStart turned on.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.mobile.webapp.ui.LoadingDialogManager;
import com.fanzhou.util.StringUtil;

import java.util.Iterator;
import java.util.List;

class ResourceChangeCallback implements ResourceOperationManager.ResourceEventListener {
    final ResourceFolderFragment owner;

    ResourceChangeCallback(ResourceFolderFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResourceDeleted(Resource item) {
        LoadingDialogManager.getInstance().dismiss();
        // Collapses any swiped-open row before rows change under it.
        owner.listView.closeOpenedItems();
        // The event's item may be a different instance from the tree node, so the node is found by
        // cataid and key. If it is not in the tree, the method returns before the list, button or
        // spinner are touched.
        Resource resource = ResourceOperationManager.findResource(ResourceOperationManager.getRootResource(owner.currentFolder), item.getCataid(), item.getKey());
        if (resource == null) {
            return;
        }
        // Only the first child matching cataid and key is removed from the parent, which detaches
        // the node from the tree.
        Iterator it = resource.getParent().getSubResource().iterator();
        while (it.hasNext()) {
            Resource child = (Resource) it.next();
            if (StringUtil.isEqual(item.getCataid(), child.getCataid()) && StringUtil.isEqual(item.getKey(), child.getKey())) {
                it.remove();
                break;
            }
        }

        // The visible list holds its own references, so it is pruned separately; again only the
        // first match goes.
        Iterator it2 = owner.resources.iterator();
        while (it2.hasNext()) {
            Resource shown = (Resource) it2.next();
            if (StringUtil.isEqual(item.getCataid(), shown.getCataid()) && StringUtil.isEqual(item.getKey(), shown.getKey())) {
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
        Resource rootResource = ResourceOperationManager.getRootResource(owner.currentFolder);
        Resource movedResource = ResourceOperationManager.findResource(rootResource, movedItem.getCataid(), movedItem.getKey());
        if (movedResource == null) {
            return;
        }
        Iterator it = movedResource.getParent().getSubResource().iterator();
        Resource removedSubResource = null;
        while (it.hasNext()) {
            Resource child = (Resource) it.next();
            if (StringUtil.isEqual(movedItem.getCataid(), child.getCataid()) && StringUtil.isEqual(movedItem.getKey(), child.getKey())) {
                it.remove();
                removedSubResource = child;
                break;
            }
        }

        if (removedSubResource == null) {
            return;
        }
        // The node takes the target folder's cfid before it is inserted anywhere.
        removedSubResource.setCfid(ResourceUtils.getFolderInfo(targetFolder).getCfid());
        // The destination is looked up in the tree. If it is absent, the node stays detached and
        // only the redraw below follows.
        Resource destFolder = ResourceOperationManager.findResource(rootResource, targetFolder.getCataid(), targetFolder.getKey());
        if (destFolder != null) {
            removedSubResource.setParent(destFolder);
            List subResource = destFolder.getSubResource();
            // Inserted before the first child whose cataid is not CATA_ID_17, so those entries
            // keep the top; after them when every child is CATA_ID_17.
            if (!subResource.isEmpty()) {
                for (int i = 0; i < subResource.size(); i++) {
                    if (!StringUtil.isEqual(((Resource) subResource.get(i)).getCataid(), CataidConstants.CATA_ID_17)) {
                        destFolder.getSubResource().add(i, removedSubResource);
                        break;
                    }
                }
                if (!subResource.contains(removedSubResource)) {
                    subResource.add(removedSubResource);
                }
            } else {
                // An empty destination takes the node as its only child.
                destFolder.getSubResource().add(0, removedSubResource);
            }
        }
        // The current folder is found again in the edited tree so the redraw uses live nodes; if
        // it has gone, the root is shown instead.
        Resource shownFolder = ResourceOperationManager.findResource(rootResource, owner.currentFolder.getCataid(), owner.currentFolder.getKey());
        if (shownFolder == null) {
            shownFolder = rootResource;
        }
        owner.showFolder(shownFolder);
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
        // No tree patching happens here; the manager is asked to reload all resources.
        ResourceOperationManager.getInstance().loadResources(owner.getActivity());
        owner.operateButton.setEnabled(true);
        owner.loadingView.setVisibility(View.GONE);
    }

}
