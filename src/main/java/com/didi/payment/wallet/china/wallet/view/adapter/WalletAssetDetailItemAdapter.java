/*
 * Shows asset rows in a RecyclerView, each with a name, a value and an optional description, and
 * lets the amounts be masked together. The adapter holds one hidden flag: setHidden stores it and
 * rebinds every row, and onBindViewHolder passes it to bindItem. bindItem keeps the raw value and
 * description in their TextViews' tags. This lets updateValue and updateDesc redraw masked or
 * plain text from the tag alone, picking the text size through valueTextSize and descTextSize.
 */
package com.didi.payment.wallet.china.wallet.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.WalletOnClickListenerDecorator;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.sdk.fastframe.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 我的资产中有余额有卡包时候的双列资产数据适配器
 * 敏感信息逻辑由Adapter统一控制
 */
public class WalletAssetDetailItemAdapter extends RecyclerView.Adapter<WalletAssetDetailItemAdapter.AssetDetailItemViewHolder> {
    public List<BaseItem> items;
    /**
     * Points to the holder created most recently; each onCreateViewHolder call overwrites it.
     */
    public AssetDetailItemViewHolder viewHolder;
    public boolean hidden = false;

    /**
     * Mask text put in place of values and descriptions. The size helpers compare against it, so
     * the masked text gets the same size as numeric text.
     */
    public static String HIDDEN_TEXT = "****";

    public static String getHiddenText() {
        return HIDDEN_TEXT;
    }


    @NonNull
    @Override
    public AssetDetailItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_main_fragment_asset_item, parent, false);
        viewHolder = new AssetDetailItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AssetDetailItemViewHolder holder, int position) {
        holder.bindItem(items.get(position), hidden);
    }

    /**
     * A null or empty list returns early, so the rows already shown stay in place.
     */
    public void setItems(List<BaseItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }

        if (this.items == null) {
            this.items = new ArrayList<>(items.size());
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Rebinding every row is what applies the new flag, since onBindViewHolder is the only place
     * the flag reaches a holder.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(this.items);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public static class AssetDetailItemViewHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public TextView value;
        public TextView desc;

        public void bindItem(BaseItem item, boolean hidden) {
            // The item goes on the row's tag and the raw value on the value view's tag.
            // updateValue reads that tag rather than the item, so the tag must be set before it is
            // called.
            itemView.setTag(item);
            title.setText(item.getName());
            value.setTag(item.getValue());
            updateValue(hidden);

            if (TextUtils.isEmpty(item.getDesc())) {
                desc.setVisibility(View.GONE);
            } else {
                desc.setText(item.getDesc());
                desc.setTag(item.getDesc());
                desc.setVisibility(View.VISIBLE);
            }
            updateDesc(hidden);
        }

        /**
         * Returns 12sp for empty text, for the mask, or for text starting with a digit, and 10sp
         * for any other text. For example "8.5%" gives 12 and "Coupons" gives 10.
         */
        public final float descTextSize(Context context, String txt) {
            if (TextUtils.isEmpty(txt)) {
                return 12f;
            }
            if (txt.equals(getHiddenText()) || Character.isDigit(txt.charAt(0))) {
                return 12f;
            }
            return 10f;
        }

        /**
         * Same rule with larger sizes: 14sp for empty text, the mask or a leading digit, otherwise
         * 12sp. So "120.00" gets 14 and a word gets 12.
         */
        public final float valueTextSize(Context context, String txt) {
            if (TextUtils.isEmpty(txt)) {
                return 14f;
            }
            if (txt.equals(getHiddenText()) || Character.isDigit(txt.charAt(0))) {
                return 14f;
            }
            return 12f;
        }

        /**
         * With hidden true the description is replaced by the mask at the mask's size. Otherwise
         * the tagged text is restored and sized by its first character. An empty or null tag
         * leaves the view untouched.
         */
        public final void updateDesc(boolean hidden) {
            String descValue = (String) desc.getTag();
            if (TextUtils.isEmpty(descValue)) {
                return;
            }

            if (hidden) {
                desc.setText(getHiddenText());
                desc.setTextSize(descTextSize(itemView.getContext(), getHiddenText()));

            } else {
                desc.setText(descValue);
                desc.setTextSize(descTextSize(itemView.getContext(), descValue));
            }
        }

        /**
         * Example: a tag of "56.00" with hidden true shows the mask at 14sp in the hidden grey.
         * The same tag with hidden false shows "56.00" at 14sp in black. A tag of "View" shows
         * "View" at 12sp in black either way.
         */
        public final void updateValue(boolean hidden) {
            String valueValue = (String) value.getTag();
            // The value is masked only when it starts with a digit, so a text value (or an empty
            // one) stays readable even while hidden. The desc is masked whenever hidden is true.
            if (hidden && !TextUtils.isEmpty(valueValue) && Character.isDigit(valueValue.charAt(0))) {
                value.setText(getHiddenText());
                value.setTextSize(valueTextSize(itemView.getContext(), getHiddenText()));
                value.setTextColor(itemView.getContext().getResources().getColor(R.color.wallet_asset_detail_item_hidden_grey));

            } else {
                value.setText(valueValue);
                value.setTextSize(valueTextSize(itemView.getContext(), valueValue));
                value.setTextColor(itemView.getContext().getResources().getColor(R.color.pay_base_black));
            }
        }

        /**
         * Private, so holders are made only by the outer adapter. The three views are looked up
         * once here and reused on every bind.
         */
        private AssetDetailItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new WalletOnClickListenerDecorator());
            title = itemView.findViewById(R.id.tvName);
            value = itemView.findViewById(R.id.tvValue);
            desc = itemView.findViewById(R.id.tvDesc);
        }
    }
}
