package com.didi.payment.wallet.china.wallet_old.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet_old.entity.WalletItemInfo;

import java.util.ArrayList;

/**
 * The old wallet page's list: the flattened entries of WalletInfo, a blank strip for each group's
 * header, and for each entry its icon, name, description, value (or value image), red point and
 * divider.
 */
public class WalletAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<WalletItemInfo> items;

    public WalletAdapter(Context context, ArrayList<WalletItemInfo> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(ArrayList<WalletItemInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public WalletItemInfo getItem(int position) {
        return position >= 0 && position < getCount() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        WalletItemInfo info = getItem(position);
        return info == null || info.getDataType() == WalletItemInfo.TYPE_HEADER
                ? WalletItemInfo.TYPE_HEADER : WalletItemInfo.TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == WalletItemInfo.TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == WalletItemInfo.TYPE_HEADER) {
            if (convertView == null) {
                convertView = new View(context);
                int height = context.getResources().getDimensionPixelSize(R.dimen.wallet_old_group_space);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wallet_old_list_item, parent, false);
        }
        WalletItemInfo info = getItem(position);
        ImageView icon = convertView.findViewById(R.id.wallet_item_icon);
        TextView name = convertView.findViewById(R.id.wallet_item_name);
        TextView desc = convertView.findViewById(R.id.wallet_item_desc);
        TextView value = convertView.findViewById(R.id.wallet_item_value);
        ImageView valueIcon = convertView.findViewById(R.id.wallet_item_value_icon);
        name.setText(info.name);
        desc.setText(info.desc);
        desc.setVisibility(TextUtils.isEmpty(info.desc) ? View.GONE : View.VISIBLE);
        loadImage(icon, info.icon);
        // A value image stands in place of the value's text.
        if (TextUtils.isEmpty(info.valueIcon)) {
            valueIcon.setVisibility(View.GONE);
            value.setVisibility(View.VISIBLE);
            value.setText(info.value);
        } else {
            value.setVisibility(View.GONE);
            loadImage(valueIcon, info.valueIcon);
        }
        convertView.findViewById(R.id.wallet_item_redpoint).setVisibility(info.hotPoint ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.wallet_item_divider).setVisibility(info.getShowDivider() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private void loadImage(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        Glide.with(context.getApplicationContext()).load(url).into(view);
    }
}
