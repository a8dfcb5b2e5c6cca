/*
 * Shows NavItem labels in a list, with one TextView per row. newView inflates the row and stores a
 * ViewHolder in its tag, and bindView later reads that tag back to set the item's label. This
 * means every view passed to bindView must have come from newView.
 */
package com.torranex.mtvnewsapp.ui.misc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torranex.mtvnewsapp.R;
import com.torranex.mtvnewsapp.data.NavItem;

public class NavItemAdapter extends BindableListAdapter<NavItem> {

    public NavItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        // The cast requires the root of layout_nav_item to be a TextView.
        final TextView view = (TextView) inflater.inflate(R.layout.layout_nav_item, container, false);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(NavItem item, int position, View view) {
        // The holder stored by newView saves a view lookup on each bind.
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.setItem(item);
    }

    static class ViewHolder {

        private final TextView view;

        public ViewHolder(View view) {
            this.view = (TextView) view;
        }

        void setItem(NavItem item) {
            view.setText(item.label);
        }
    }
}
