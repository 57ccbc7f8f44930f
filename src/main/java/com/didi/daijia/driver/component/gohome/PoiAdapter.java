/*
 * Backs a list of POI suggestions. replaceItems swaps the whole list under a lock on the adapter
 * and tells the view to redraw. getView fills one row per item with its title and an optional
 * summary line, reusing rows through a ViewHolder stored as the view tag. The nested filter reads
 * the same list, copying it under the same lock before matching titles, and returns the matches as
 * filter results.
 */
package com.didi.daijia.driver.component.gohome;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.didi.daijia.driver.R;
import com.didi.daijia.driver.component.gohome.model.KDPoiItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PoiAdapter extends BaseAdapter implements Filterable {

    public Context context;
    public int layoutId;
    /**
     * Shared with PoiFilter, whose filtering runs on a worker thread; replaceItems and the
     * filter's copy both lock on the adapter instance.
     */
    public List<KDPoiItem> items = new ArrayList<KDPoiItem>();
    public PoiFilter poiFilter;

    public PoiAdapter(Context context, int layoutId) {
        this.poiFilter = new PoiFilter();
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Clearing and refilling happen inside one lock so a concurrent filter copy never sees a
     * half-replaced list; the redraw is signalled after the lock is released.
     */
    public void replaceItems(Collection<? extends KDPoiItem> items) {
        synchronized (PoiAdapter.this) {
            this.items.clear();
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Filter getFilter() {
        return poiFilter;
    }

    @Override
    public Object getItem(int position) {
        // size >= position + 1 is the bounds check: with 3 items, position 2 returns the third
        // item and position 3 returns null instead of throwing.
        if (items != null && items.size() >= position + 1) {
            return items.get(position);
        }
        return null; 
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no recycled row, so one is inflated with the parent's
        // layout params but not attached, and its two text views are cached in a holder tag so
        // recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_poi_name);
            holder.summaryView = (TextView) convertView.findViewById(R.id.tv_poi_summary);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        KDPoiItem item = (KDPoiItem) getItem(position);
        if (item != null) {
            holder.titleView.setText(item.getTitle());
            // A null or empty snippet hides the summary; the else branch must restore VISIBLE
            // because a recycled row may have been hidden for an earlier item.
            if (TextUtils.isEmpty(item.getSnippet())) {
                holder.summaryView.setVisibility(View.GONE);
            } else {
                holder.summaryView.setVisibility(View.VISIBLE);
                holder.summaryView.setText(item.getSnippet());
            }
        }
        return convertView;
    }

    public class PoiFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence keyword) {
            FilterResults filterResults = new FilterResults();
            // An empty keyword returns the live list itself, not a copy, with its current size.
            if (TextUtils.isEmpty(keyword)) {
                filterResults.values = items;
                filterResults.count = items.size();
            } else {
                List<KDPoiItem> tempItems = new ArrayList<KDPoiItem>();
                List<KDPoiItem> snapshot;
                // The copy is taken under the lock so replaceItems cannot change the list while it
                // is iterated.
                synchronized (PoiAdapter.this) {
                    snapshot = new ArrayList<KDPoiItem>(items);
                }
                for (KDPoiItem item : snapshot) {
                    // Case-insensitive substring match on the title only: keyword "Sta" matches
                    // "Main Station" because both sides are lowercased first.
                    if (item.getTitle().toLowerCase().contains(keyword.toString().toLowerCase())) {
                        tempItems.add(item);
                    }
                }

                filterResults.values = tempItems;
                filterResults.count = tempItems.size();
            }

            return filterResults;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
        }
    }

    /**
     * Row views cached once per inflated row and kept as that row's tag.
     */
    public static class ViewHolder {
        public TextView titleView;
        public TextView summaryView;
    }
}
