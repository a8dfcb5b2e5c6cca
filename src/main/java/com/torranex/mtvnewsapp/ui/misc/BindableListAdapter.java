/*
 * Backs a list view with a replaceable List: getView creates a row only when it is not handed a
 * recycled one, and binds every row it returns.
 */
package com.torranex.mtvnewsapp.ui.misc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.List;

/**
 * List adapter that creates rows with newView and fills them, new or recycled, with bindView.
 */
public abstract class BindableListAdapter<T> extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Starts empty, so getCount is 0 before the first replaceWith.
     */
    private List<T> items = Collections.emptyList();

    public BindableListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void replaceWith(List<T> items) {
        // Keeps the caller's list itself, so later changes to it show only after another
        // notifyDataSetChanged.
        this.items = items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items move or the list is replaced.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup container) {
        if (view == null) {
            view = newView(inflater, position, container);
        }
        // A recycled row still shows an earlier item's values, so bindView must set every field it
        // uses.
        bindView(getItem(position), position, view);
        return view;
    }

    public abstract View newView(LayoutInflater inflater, int position, ViewGroup container);

    public abstract void bindView(T item, int position, View view);
}
