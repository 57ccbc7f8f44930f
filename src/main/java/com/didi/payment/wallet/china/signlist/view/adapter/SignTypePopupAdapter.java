/*
 * Backs a popup list of sign types with a single selected entry, stored as the string "1" or "0"
 * in each TypeList.selected. Binding shows the option text, sets the checkbox from that flag and
 * adds a selected or unselected marker to the accessibility description. A tap reports the
 * position, moves the selection to that row and rebinds the list. Each holder picks its text size
 * once from the device language.
 */
package com.didi.payment.wallet.china.signlist.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.OnSignTypeClickListener;
import com.didi.payment.wallet.china.signlist.server.bean.TypeList;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.List;

public class SignTypePopupAdapter extends RecyclerView.Adapter<SignTypePopupAdapter.ViewHolder> {

    public OnSignTypeClickListener listener;

    public List<TypeList> typeList;

    public Activity activity;
    public SignTypePopupAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_sign_type_pop_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Any language code starting with zh counts as Chinese.
     */
    public boolean isChinese(Context context) {
        String language = WsgSecInfo.language(context);
        if(language.startsWith("zh")){
            return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.nameView.setText(typeList.get(position).options);
        // Only the exact string "1" counts as selected; any other value is unselected.
        holder.checkBox.setSelected(typeList.get(position).selected.equals("1"));

        // The content description is the option text plus a Chinese selected or unselected suffix,
        // so screen readers announce the state.
        holder.nameView.setContentDescription(holder.nameView.getText().toString()+
                (holder.checkBox.isSelected() ? "已选择" : "未选择"));

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, and the selection moves even when no listener is
                // set.
                if(listener != null) {
                    listener.onSignTypeClick(position);
                }
                for (int i = 0; i < typeList.size(); i++) {
                    typeList.get(i).selected = i == position ? "1" : "0";
                }
                notifyDataSetChanged();
            }
        });
    }

    public void setListener(OnSignTypeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached before setTypeList
        // supplies data.
        if(typeList != null && typeList.size() > 0) {
            return typeList.size();
        } else {
            return 0;
        }
    }

    public void setTypeList(List<TypeList> typeList) {
        this.typeList = typeList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public RelativeLayout rootLayout;

        public ImageView checkBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_name);
            checkBox = itemView.findViewById(R.id.item_checkbox);
            rootLayout = itemView.findViewById(R.id.item_root);
            // Text size is fixed when the holder is created: 18 for Chinese and 14 otherwise, in
            // sp, the default unit of setTextSize.
            if(!isChinese(activity)) {
                nameView.setTextSize(14);
            } else {
                nameView.setTextSize(18);
            }
        }
    }
}
