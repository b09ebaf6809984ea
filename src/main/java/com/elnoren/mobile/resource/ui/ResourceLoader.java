/*
 * Loads the current user's resources from the local ResourceDao on a background thread, controlled
 * by the Bundle passed in. In plain mode it returns either all of the user's resources or one
 * folder's, with entries whose topsign is 1 moved to the front. In tree mode it builds a tree
 * under a new root resource by matching cfids against each parent's folder info, and keeps entries
 * that ResourceUtils.matchesAny accepts against supports. It then prunes branches that hold no
 * leaf matching expNames and returns the root's children.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceUtils;
import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.util.StringUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

public class ResourceLoader extends AsyncTaskLoader {

    /**
     * Holds the application context, so the loader keeps no reference to the Activity that created
     * it.
     */
    private Context context;

    private Bundle args;

    public ResourceLoader(Context context, Bundle args) {
        super(context);
        this.context = context.getApplicationContext();
        this.args = args;
    }

    @Override
    protected void onStartLoading() {
        // Forces a fresh load on every start and delivers no cached result first, so each start
        // queries the database again.
        forceLoad();
    }

    @Override
    public Object loadInBackground() {
        return loadResources();
    }

    public List<Resource> loadResources() {
        // Missing keys fall back to the Bundle defaults: folderId 0, cleanMode false, and null for
        // both lists.
        long folderId = args.getLong("folderId");
        boolean needTree = args.getBoolean("cleanMode");
        ArrayList<String> expNames = args.getStringArrayList("supportsExpName");
        ArrayList<String> supports = args.getStringArrayList("supports");
        if (needTree) {
            UserInfo user = LoginManager.getInstance(context).getCurrentUser();
            List<Resource> allResources = ResourceDao.getInstance(context)
                    .getResourcesByUser(user.getId());
            // Move pinned resources (topsign == 1) to the front
            List<Resource> topResources = new ArrayList<Resource>();
            // Removing through the iterator avoids a ConcurrentModificationException. Relative
            // order is kept in both groups: [A, B(top), C, D(top)] becomes [B, D, A, C].
            for (Iterator<Resource> iterator = allResources.iterator(); iterator
                    .hasNext(); ) {
                Resource resource = iterator.next();
                if (resource.getTopsign() == 1) {
                    topResources.add(resource);
                    iterator.remove();
                }
            }
            allResources.addAll(0, topResources);
            topResources.clear();
            Resource rootResource = ResourceUtils.createRootResource();
            // buildTree reads allResources in order, so the pinned-first ordering carries over
            // into every sibling list of the tree.
            buildTree(rootResource, allResources, supports, expNames);
            pruneTree(rootResource, expNames);
            return rootResource.getSubResource();
        } else {
            UserInfo user = LoginManager.getInstance(context).getCurrentUser();
            List<Resource> resources = null;
            if (folderId == -2L) {
                resources = ResourceDao.getInstance(context)
                        .getResourcesByUser(user.getId());
            } else {
                resources = ResourceDao.getInstance(context)
                        .getResourcesByFolder(user.getId(), folderId);
            }
            // Move pinned resources (topsign == 1) to the front
            List<Resource> topResources = new ArrayList<Resource>();
            for (Iterator<Resource> iterator = resources.iterator(); iterator
                    .hasNext(); ) {
                Resource resource = iterator.next();
                if (resource.getTopsign() == 1) {
                    topResources.add(resource);
                    iterator.remove();
                }
            }
            resources.addAll(0, topResources);
            topResources.clear();
            return resources;
        }
    }

    // Recursively attaches the supported children of each folder, consuming them from allResources
    private void buildTree(Resource rootResource, List<Resource> allResources,
            List<String> supports, List<String> expNames) {
        List<Resource> levelResources = new ArrayList<Resource>();
        long cfid = ResourceUtils.getFolderInfo(rootResource).getCfid();
        for (Iterator<Resource> it = allResources.iterator(); it.hasNext(); ) {
            Resource res = it.next();
            // Each entry with a matching cfid is removed from allResources whether or not it is
            // kept. Deeper calls therefore scan a shrinking list, and no entry is attached twice.
            if (res.getCfid() == cfid) {
                boolean shouldAdd = ResourceUtils.matchesAny(res.getCataid(),
                        supports);
                // Entries whose cataid is 100000019 must pass the supports check and also match
                // one of expNames by suffix.
                if (StringUtil.isEqual(res.getCataid(), "100000019")
                        && shouldAdd) {
                    shouldAdd = ResourceUtils.matchesSuffix(res, expNames);
                }
                if (shouldAdd) {
                    res.setParent(rootResource);
                    levelResources.add(res);
                }
                it.remove();
            }
        }

        // Only kept entries whose cataid is 100000017 are descended into, and only after the whole
        // level has been collected. Each recursive call therefore scans what the earlier levels
        // left in allResources.
        rootResource.setSubResource(levelResources);
        for (Resource res : levelResources) {
            if (StringUtil.isEqual(res.getCataid(), "100000017")) {
                buildTree(res, allResources, supports, expNames);
            }
        }
    }

    // Removes folders that contain no resource matching the given extensions
    private void pruneTree(Resource rootResource, final List<String> expNames) {
        // Works breadth-first from the root. An entry whose subtree has a matching leaf gets its
        // 100000017 children queued for checking. An entry without one is removed from its
        // parent's list, and its own children are never visited.
        Queue<Resource> queue = new ArrayDeque<Resource>();
        queue.add(rootResource);
        while (queue.size() != 0) {
            Resource cur = queue.poll();
            if (hasMatchingLeaf(cur, expNames)) {
                List<Resource> subResources = cur.getSubResource();
                if (subResources != null) {
                    for (Resource res : subResources) {
                        if (StringUtil.isEqual(res.getCataid(),
                                "100000017")) {
                            queue.add(res);
                        }
                    }
                }

            } else {
                Resource parent = cur.getParent();
                // When the failing entry has no parent, its children list is emptied instead; for
                // the root, this makes loadResources return an empty list.
                if (parent == null) {
                    cur.setSubResource(new ArrayList<Resource>());
                    continue;
                }
                List<Resource> resources = parent.getSubResource();
                for (Iterator<Resource> it = resources.iterator(); it
                        .hasNext(); ) {
                    Resource res = it.next();
                    // The match uses cataid and key rather than identity, and only the first match
                    // is removed.
                    if (StringUtil.isEqual(res.getCataid(), cur.getCataid())
                            && StringUtil.isEqual(res.getKey(), cur.getKey())) {
                        it.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Breadth-first search of the subtree for any entry whose cataid is not 100000017 and whose
     * suffix matches expNames; 100000017 entries are only descended into. A subtree with no or
     * empty child lists yields false.
     */
    private boolean hasMatchingLeaf(Resource rootResource,
            final List<String> expNames) {
        Queue<Resource> queue = new ArrayDeque<Resource>();
        queue.add(rootResource);
        boolean hasMatchingExp = false;
        while (queue.size() != 0) {
            Resource cur = queue.poll();
            if (cur.getSubResource() == null || cur.getSubResource().isEmpty()) {
                continue;
            }
            for (Resource res : cur.getSubResource()) {
                if (StringUtil.isEqual(res.getCataid(),
                        "100000017")) {
                    queue.add(res);
                    continue;
                } else {
                    hasMatchingExp = ResourceUtils.matchesSuffix(res, expNames);
                    if (hasMatchingExp) {
                        break;
                    }
                }
            }
            if (hasMatchingExp) {
                break;
            }
        }
        return hasMatchingExp;
    }
}
