package com.didi.nav.driving.sdk.multidriver;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.nav.driving.sdkdriver.R;

import java.util.List;

/**
 * The multi-route page's list of routes: each one's label, time, distance, traffic lights and
 * whether it has tolls, the selected one marked; a tap tells which route (place and id) was
 * chosen.
 */
public class SelfDrivingRouteInfoAdapter extends RecyclerView.Adapter<SelfDrivingRouteInfoAdapter.RouteHolder> {

    public interface ItemClickListener {
        void onItemClick(int position, String routeId);
    }

    private List<SelfDrivingRouteInfo> routes;
    private ItemClickListener itemClickListener;

    public SelfDrivingRouteInfoAdapter(List<SelfDrivingRouteInfo> routes) {
        this.routes = routes;
    }

    /** The routes to list from now on (the page refreshes the list itself). */
    public void setRouteInfos(List<SelfDrivingRouteInfo> routes) {
        this.routes = routes;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RouteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RouteHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.driver_selfdriving_route_info_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RouteHolder holder, final int position) {
        final SelfDrivingRouteInfo info = routes.get(position);
        holder.label.setText(info.label);
        holder.duration.setText(info.duration);
        holder.distance.setText(info.distance);
        holder.lights.setText(holder.itemView.getContext().getString(
                R.string.driver_selfdriving_route_info_lights, info.trafficLightCount));
        holder.toll.setVisibility(info.tollStations != null ? View.VISIBLE : View.GONE);
        holder.itemView.setSelected(info.selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (SelfDrivingRouteInfo route : routes) {
                    route.selected = route == info;
                }
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, info.routeId);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    static class RouteHolder extends RecyclerView.ViewHolder {
        final TextView label;
        final TextView duration;
        final TextView distance;
        final TextView lights;
        final TextView toll;

        RouteHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.driver_selfdriving_route_label);
            duration = itemView.findViewById(R.id.driver_selfdriving_route_duration);
            distance = itemView.findViewById(R.id.driver_selfdriving_route_distance);
            lights = itemView.findViewById(R.id.driver_selfdriving_route_lights);
            toll = itemView.findViewById(R.id.driver_selfdriving_route_toll);
        }
    }
}
