/*
 * Supplies the place suggestions for the search drop-down from a list of KDPoiItem that setPois
 * replaces in full. Each row is inflated from the layout passed in and shows the title, plus the
 * snippet when there is one. The filter matches titles against the typed text, ignoring case.
 * Filter runs performFiltering on a worker thread, so it and setPois both lock on the adapter
 * instance when they touch the list.
 */
package com.didi.alvilix.driver.base.module.loc;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.module.search.poisearch.KDPoiItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PoiAdapter extends BaseAdapter implements Filterable {

    private List<KDPoiItem> mPois = new ArrayList<KDPoiItem>();
    private PoiFilter mPoiFilter = new PoiFilter();
    private Context mContext;
    private int itemLayoutid;

    public PoiAdapter(Context context, int itemLayoutid) {
        mContext = context;
        this.itemLayoutid = itemLayoutid;
    }

    @Override
    public int getCount() {
        return mPois == null ? 0 : mPois.size();
    }

    @Override
    public Filter getFilter() {
        return mPoiFilter;
    }

    @Override
    public Object getItem(int position) {
        // A position past the end returns null instead of throwing; with 3 items, position 3 gives
        // null.
        return mPois != null && mPois.size() >= position + 1 ? mPois
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, so it changes whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row reuses the text views stored in its tag, so findViewById runs only once
        // per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(itemLayoutid, parent, false);
            holder.poi = (TextView) convertView.findViewById(R.id.tv_poi_name);
            holder.poiLoc = (TextView) convertView.findViewById(R.id.tv_poi_summary);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        KDPoiItem item = (KDPoiItem) getItem(position);
        if (item != null) {
            holder.poi.setText(item.getTitle());
            // Visibility is set in both branches because a recycled row may still be hidden from
            // an earlier item with no snippet.
            if (TextUtils.isEmpty(item.getSnippet())) {
                holder.poiLoc.setVisibility(View.GONE);
            } else {
                holder.poiLoc.setVisibility(View.VISIBLE);
                holder.poiLoc.setText(item.getSnippet());
            }
        }
        return convertView;
    }

    /**
     * The list is cleared and refilled under the lock, and observers are told only after the lock
     * is released. data must not be null, because addAll throws on null.
     */
    public void setPois(Collection<? extends KDPoiItem> data) {
        synchronized (PoiAdapter.this) {
            mPois.clear();
            mPois.addAll(data);
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        TextView poi;
        TextView poiLoc;
    }

    public class PoiFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence filter) {
            FilterResults results = new FilterResults();
            // An empty filter returns the adapter's own list rather than a copy, with its current
            // size.
            if (TextUtils.isEmpty(filter)) {
                results.values = mPois;
                results.count = mPois.size();
            } else {
                List<KDPoiItem> filteredResult = new ArrayList<KDPoiItem>();
                List<KDPoiItem> snapshot;
                // Filtering works on a copy taken under the lock, so a setPois call during the
                // loop cannot change the list being read. For example, "ma" matches a title "Main
                // Street" because both sides are lower-cased.
                synchronized (PoiAdapter.this) {
                    snapshot = new ArrayList<KDPoiItem>(mPois);
                }
                for (KDPoiItem item : snapshot) {
                    if (item.getTitle().toLowerCase()
                            .contains(filter.toString().toLowerCase())) {
                        filteredResult.add(item);
                    }
                }
                results.values = filteredResult;
                results.count = filteredResult.size();
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint,
                FilterResults results) {
        }

    }
}
