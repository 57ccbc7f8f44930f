/*
 * Backs a RecyclerView of saved addresses that has a single view type. Each row is a
 * CommonAddressItem bound to one RpcPoi from poiList, and row clicks are passed by position to an
 * OnItemClickListener. The list given at construction is changed in place by appendPois and
 * clearPois, while setPois replaces it. Each of these paths notifies the RecyclerView so the rows
 * follow the data.
 */
package com.sdk.address.commmomaddress.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sdk.address.commmomaddress.widget.CommonAddressItem;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.List;

public class CommonAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ITEM_VIEW_TYPE = 0;

    public static class CommonAddressHolder extends RecyclerView.ViewHolder {

        public CommonAddressItem item;

        public CommonAddressHolder(@NonNull View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always passes a CommonAddressItem as the
            // item view.
            item = (CommonAddressItem) itemView;
        }
    }


    public interface OnItemClickListener {
        /**
         * 选中常用地址
         */
        void onItemClick(View view, int position);
    }

    public OnItemClickListener itemClickListener;
    public Fragment fragment;
    public Context context;
    public FragmentManager fragmentManager = null;

    /**
     * 常用地址列表
     */
    public List<RpcPoi> poiList;

    public CommonAddressAdapter(Fragment fragment, Context context, ArrayList<RpcPoi> poiList) {
        this.fragment = fragment;
        this.context = context;
        // fragment is dereferenced here at once, so it must not be null.
        this.fragmentManager = fragment.getFragmentManager();
        this.poiList = poiList;
    }

    public void appendPois(List<RpcPoi> pois) {
        // Example: with 3 rows and 2 appended pois, the size becomes 5 and positions 3 and 4 are
        // reported as inserted.
        this.poiList.addAll(pois);
        notifyItemRangeInserted(this.poiList.size() - pois.size(), pois.size());
        // If the list was empty before the append, its new size equals pois.size(), so a full
        // refresh follows the range insert.
        notifyIfSizeMatches(pois.size());
    }

    public final void notifyIfSizeMatches(int size) {
        // A null list counts as size 0, so with a null list only a size of 0 triggers a refresh.
        if ((poiList == null ? 0 : poiList.size()) == size) {
            notifyDataSetChanged();
        }
    }

    public List<RpcPoi> getPois() {
        return this.poiList;
    }

    public RpcPoi getPoi(int position) {
        // An out-of-range position returns null instead of throwing; poiList must be non-null
        // here.
        if (position < 0 || position >= poiList.size()) {
            return null;
        }
        return poiList.get(position);
    }

    public void clearPois() {
        poiList.clear();
        notifyDataSetChanged();
    }

    public void setPois(List<RpcPoi> pois) {
        // A null argument becomes a new empty list, so later appends and clears work on a real
        // list.
        this.poiList = pois == null ? new ArrayList<RpcPoi>() : pois;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return poiList == null ? 0 : poiList.size();
    }

    /**
     * 设置列表子项点击监听器
     */
    public void setItemClickListener(final OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (!(holder instanceof CommonAddressHolder)) {
            return;
        }
        ((CommonAddressHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });

        CommonAddressItem item = ((CommonAddressHolder) holder).item;
        // When the position is out of range the item is not rebound, so it keeps whatever content
        // it showed before.
        if (poiList != null && position >= 0 && position < poiList.size()) {
            item.bindPoi(poiList.get(position));
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommonAddressHolder(new CommonAddressItem(context));
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_VIEW_TYPE;
    }
}
