/*
 * Adapts a list of drawer entries for a ListView. getCount and getItem read straight from the list
 * passed in, and an entry's id is just its position. getView inflates drawer_list_item only when
 * no row is handed in for reuse, then fills that row's icon and title from the entry at the
 * position.
 */
package com.garrilor.CommonLib.NavDrawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilor.CommonLib.R;

import java.util.List;

/**
 * Shows each drawer entry as a row with its icon and title.
 */
public class NavDrawerListAdapter extends BaseAdapter {
    private final Context context;
    private final List<NavDrawerItem> navDrawerItems;

    public NavDrawerListAdapter(Context context, List<NavDrawerItem> navDrawerItems) {
        this.context = context;
        // The list is stored as given, not copied.
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public NavDrawerItem getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
        }
        NavDrawerItem item = getItem(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        // An entry without an icon (-1) shows no image.
        if (item.getIcon() > 0) {
            icon.setImageResource(item.getIcon());
        } else {
            // A reused row may still show the image of the entry it last held, so it is cleared
            // here rather than left alone. This branch catches any icon id of 0 or below, not only
            // -1.
            icon.setImageDrawable(null);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
        return convertView;
    }
}
