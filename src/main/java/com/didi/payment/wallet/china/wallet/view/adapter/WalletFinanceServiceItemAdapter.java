/*
 * Shows finance-service items in a RecyclerView using one of two row layouts, and passes each row
 * the current sensitive-info flag. The constructor fixes the layout mode and reads the flag
 * through WalletSPHelper. refresh reads the flag again and rebinds every row, so a changed stored
 * setting reaches the screen. Both holder types are handled as WalletBaseViewHolder<BaseItem>, so
 * binding is the same in either mode.
 */
package com.didi.payment.wallet.china.wallet.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.utils.WalletSPHelper;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.view.viewholder.WalletBaseViewHolder;
import com.didi.payment.wallet.china.wallet.view.viewholder.WalletFinanceServiceExperimentItemViewHolder;
import com.didi.payment.wallet.china.wallet.view.viewholder.WalletFinanceServiceItemViewHolder;
import com.didi.sdk.fastframe.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 理财服务板块的适配器
 * 负责金额的敏感信息显示
 */
public class WalletFinanceServiceItemAdapter extends RecyclerView.Adapter<WalletBaseViewHolder<BaseItem>> {
    public List<BaseItem> items;
    public boolean sensitiveInfoShown;// 是否显示敏感信息
    public Context context; // 读取SP里面保存的敏感信息开关需要
    public boolean experimentMode; // 是否为理财服务实验模式


    public WalletFinanceServiceItemAdapter(@NonNull Context context, boolean experimentMode) {
        this.context = context;
        this.experimentMode = experimentMode;
        // The flag is read once here; rows keep showing it until refresh runs.
        sensitiveInfoShown = WalletSPHelper.getInstance().isSensitiveInfoShown(context);
    }

    public void refresh() {
        sensitiveInfoShown = WalletSPHelper.getInstance().isSensitiveInfoShown(context);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WalletBaseViewHolder<BaseItem> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The mode is fixed at construction and viewType is not consulted, so all rows share one
        // layout and holder type.
        if (experimentMode) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_main_fragment_finance_service_experiment_item, parent, false);
            return new WalletFinanceServiceExperimentItemViewHolder(itemView);

        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_main_fragment_finance_service_item, parent, false);
            return new WalletFinanceServiceItemViewHolder(itemView);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull WalletBaseViewHolder<BaseItem> holder, int position) {
        // Passes a shown flag, the opposite sense from the hidden flag the asset adapter passes;
        // the holder decides what to mask.
        holder.bindItem(items.get(position), sensitiveInfoShown);
    }

    /**
     * Null or empty input is ignored and the current rows are kept. Otherwise the list is refilled
     * in place and every row rebinds.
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
