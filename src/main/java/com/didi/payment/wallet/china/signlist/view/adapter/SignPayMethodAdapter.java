/*
 * Shows a single-choice list of family payment channels, each with a name, an icon and a selected
 * marker taken from FamilySignInfo.isSelect. setItemList swaps in the caller's list by reference
 * and rebinds. Tapping a row rewrites isSelect on every item so only the tapped one is selected,
 * rebinds everything and then reports that item to the listener.
 */
package com.didi.payment.wallet.china.signlist.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.OnPayMethodClickListener;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignInfo;

import java.util.ArrayList;
import java.util.List;

public class SignPayMethodAdapter extends RecyclerView.Adapter<SignPayMethodAdapter.ViewHolder> {

    public Context context;

    /**
     * setItemList replaces this without copying, so selection flags are written into the caller's
     * objects.
     */
    public List<FamilySignInfo> itemList = new ArrayList<>();

    public OnPayMethodClickListener listener;

    public RequestManager requestManager;
    public SignPayMethodAdapter(Context context) {
        this.context = context;
        requestManager = Glide.with(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_activity_sign_method_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        FamilySignInfo familySignInfo = itemList.get(position);
        holder.titleView.setText(familySignInfo.channelName);
        requestManager.load(familySignInfo.icon).into(holder.iconView);
        // The marker reflects only the stored flag, so the selection survives rebinding and
        // recycling.
        holder.checkBox.setSelected(familySignInfo.isSelect);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Selection changes only when a listener is set; the loop leaves exactly the
                    // tapped position selected, e.g. tapping index 2 of 4 sets the flags to false,
                    // false, true, false.
                    for (int i = 0; i < itemList.size(); i++) {
                        if (position == i) {
                            itemList.get(i).isSelect = true;
                        } else {
                            itemList.get(i).isSelect = false;
                        }
                    }
                    // The full rebind refreshes every marker and the position each row's click
                    // handler captured, before the callback runs.
                    notifyDataSetChanged();
                    listener.onPayMethodClick(itemList.get(position));
                }
            }
        });
    }

    public void setListener(OnPayMethodClickListener listener) {
        this.listener = listener;
    }

    public void setItemList(List<FamilySignInfo> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound before data arrives.
        if (itemList != null && itemList.size() > 0) {
            return itemList.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rootLayout;

        public ImageView iconView;

        public TextView titleView;

        public ImageView checkBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.wallet_paymethod_item);
            iconView = itemView.findViewById(R.id.wallet_paymethod_item_icon);
            titleView = itemView.findViewById(R.id.wallet_paymethod_item_title);
            checkBox = itemView.findViewById(R.id.wallet_paymethod_item_checkbox);
        }
    }
}
