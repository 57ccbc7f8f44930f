package com.mivalio.alvilix.driver.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.component.gaode.search.poisearch.KDPoiItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The places the search found, under the input: name and address line. The search has chosen
 * them already, so its filter keeps them all.
 */
class PoiSuggestAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    private final int layoutId;
    private final List<KDPoiItem> items = new ArrayList<>();

    PoiSuggestAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    void replaceItems(Collection<? extends KDPoiItem> found) {
        items.clear();
        items.addAll(found);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
        KDPoiItem item = items.get(position);
        ((TextView) view.findViewById(R.id.tv_poi_name)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.tv_poi_summary)).setText(item.getSnippet());
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                results.values = items;
                results.count = items.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }
        };
    }
}
