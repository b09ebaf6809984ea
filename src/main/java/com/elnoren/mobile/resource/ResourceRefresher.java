/*
 * Holds one lazily created instance, with creation synchronized, that reloads resources through
 * ResourceManager and tells registered listeners of changes. refresh and notifyResourceChanged are
 * separate, so whoever learns of a change must call notifyResourceChanged.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Reloads the user's resources and tells its listeners when they changed.
 */
public class ResourceRefresher {

    public interface OnResourceChangedListener {
        void onResourceChanged();
    }

    private static ResourceRefresher instance;

    private final List<OnResourceChangedListener> listeners = new ArrayList<>();

    public static synchronized ResourceRefresher getInstance() {
        if (instance == null) {
            instance = new ResourceRefresher();
        }
        return instance;
    }

    public void addOnResourceChangedListener(OnResourceChangedListener listener) {
        listeners.add(listener);
    }

    public void removeOnResourceChangedListener(OnResourceChangedListener listener) {
        listeners.remove(listener);
    }

    public void refresh(Context context) {
        // Delegates entirely to ResourceManager; listeners are not notified here.
        ResourceManager.getInstance(context).loadResources(context);
    }

    public void notifyResourceChanged() {
        // Loops over a copy so a listener may unregister during its callback.
        for (OnResourceChangedListener listener : new ArrayList<>(listeners)) {
            listener.onResourceChanged();
        }
    }
}
