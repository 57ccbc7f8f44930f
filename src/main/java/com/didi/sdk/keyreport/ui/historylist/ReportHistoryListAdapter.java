/*
 * Feeds a list of ReportedItemUnities.ListItem entries to an AdapterView, using two row kinds:
 * title rows (type 0) and item rows (type 1). getItemViewType reads each entry's own type value.
 * getView inflates the matching layout or reuses a recycled one, keeps its holder in the view tag,
 * and refreshes the holder from the entry. Item rows get a bottom background at the list's last
 * position and a middle background everywhere else.
 */
package com.didi.sdk.keyreport.ui.historylist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.didi.sdk.keyreport.R;

import java.util.List;

class ReportHistoryListAdapter extends BaseAdapter {

    private List<ReportedItemUnities.ListItem> data;
    private Activity activity;

    public ReportHistoryListAdapter(Activity context, List<ReportedItemUnities.ListItem> data) {
        this.data = data;
        this.activity = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        ReportedItemUnities.ListItem listItem = data.get(position);
        // A null entry falls back to BaseAdapter's default type 0, so it is laid out as a title
        // row.
        return listItem != null ? listItem.getItemType().getValue() : super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // This must match the distinct values getItemViewType can return (0 and 1). The
        // AdapterView sizes its recycling pools from this count.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportedItemUnities.ListItem listItem = data.get(position);
        LayoutInflater inflater = LayoutInflater.from(activity);
        ReportedItemUnities.ItemHolder holder;
        // A recycled convertView only ever comes from the same view type, so casting its tag to
        // that type's holder holds.
        switch (getItemViewType(position)) {
            case 0:
                ReportedItemUnities.TitleHolder titleHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.reported_list_title, parent, false);
                    titleHolder = new ReportedItemUnities.TitleHolder(convertView);
                    convertView.setTag(titleHolder);
                } else {
                    titleHolder = (ReportedItemUnities.TitleHolder) convertView.getTag();
                }
                // If the entry is not an OrderContent, the holder is left unrefreshed and keeps
                // whatever a recycled view last showed.
                if (listItem instanceof ReportedItemUnities.OrderContent) {
                    titleHolder.refreshUI((ReportedItemUnities.OrderContent) listItem);
                }
                break;
            case 1:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.reported_list_item, parent, false);
                    holder = new ReportedItemUnities.ItemHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ReportedItemUnities.ItemHolder) convertView.getTag();
                }
                // This compares against the whole list, so with 5 entries only position 4 gets the
                // bottom background. The background is set on every call because a recycled view
                // may still carry the other one.
                if (position == data.size() - 1) {  //last item
                    convertView.setBackgroundResource(R.drawable.report_history_list_item_selector_bottom);
                } else {
                    convertView.setBackgroundResource(R.drawable.report_history_list_item_selector_middle);
                }
                if (listItem instanceof ReportedItemUnities.ItemContent) {
                    holder.refreshUI((ReportedItemUnities.ItemContent) listItem);
                }
                break;
        }
        return convertView;
    }

}
