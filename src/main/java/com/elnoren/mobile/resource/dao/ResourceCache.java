package com.elnoren.mobile.resource.dao;

import android.content.Context;

import com.elnoren.mobile.resource.Resource;

import java.util.List;

/**
 * The last resource list loaded for each user, kept in ResourceDao's table.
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
        dao.deleteByUser(uid);
        for (int i = 0; i < resources.size(); i++) {
            Resource resource = resources.get(i);
            int order = resource.getOrder();
            resource.setOrder(i);
            dao.insert(resource);
            resource.setOrder(order);
        }
    }

    public List<Resource> getResources(String uid) {
        return dao.getResourcesByUser(uid);
    }

    public void remove(String uid, String cataid, String key) {
        dao.delete(uid, cataid, key);
    }
}
