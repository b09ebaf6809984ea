/*
 * Keeps SubjectSearchFragment's two lists consistent after a single resource is deleted. The first
 * entry matching cataid and key is removed from displayedResources, the pool that searches run
 * over, and from resources, the matches the adapter shows. Every other event is ignored, so moves,
 * renames, bulk changes and clears leave the search screen as it is.
 */
package com.elnoren.mobile.resource;

import com.fanzhou.util.StringUtil;

import java.util.Iterator;
import java.util.List;

class SearchChangeListener implements ResourceOperationManager.ResourceEventListener {
    final SubjectSearchFragment owner;

    SearchChangeListener(SubjectSearchFragment subjectSearchFragment) {
        this.owner = subjectSearchFragment;
    }

    @Override
    public void onResourceDeleted(Resource item) {
        // Closes any opened row before rows are removed.
        owner.listView.closeOpenedItems();
        Iterator it = owner.displayedResources.iterator();
        while (it.hasNext()) {
            Resource resource = (Resource) it.next();
            if (StringUtil.isEqual(item.getCataid(), resource.getCataid()) && StringUtil.isEqual(item.getKey(), resource.getKey())) {
                it.remove();
                break;
            }
        }
        Iterator it2 = owner.resources.iterator();
        while (it2.hasNext()) {
            Resource shown = (Resource) it2.next();
            if (StringUtil.isEqual(item.getCataid(), shown.getCataid()) && StringUtil.isEqual(item.getKey(), shown.getKey())) {
                it2.remove();
                break;
            }
        }
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCleared() {

    }

    @Override
    public void onResourceMoved(Resource targetRes, Resource movedResource) {

    }

    @Override
    public void onResourcesDeleted(List<Resource> list) {

    }

    @Override
    public void onResourcesMoved(Resource target, List<Resource> list) {

    }

    @Override
    public void onResourceRenamed(Resource resource) {

    }

}
