/*
 * Lists country calling codes for a dialog and highlights one as selected. On bind, the row whose
 * country_id equals CountryManager's current country gets a grey background and is remembered as
 * lastSelectedViewHolder; other rows get white. A click turns the remembered row white, greys the
 * clicked row, remembers it and reports its adapter position to the optional listener. The
 * highlight lives only in these views, so rebinding sets it back from the current country id.
 */
package com.didi.unifylogin.view.adpter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;
import com.didi.unifylogin.country.CountryManager;

import java.util.List;

public class VerifyPhoneDialogAdapter extends RecyclerView.Adapter<VerifyPhoneDialogAdapter.ViewHolder> {
    private List<CountryListResponse.CountryRule> countryRules;
    private VerifyPhoneDialogAdapter.ViewHolder lastSelectedViewHolder;
    private OnItemClickListener onItemClickListener;

    @Override
    public int getItemCount() {
        // countryRules must be non-null; a null list from the constructor or updateData throws
        // here.
        return countryRules.size();
    }

    public VerifyPhoneDialogAdapter(List<CountryListResponse.CountryRule> countryRules) {
        this.countryRules = countryRules;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void updateData(List<CountryListResponse.CountryRule> countryRules) {
        // Replaces the list and rebinds all rows, which works out the highlight again from the
        // current country id.
        this.countryRules = countryRules;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.countryDialogText.setText(countryRules.get(position).calling_code);

        if (countryRules.get(position).country_id == CountryManager.getIns().getCurrentCountryId()) {
            holder.countryDialogLayout.setBackgroundColor(Color.parseColor("#EAEAEA"));
            // Remember the highlighted row so the next click can turn it white before greying the
            // new one.
            lastSelectedViewHolder = holder;
        } else {
            // Recycled holders may carry grey from an earlier position, so non-selected rows are
            // set white explicitly.
            holder.countryDialogLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lastSelectedViewHolder != null) {
                    lastSelectedViewHolder.countryDialogLayout.setBackgroundColor(
                            Color.parseColor("#FFFFFF"));
                }
                holder.countryDialogLayout.setBackgroundColor(Color.parseColor("#EAEAEA"));
                lastSelectedViewHolder = holder;
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at click time rather than using the bound
                    // position, so the reported index stays current if items have moved.
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @NonNull
    @Override
    public VerifyPhoneDialogAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.login_verify_phone_dialog_item, parent, false);

        return new ViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout countryDialogLayout;
        public TextView countryDialogText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            countryDialogLayout = (LinearLayout) itemView.findViewById(R.id.country_dialog_container);
            countryDialogText = (TextView) itemView.findViewById(R.id.country_title);
        }
    }
}
