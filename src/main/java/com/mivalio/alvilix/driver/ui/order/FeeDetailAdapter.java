package com.mivalio.alvilix.driver.ui.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.ui.order.model.FeeDetailItem;
import com.mivalio.alvilix.driver.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a fee detail list: each fee with its amount, then the total. Every row is at least
 * the item height that the list sets.
 */
public class FeeDetailAdapter extends RecyclerView.Adapter<FeeDetailAdapter.RowHolder> {

    private final List<FeeDetailItem> items = new ArrayList<>();
    private double total;
    private int itemMinHeight;

    public void setItemMinHeight(int height) {
        itemMinHeight = height;
    }

    public void setData(List<FeeDetailItem> data, double total) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        this.total = total;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.isEmpty() ? 0 : items.size() + 1;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fee_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.itemView.setMinimumHeight(itemMinHeight);
        boolean isTotal = position == items.size();
        String name = isTotal ? holder.itemView.getContext().getString(R.string.fee_detail_total)
                : items.get(position).name;
        double money = isTotal ? total : items.get(position).money;
        holder.nameView.setText(name);
        holder.moneyView.setText(holder.itemView.getContext().getString(R.string.fee_detail_money,
                DateUtil.formatDecimal(money, 2, 0)));
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView moneyView;

        RowHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_fee_name);
            moneyView = itemView.findViewById(R.id.tv_money);
        }
    }
}
