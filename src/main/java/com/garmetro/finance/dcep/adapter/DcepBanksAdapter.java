/*
 * Shows the wallets that can pay an order as a selectable list, one row per wallet with its icon,
 * name, first discount label and a selection mark. The adapter holds its own list of the wallet
 * beans it was given and marks the chosen one through each bean's defaultSelected flag. A tap on a
 * row makes that wallet the only selected one, redraws the list and reports it through
 * ISelectBankListener. A tap on the discount label only reports that row's wallet through
 * IDiscountClickListener, so the host can open discount choices. The two listeners read the wallet
 * from view tags that getView refreshes on every bind.
 */
package com.garmetro.finance.dcep.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.finance.dcep.R;
import com.garmetro.finance.dcep.net.response.DcepOrderInfo;
import com.garmetro.finance.dcep.net.response.DiscountInfo;
import com.garmetro.finance.dcep.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class DcepBanksAdapter extends BaseAdapter {

    public final Context context;
    public final LayoutInflater inflater;
    /**
     * The list is owned by the adapter, but addAll copies only references, so the caller's wallet
     * beans are the same objects and see every defaultSelected change made here.
     */
    public final List<DcepOrderInfo.PayWalletInfoInfoBean> bankList = new ArrayList<>();
    public ISelectBankListener selectBankListener;
    public IDiscountClickListener discountClickListener;

    public void setSelectBankListener(ISelectBankListener selectBankListener) {
        this.selectBankListener = selectBankListener;
    }

    public void setDiscountClickListener(IDiscountClickListener discountClickListener) {
        this.discountClickListener = discountClickListener;
    }

    /**
     * A null list leaves the adapter empty, so getCount returns 0 and no rows are drawn.
     */
    public DcepBanksAdapter(List<DcepOrderInfo.PayWalletInfoInfoBean> list, Context context) {
        if (list != null) {
            bankList.clear();
            bankList.addAll(list);
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return bankList.size();
    }

    @Override
    public Object getItem(int position) {
        return bankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The bean is read before the view is reused, because a recycled row may still show an
        // earlier position's data.
        DcepOrderInfo.PayWalletInfoInfoBean bankInfo = bankList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dcep_pay_method_item, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.icon_imageView);
            holder.bankName = convertView.findViewById(R.id.bank_textView);
            holder.discountText = convertView.findViewById(R.id.dcep_discount_tv);
            holder.selectIcon = convertView.findViewById(R.id.select_iamgeView);
            convertView.setTag(holder);
            // The row listener is attached only when a row is first inflated; recycled rows keep
            // it and tell positions apart by the dcep_bank tag set below.
            convertView.setOnClickListener(bankClickListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GlideUtil.loadWithPlaceholder(context, bankInfo.icon, holder.icon, R.mipmap.dcep_pay_icon);
        holder.bankName.setText(bankInfo.walletName);

        // Only the first entry of discountInfo is shown; a null or empty list, or a null first
        // entry, hides the label.
        if (bankInfo.discountInfo == null || bankInfo.discountInfo.isEmpty()) {
            holder.discountText.setVisibility(View.GONE);
        } else {
            DiscountInfo discount = bankInfo.discountInfo.get(0);
            if (discount != null) {
                holder.discountText.setVisibility(View.VISIBLE);
                holder.discountText.setText(discount.cashierDisplayText);

                // The arrow image is scaled to a 12 by 12 pixel bitmap on every bind and placed to
                // the right of the label text.
                Drawable drawable = context.getResources().getDrawable(R.mipmap.dcep_discount_arrow);
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                BitmapDrawable drawableArrow = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, 12, 12, true));
                holder.discountText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableArrow, null);
            } else {
                holder.discountText.setVisibility(View.GONE);
            }
        }
        // This listener is set even when the label is hidden; a hidden label cannot be tapped, so
        // nothing is reported for rows without a discount.
        holder.discountText.setOnClickListener(discountLabelClickListener);
        // Only a defaultSelected value of 1 shows the selected icon; 0 or any other value shows
        // the normal one.
        holder.selectIcon.setImageResource(bankInfo.defaultSelected == 1 ? R.mipmap.dcep_bank_selected_icon : R.mipmap.dcep_bank_normal_icon);
        // Both tags are rewritten on every bind so that a recycled view always points the
        // listeners at the bean now in this row.
        holder.discountText.setTag(R.id.dcep_discount_label, bankInfo);
        convertView.setTag(R.id.dcep_bank, bankInfo);
        return convertView;
    }

    public static class ViewHolder {
        public ImageView icon;
        public TextView bankName;
        public TextView discountText;
        public ImageView selectIcon;
    }

    /**
     * With no listener set a tap changes nothing. Otherwise every wallet is cleared first, so
     * exactly one has defaultSelected 1. For example, tapping the third row of three sets flags to
     * 0, 0, 1, then redraws, then reports the third bean.
     */
    public final View.OnClickListener bankClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectBankListener == null) {
                return;
            }
            DcepOrderInfo.PayWalletInfoInfoBean selectedBank = (DcepOrderInfo.PayWalletInfoInfoBean) v.getTag(R.id.dcep_bank);
            for (DcepOrderInfo.PayWalletInfoInfoBean bankInfo : bankList) {
                bankInfo.defaultSelected = 0;
            }
            selectedBank.defaultSelected = 1;
            notifyDataSetChanged();
            selectBankListener.onBankSelected(selectedBank);
        }
    };

    /**
     * Selection is not changed here; the tapped row's wallet is only passed on, and taps are
     * ignored while no listener is set.
     */
    public final View.OnClickListener discountLabelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (discountClickListener == null) {
                return;
            }
            DcepOrderInfo.PayWalletInfoInfoBean selectedBank = (DcepOrderInfo.PayWalletInfoInfoBean) v.getTag(R.id.dcep_discount_label);
            discountClickListener.onDiscountClick(selectedBank);
        }
    };

    public interface ISelectBankListener {
        void onBankSelected(DcepOrderInfo.PayWalletInfoInfoBean bankInfo);
    }

    public interface IDiscountClickListener {
        void onDiscountClick(DcepOrderInfo.PayWalletInfoInfoBean bankInfo);
    }

}
