/*
 * A BaseAdapter over a fixed item array that can be narrowed by a text prefix. getFilter builds
 * one Filter lazily: its background step keeps the items that the subclass's matchesFilter
 * accepts, and its publish step swaps that list in as the visible items. The full list is kept
 * apart from the visible one, so each new filter starts again from all items.
 */
package com.elnoren.email.view.recipients;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 可过滤的收件人适配器，过滤规则由子类的 matchesFilter 决定
 */
public abstract class RecipientArrayAdapter<T> extends BaseAdapter implements Filterable {

    private final Context context;
    protected final int resource;
    private final List<T> originalValues;
    private List<T> objects;
    private Filter filter;

    public RecipientArrayAdapter(Context context, int resource, T[] objects) {
        this.context = context;
        this.resource = resource;
        // The array is copied into a new list, so later changes to the caller's array do not reach
        // the adapter; objects starts as this same full list.
        this.originalValues = new ArrayList<>(Arrays.asList(objects));
        this.objects = originalValues;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public T getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the current visible list, so they change whenever the filter
        // changes.
        return position;
    }

    protected abstract boolean matchesFilter(T item, String filter);

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence prefix) {
                    List<T> values = new ArrayList<>();
                    for (T item : originalValues) {
                        // A null or empty prefix keeps every item, which restores the full list.
                        if (prefix == null || prefix.length() == 0 || matchesFilter(item, prefix.toString())) {
                            values.add(item);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = values;
                    results.count = values.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    objects = (List<T>) results.values;
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        // An empty result invalidates the data set instead of just reporting a
                        // change.
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
        return filter;
    }
}
