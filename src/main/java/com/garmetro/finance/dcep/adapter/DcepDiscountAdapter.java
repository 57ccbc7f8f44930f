/*
 * Lists the discounts of one wallet and lets the user choose at most one of them. Each row shows
 * the discount text and expiry text, plus either a check mark for an available discount or the
 * unavailable reason for one that cannot be used. The chosen discount is marked through each
 * DiscountInfo's defaultSelected flag; a tap on an available row updates the flags of all rows,
 * redraws the list and reports the result through ISelectDiscountListener.
 */
package com.garmetro.finance.dcep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.finance.dcep.R;
import com.garmetro.finance.dcep.net.response.DcepOrderInfo;
import com.garmetro.finance.dcep.net.response.DiscountInfo;

import java.util.ArrayList;
import java.util.List;

public class DcepDiscountAdapter extends BaseAdapter {

    public final LayoutInflater inflater;
    /**
     * Holds references to the wallet's DiscountInfo objects, so changing a selection here also
     * changes the beans inside the wallet passed to the constructor.
     */
    public List<DiscountInfo> discountList = new ArrayList<>();
    public ISelectDiscountListener selectListener;

    public void setSelectListener(ISelectDiscountListener listener) {
        selectListener = listener;
    }

    /**
     * A null wallet, or one with no discounts, gives an empty list and no rows.
     */
    public DcepDiscountAdapter(DcepOrderInfo.PayWalletInfoInfoBean payWalletInfo, Context context) {
        if (payWalletInfo != null && payWalletInfo.discountInfo != null && !payWalletInfo.discountInfo.isEmpty()) {
            discountList.addAll(payWalletInfo.discountInfo);
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return discountList.size();
    }

    @Override
    public Object getItem(int position) {
        return discountList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        DiscountInfo discountInfo = discountList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dcep_discount_item, parent, false);
            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.dcep_discount_text);
            holder.checkView = convertView.findViewById(R.id.dcep_discount_check);
            holder.expireLayout = convertView.findViewById(R.id.dcep_discount_expire_layout);
            holder.expireReason = convertView.findViewById(R.id.dcep_discount_expire_reason);
            holder.timeView = convertView.findViewById(R.id.dcep_discount_time);
            convertView.setTag(holder);
            // The row listener is attached once at inflation; recycled rows find their discount
            // through the dcep_discount tag that is set on every bind.
            convertView.setOnClickListener(discountClickListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setText(discountInfo.cashierDisplayText);

        // isAvailable decides the row style: an available discount shows a check mark that
        // reflects defaultSelected == 1, and an unavailable one hides the mark and shows
        // msgUnavailable.
        if (discountInfo.isAvailable()) {
            holder.checkView.setVisibility(View.VISIBLE);
            holder.checkView.setImageResource(discountInfo.defaultSelected == 1 ? R.mipmap.dcep_discount_checked : R.mipmap.dcep_discount_unchecked);
            // The check image must not take the tap, so taps reach the row listener, which does
            // the toggling.
            holder.checkView.setClickable(false);
            holder.expireLayout.setVisibility(View.GONE);
        } else {
            holder.checkView.setVisibility(View.GONE);
            holder.expireLayout.setVisibility(View.VISIBLE);
            holder.expireReason.setText(discountInfo.msgUnavailable);
        }

        holder.timeView.setText(discountInfo.expireTimeText);

        // Rewritten on every bind so a recycled view reports the discount now shown in that row.
        convertView.setTag(R.id.dcep_discount, discountInfo);
        return convertView;
    }

    public static class ViewHolder {
        public ImageView checkView;
        public TextView textView;
        public TextView timeView;
        public RelativeLayout expireLayout;
        public TextView expireReason;
    }

    public View.OnClickListener discountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps do nothing while no listener is set, and taps on unavailable discounts are
            // ignored, so they can never become selected.
            if (selectListener == null) {
                return;
            }
            DiscountInfo selectedDiscount = (DiscountInfo) v.getTag(R.id.dcep_discount);
            if (!selectedDiscount.isAvailable()) {
                return;
            }
            DiscountInfo resultDiscount;
            // tapping a selected discount deselects it
            boolean isSelected = selectedDiscount.defaultSelected == 0;

            // All flags are cleared before the tapped one is set. Tapping an unselected row (flag
            // 0) makes it the only selected one and reports it; tapping the selected row (flag 1)
            // leaves none selected and reports null.
            for (DiscountInfo discountInfo : discountList) {
                discountInfo.defaultSelected = 0;
            }
            if (isSelected) {
                resultDiscount = selectedDiscount;
                selectedDiscount.defaultSelected = 1;
            } else {
                resultDiscount = null;
            }
            notifyDataSetChanged();
            selectListener.onDiscountSelected(resultDiscount);
        }
    };

    public interface ISelectDiscountListener {
        void onDiscountSelected(DiscountInfo discountInfo);
    }

}
