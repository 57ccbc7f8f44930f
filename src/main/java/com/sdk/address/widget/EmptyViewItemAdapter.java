/*
 * Feeds EmptyViewItem rows into a ListView, inflating a separate layout for start, address and tip
 * rows and reusing recycled views per row type. Only address rows carry text views, which are
 * filled from an RpcPoiBaseInfo's display name and address.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;

public class EmptyViewItemAdapter extends BaseAdapter {
    public ArrayList<EmptyViewItem> items;

    public EmptyViewItemAdapter(ArrayList<EmptyViewItem> items) {
        this.items = items;
    }

    @Override
    public EmptyViewItem getItem(int position) {
        // Returns null only when CollectionUtil reports the list empty; otherwise a position
        // outside the list reaches ArrayList.get, which throws.
        if(!CollectionUtil.isEmpty(items)) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return CollectionUtil.sizeOf(items);
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every view type within 0 to count minus 1; with 4, the values 1, 2 and 3
        // returned by getItemViewType all fit.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        EmptyViewItem item = getItem(position);
        if(item != null) {
           return item.emptyViewType;
        }
        return EmptyViewItem.TYPE_TIP;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       Context context = parent.getContext();
        EmptyViewItem item = getItem(position);
        if(item == null) {
            return convertView;
        }
        ViewHolder holder;
        View root;
        // ListView hands back a convertView only from a row of the same view type, so an address
        // row's recycled holder already has its two text views.
        if(convertView == null) {
             holder = new ViewHolder();
            if(item.emptyViewType == EmptyViewItem.TYPE_START) {
                root = LayoutInflater.from(context).inflate(R.layout.poi_one_address_empty_view_item_start, parent, false);
            } else if(item.emptyViewType == EmptyViewItem.TYPE_ADDRESS) {
                root = LayoutInflater.from(context).inflate(R.layout.poi_one_address_empty_view_item, parent, false);
                holder.titleView = root.findViewById(R.id.text_title);
                holder.contentView = root.findViewById(R.id.text_content);

            } else {
                root = LayoutInflater.from(context).inflate(R.layout.poi_one_address_empty_view_item_tip, parent, false);
            }
            // Start and tip rows store a holder whose text views stay null; the binding below
            // touches them only for TYPE_ADDRESS.
            root.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            root = convertView;
        }

        if (item.emptyViewType == EmptyViewItem.TYPE_START) {

        } else if (item.emptyViewType == EmptyViewItem.TYPE_ADDRESS) {
            // The cast requires address rows to carry RpcPoiBaseInfo; a null address clears both
            // texts so a recycled row shows no leftover values.
            RpcPoiBaseInfo rpcPoi = (RpcPoiBaseInfo) item.address;
            if(rpcPoi != null) {
                holder.titleView.setText(rpcPoi.displayname);
                holder.contentView.setText(rpcPoi.address);
            } else {
                holder.titleView.setText(null);
                holder.contentView.setText(null);
            }
        }
        return root;
    }

    public class ViewHolder {
        public TextView titleView = null;
        public TextView contentView = null;

        private ViewHolder() {}
    }
}
