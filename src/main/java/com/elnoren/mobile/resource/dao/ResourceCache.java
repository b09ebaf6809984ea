package com.elnoren.mobile.resource.dao;

import android.content.Context;

import com.elnoren.mobile.resource.Resource;

import java.util.List;

/**
 * The last resource list loaded from the server for each user, kept in the app's database
 * beside ResourceDao's table.
 */
public class ResourceCache {

    private final ResourceDao dao;

    public ResourceCache(Context context) {
        dao = ResourceDao.getInstance(context);
    }

    public static ResourceCache getInstance(Context context) {
        return new ResourceCache(context);
    }

    /** Replaces the user's stored entries with the list, kept in the list's order. */
    public void saveResources(String uid, List<Resource> resources) {
        // All of the user's rows go first, so entries missing from the new list do not linger.
        dao.delete(ResourceDao.CACHE_TABLE, "owner=?", new String[]{uid});
        for (int i = 0; i < resources.size(); i++) {
            Resource resource = resources.get(i);
            // Each row is stored with its list index as its order, so getResources reads them back
            // in list order. For [a, b], a gets 0 and b gets 1. The caller's own order is put back
            // afterwards.
            int order = resource.getOrder();
            resource.setOrder(i);
            dao.insert(ResourceDao.CACHE_TABLE, resource);
            resource.setOrder(order);
        }
    }

    public List<Resource> getResources(String uid) {
        return dao.query(ResourceDao.CACHE_TABLE, "owner=?", new String[]{uid});
    }

    public void remove(String uid, String cataid, String key) {
        dao.delete(ResourceDao.CACHE_TABLE, "owner=? AND cataid=? AND key=?", new String[]{uid, cataid, key});
    }

    /** The user's stored list is out of date: it is dropped. */
    public void invalidate(String uid) {
        dao.delete(ResourceDao.CACHE_TABLE, "owner=?", new String[]{uid});
    }

    /** Stores the entry (of its owner) as it is now. */
    public void update(Resource resource) {
        // Replaces any row with the same owner, cataid and key, since those three are the table's
        // key.
        dao.insert(ResourceDao.CACHE_TABLE, resource);
    }

    public void deleteAll(String uid) {
        invalidate(uid);
    }

    /** One more than the user's highest stored order. */
    public int getNextOrder(String uid) {
        int next = 0;
        // Reads every one of the user's rows. The answer is 0 when there are none; orders 0 to 4
        // give 5.
        for (Resource resource : getResources(uid)) {
            next = Math.max(next, resource.getOrder() + 1);
        }
        return next;
    }

    public void save(Resource resource) {
        update(resource);
    }

    public boolean exists(String uid, String cataid, String key) {
        return !dao.query(ResourceDao.CACHE_TABLE, "owner=? AND cataid=? AND key=?", new String[]{uid, cataid, key}).isEmpty();
    }

    public void insert(Resource resource) {
        dao.insert(ResourceDao.CACHE_TABLE, resource);
    }
}
