// Stand-in for the maker's library class com.app.commonlibrary.base.BaseListAdapter (not served): a BaseAdapter that owns its list.
package com.app.commonlibrary.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds its own copy of the rows; subclasses only build the row views. The data setters are one
 * replace / append / prepend / clear under the names the adapters use.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private List<T> data = new ArrayList<T>();

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The live list: changes to it show after notifyDataSetChanged. */
    public List<T> getData() {
        return data;
    }

    public void setData(List<T> items) {
        setItems(items);
    }

    /** Takes a Collection so that a raw subclass may declare its own setItems(List). */
    public void setItems(Collection<? extends T> items) {
        data = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
        notifyDataSetChanged();
    }

    public void replaceData(List<T> items) {
        setItems(items);
    }

    public void addItems(List<T> items) {
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void appendData(List<T> items) {
        addItems(items);
    }

    public void addProducts(List<T> items) {
        addItems(items);
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void clearItems() {
        clear();
    }

    public void clearData() {
        clear();
    }
}
