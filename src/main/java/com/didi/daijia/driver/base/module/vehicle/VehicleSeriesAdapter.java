/*
 * Lists vehicle series names in a RecyclerView, and each row's click handling is wired through
 * ClickSupportAdapter's attachClickListener while binding. Unknown and normal series get different
 * view types but share the same layout and binding.
 */
package com.didi.daijia.driver.base.module.vehicle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.daijia.driver.base.R;
import com.didi.daijia.driver.base.module.db.model.VehicleSeries;
import com.didi.alvilix.driver.base.ui.widget.recyclerview.ClickSupportAdapter;

import java.util.List;

public class VehicleSeriesAdapter extends ClickSupportAdapter<RecyclerView.ViewHolder> {

    private final int TYPE_UNKNOWN = 1;
    private final int TYPE_NORMAL = 2;

    private List<VehicleSeries> mItems;

    public VehicleSeriesAdapter() {

    }

    public VehicleSeries getItem(int pos) {
        // A null list or an out-of-range position returns null instead of throwing; e.g. pos 3
        // with 3 items returns null.
        if (mItems != null && pos >= 0 && pos <= mItems.size() - 1) {
            return mItems.get(pos);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mItems.get(position).isUnknown()) {
            return TYPE_UNKNOWN;
        } else {
            return TYPE_NORMAL;
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalViewHolder) {
            NormalViewHolder view = (NormalViewHolder) holder;
            view.seriesName.setText(mItems.get(position).getSeriesName());
            // Called on every bind with the current position, so a recycled row is wired for the
            // item it now shows.
            attachClickListener(holder.itemView, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle_series, parent, false);
        return new NormalViewHolder(view);
    }

    public class NormalViewHolder extends RecyclerView.ViewHolder {
        TextView seriesName;

        public NormalViewHolder(View itemView) {
            super(itemView);
            seriesName = itemView.findViewById(R.id.item_text);
        }
    }

    public void setItems(List<VehicleSeries> items) {
        // The list is kept by reference and the adapter is not notified of the change.
        mItems = items;
    }
}
