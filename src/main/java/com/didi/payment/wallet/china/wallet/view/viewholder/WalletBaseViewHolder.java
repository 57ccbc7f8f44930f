/*
 * Base RecyclerView holder for wallet list rows. Each subclass fills its views from one item of
 * type T and is told whether amounts are currently hidden.
 */
package com.didi.payment.wallet.china.wallet.view.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class WalletBaseViewHolder<T> extends RecyclerView.ViewHolder {

    public WalletBaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindItem(T data, boolean isAmountHidden);
}
