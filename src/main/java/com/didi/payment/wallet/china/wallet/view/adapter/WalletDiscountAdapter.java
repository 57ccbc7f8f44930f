/*
 * Shows discount items in a RecyclerView. setItems copies a non-empty list into the adapter's list
 * and redraws. Rows inflate the discount-item layout into WalletDiscountItemViewHolder, and each
 * bind passes its BaseItem with false as the second argument.
 */
package com.didi.payment.wallet.china.wallet.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.view.viewholder.WalletDiscountItemViewHolder;
import com.didi.sdk.fastframe.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 优惠券的适配器
 */
public class WalletDiscountAdapter extends RecyclerView.Adapter<WalletDiscountItemViewHolder>{
    /**
     * Stays null until the first non-empty setItems; later calls reuse this list.
     */
    public List<BaseItem> items;

    @NonNull
    @Override
    public WalletDiscountItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_main_fragment_discount_item, parent, false);
        return new WalletDiscountItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull WalletDiscountItemViewHolder holder, int position) {
        holder.bindItem(items.get(position), false);
    }

    /**
     * A null or empty list is ignored, so the previous items stay on screen; a non-empty one
     * replaces them all.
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

    @Override
    public int getItemCount() {
        return CollectionUtil.size(this.items);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

}
