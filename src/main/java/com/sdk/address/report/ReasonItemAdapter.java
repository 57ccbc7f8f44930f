/*
 * Lists report reasons as text rows, one per string, reusing rows through a holder kept in each
 * row's tag. Each row's background depends on its place: the first and last rows use their own
 * drawables and the rest are white.
 */
package com.sdk.address.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sdk.address.R;

import java.util.List;

public class ReasonItemAdapter extends BaseAdapter {
    public Context context;
    public List<String> reasons;


    public ReasonItemAdapter(Context context, @NonNull List<String> reasons) {
        this.context = context;
        this.reasons = reasons;
    }

    @Override
    public int getCount() {
        // The list must be non-null, as the constructor's annotation requires.
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so getView takes the row text directly from reasons.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder = null;
        View view;
        if (convertView == null) {
            viewHolder = new ItemViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.poi_one_address_report_item, null);
            viewHolder.reasonText = (TextView) view.findViewById(R.id.reason);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
            view = convertView;
        }
        viewHolder.reasonText.setText(reasons.get(position));
        int backgroundRes;
        // The first matching branch wins, so in a one-item list position 0 is also the last row
        // and gets list_first_item. With three reasons, rows 0, 1 and 2 get the first drawable,
        // white and the last drawable.
        if (position == 0) {
            backgroundRes = R.drawable.list_first_item;
        } else if (position == reasons.size() - 1) {
            backgroundRes = R.drawable.list_last_item;
        } else {
            backgroundRes = R.color.white;
        }

        viewHolder.reasonText.setBackgroundResource(backgroundRes);
        return view;
    }

    public static class ItemViewHolder {
        public TextView reasonText;

        private ItemViewHolder() {}
    }
}
