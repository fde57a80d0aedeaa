/*
 * Wraps one inflated row and caches child views by id, so repeated binds skip findViewById. It
 * offers chainable setters that ignore ids missing from the layout. BaseAdapter creates these
 * holders and passes them to each subclass's convert.
 */
package com.jalnenor.app.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnenor.app.util.ImageLoader;

public class ViewHolder extends RecyclerView.ViewHolder {

    private View rootView;
    /**
     * Keyed by view id; an id not found is stored as null and looked up again on the next call.
     */
    private SparseArray<View> viewCache;

    public ViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
        viewCache = new SparseArray<>();
    }

    public static ViewHolder create(Context context, int layoutId, ViewGroup parent) {
        // Inflating against the parent without attaching keeps the item layout's size parameters,
        // and leaves attaching to RecyclerView.
        View rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        ViewHolder viewHolder = new ViewHolder(rootView);
        return viewHolder;
    }

    public View findView(int viewId) {
        View view = viewCache.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    /**
     * Each setter returns this for chaining, and does nothing when the id is absent; a view that
     * exists but is not a TextView throws ClassCastException at the cast.
     */
    public ViewHolder setTextRes(int viewId, int resId) {
        TextView text = (TextView) findView(viewId);
        if (text != null) {
            text.setText(resId);
        }
        return this;
    }

    public ViewHolder setText(int viewId, String value) {
        TextView text = (TextView) findView(viewId);
        if (text != null) {
            text.setText(value);
        }
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView text = (TextView) findView(viewId);
        if (text != null) {
            text.setTextColor(color);
        }
        return this;
    }

    /**
     * Uses an instanceof check instead of a cast, so a wrong id type is skipped; 0 is passed as
     * the fallback resource.
     */
    public ViewHolder loadImage(int viewId, String url) {
        View imageView = findView(viewId);
        if (imageView instanceof ImageView) {
            ImageLoader.loadImage(url, (ImageView) imageView, 0);
        }
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        View view = findView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int resId) {
        View view = findView(viewId);
        if (view != null) {
            view.setBackgroundResource(resId);
        }
        return this;
    }

}
