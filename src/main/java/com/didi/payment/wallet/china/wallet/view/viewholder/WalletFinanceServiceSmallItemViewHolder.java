/*
 * Binds a compact finance-service row from a BaseItem. Glide loads the icon from the item's URL,
 * and the name and description are copied as text.
 */
package com.didi.payment.wallet.china.wallet.view.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.WalletOnClickListenerDecorator;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;

public class WalletFinanceServiceSmallItemViewHolder extends WalletBaseViewHolder<BaseItem> {

    public ImageView icon;
    public TextView name;
    public TextView desc;

    public WalletFinanceServiceSmallItemViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.ivIcon);
        name = itemView.findViewById(R.id.tvName);
        desc = itemView.findViewById(R.id.tvDesc);
        // Clicks go through the shared decorator listener, which is set once here and kept across
        // binds.
        itemView.setOnClickListener(new WalletOnClickListenerDecorator());
    }

    @Override
    public void bindItem(BaseItem data, boolean isAmountHidden) {
        // Storing the item as the tag on every bind keeps it matched to the row's current content
        // after recycling.
        itemView.setTag(data);
        // Without an icon URL any pending load is cancelled and the icon is cleared, so a recycled
        // row does not keep the previous item's image.
        if (!TextUtils.isEmpty(data.getIconUrl())) {
            Glide.with(itemView.getContext()).load(data.getIconUrl())
            .into(icon);
        } else {
            Glide.with(itemView.getContext()).clear(icon);
            icon.setImageDrawable(null);
        }
        name.setText(data.getName());
        desc.setText(data.getDesc());
    }
}
