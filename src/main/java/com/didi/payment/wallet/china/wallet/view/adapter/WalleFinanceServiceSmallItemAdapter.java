/*
 * Feeds the small finance-service cards into a RecyclerView. setItems copies a list into the
 * adapter's own list and redraws. Each row inflates the small-item layout into a
 * WalletFinanceServiceSmallItemViewHolder, and binding hands that holder its BaseItem with false
 * as the second argument.
 */
package com.didi.payment.wallet.china.wallet.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.view.viewholder.WalletFinanceServiceSmallItemViewHolder;
import com.didi.sdk.fastframe.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 理财服务小卡片的适配器
 */
public class WalleFinanceServiceSmallItemAdapter extends RecyclerView.Adapter<WalletFinanceServiceSmallItemViewHolder> {

    /**
     * The adapter's own copy of the rows. It stays null until setItems first runs, and later calls
     * refill the same list rather than replacing it.
     */
    public List<BaseItem> items;

    @NonNull
    @Override
    public WalletFinanceServiceSmallItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_main_fragment_finance_service_small_item, parent, false);
        return new WalletFinanceServiceSmallItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull WalletFinanceServiceSmallItemViewHolder holder, int position) {
        holder.bindItem(items.get(position), false);
    }

    /**
     * Unlike the other adapters here, a null or empty list is swapped for an empty one rather than
     * ignored, so such a call clears every row.
     */
    public void setItems(List<BaseItem> items) {
        if (items == null || items.isEmpty()) {
            items = new ArrayList<>();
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
