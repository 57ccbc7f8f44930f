/*
 * Binds a finance-service card in an experiment layout from a BaseItem. The item type, financial
 * or borrow in any case, picks a pink or blue title icon and button. The value is masked and sized
 * by its first character. cardStyle, mark and group size decide the colors and which optional
 * views appear. Masking depends only on the isAmountHidden flag given to bindItem, so the shown
 * value changes only when the row is bound again.
 */
package com.didi.payment.wallet.china.wallet.view.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.WalletOnClickListenerDecorator;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;

public class WalletFinanceServiceExperimentItemViewHolder extends WalletBaseViewHolder<BaseItem> {

    public TextView title;
    public TextView value;
    public TextView desc;
    public TextView titleMark;
    public TextView button;
    public View titleIcon;

    private static final String CASH_LOAN = "borrow";
    private static final String FINANCIAL = "financial";

    public WalletFinanceServiceExperimentItemViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tvFinanceServiceTitle);
        value = itemView.findViewById(R.id.tvFinanceServiceValue);
        desc = itemView.findViewById(R.id.tvFinanceServiceDesc);
        titleMark = itemView.findViewById(R.id.tvFinanceServiceTitleMark);
        button = itemView.findViewById(R.id.tvFinanceServiceButton);
        titleIcon = itemView.findViewById(R.id.vFinanceServiceTitleIcon);

        itemView.setOnClickListener(new WalletOnClickListenerDecorator());
    }

    @Override
    public void bindItem(BaseItem data, boolean isAmountHidden) {
        itemView.setTag(data);
        // The constant is the receiver, so a null item type matches neither branch and leaves the
        // icon and button backgrounds unchanged.
        if (FINANCIAL.equalsIgnoreCase(data.getItemType())) {
            if (data.getGroupNum() == 1) {
                button.setBackgroundResource(R.drawable.wallet_pink_round_corner_btn_bg);
            }
            titleIcon.setBackgroundResource(R.drawable.wallet_main_fragment_finance_service_title_experiment_red_icon);
        } else if (CASH_LOAN.equalsIgnoreCase(data.getItemType())) {
            if (data.getGroupNum() == 1) {
                button.setBackgroundResource(R.drawable.wallet_blue_round_corner_btn_bg);
            }
            titleIcon.setBackgroundResource(R.drawable.wallet_main_fragment_finance_service_title_experiment_blue_icon);
        }
        title.setText(data.getName());
        String valueStr = data.getValue();
        // The value is masked only when it is non-empty, starts with a digit, amounts are hidden
        // and status is not 1. For example, "128.50" with status 0 shows "****", while a text
        // value or status 1 shows as is.
        if ((!TextUtils.isEmpty(valueStr) && Character.isDigit(valueStr.charAt(0)) && isAmountHidden && data.getStatus() != 1)) {
            value.setText("****");
        } else {
            value.setText(valueStr);
        }
        // setTextSize with one argument uses sp, so numeric values are 28sp and text values 22sp,
        // whether masked or not.
        if (!TextUtils.isEmpty(valueStr) && Character.isDigit(valueStr.charAt(0))) {
            value.setTextSize(28);
        } else {
            value.setTextSize(22);
        }
        desc.setText(data.getDesc());
        // cardStyle 1 paints the value and description in the error color. Any other value
        // restores the normal colors, which matters for reused rows.
        if (data.getCardStyle() == 1) {
            value.setTextColor(getColorById(R.color.wallet_main_fragment_permanent_error_color));
            desc.setTextColor(getColorById(R.color.wallet_main_fragment_permanent_error_color));
        } else {
            value.setTextColor(getColorById(R.color.pay_base_black));
            desc.setTextColor(getColorById(R.color.wallet_item_value));
        }
        if (!TextUtils.isEmpty(data.getMark())) {
            titleMark.setVisibility(View.VISIBLE);
            titleMark.setText(data.getMark());
        } else {
            titleMark.setVisibility(View.GONE);
        }
        // The button appears only for a group of at most one item that carries button text.
        if (data.getGroupNum() <= 1 && !TextUtils.isEmpty(data.getButton())) {
            button.setText(data.getButton());
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    public final int getColorById(int id) {
        return itemView.getContext().getResources().getColor(id);
    }
}
