/*
 * Binds a finance-service card from a BaseItem. The type, financial or borrow with case ignored,
 * together with the group size chooses a big or small card background and the button color. The
 * value is masked and sized by its first character, and mark and button visibility follow the
 * item. Unlike the experiment variant, the whole item view's background changes rather than a
 * title icon.
 */
package com.didi.payment.wallet.china.wallet.view.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.WalletOnClickListenerDecorator;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;

public class WalletFinanceServiceItemViewHolder extends WalletBaseViewHolder<BaseItem> {

    public TextView title;
    public TextView value;
    public TextView desc;
    public TextView titleMark;
    public TextView button;

    private static final String CASH_LOAN = "borrow";
    private static final String FINANCIAL = "financial";

    public WalletFinanceServiceItemViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tvFinanceServiceTitle);
        value = itemView.findViewById(R.id.tvFinanceServiceValue);
        desc = itemView.findViewById(R.id.tvFinanceServiceDesc);
        titleMark = itemView.findViewById(R.id.tvFinanceServiceTitleMark);
        button = itemView.findViewById(R.id.tvFinanceServiceButton);
        itemView.setOnClickListener(new WalletOnClickListenerDecorator());
    }

    /**
     * Resolves a color resource through the item view's context on each call.
     */
    private int getColorById(int id) {
        return itemView.getContext().getResources().getColor(id);
    }

    @Override
    public void bindItem(BaseItem data, boolean isAmountHidden) {
        itemView.setTag(data);
        // groupNum 1 selects the big card with a colored button, and any other count, including 0,
        // selects the small card. Other types leave the background as it was.
        if (FINANCIAL.equalsIgnoreCase(data.getItemType())) {
            if (data.getGroupNum() == 1) {
                itemView.setBackgroundResource(R.drawable.wallet_main_fragment_finance_service_item_bg_card_finance_big);
                button.setBackgroundResource(R.drawable.wallet_pink_round_corner_btn_bg);
            } else {
                itemView.setBackgroundResource(R.drawable.wallet_main_fragment_finance_service_item_bg_card_finance_small);
            }
        } else if (CASH_LOAN.equalsIgnoreCase(data.getItemType())) {
            if (data.getGroupNum() == 1) {
                itemView.setBackgroundResource(R.drawable.wallet_main_fragment_finance_service_item_bg_card_credit_big);
                button.setBackgroundResource(R.drawable.wallet_blue_round_corner_btn_bg);
            } else {
                itemView.setBackgroundResource(R.drawable.wallet_main_fragment_finance_service_item_bg_card_credit_small);
            }
        }
        title.setText(data.getName());
        String valueStr = data.getValue();
        // For example, "3,000" with isAmountHidden true and status 2 shows "****". Status 1,
        // hidden false, or a value starting with a letter shows the raw string.
        if ((!TextUtils.isEmpty(valueStr) && Character.isDigit(valueStr.charAt(0)) && isAmountHidden && data.getStatus() != 1)) {
            value.setText("****");
        } else {
            value.setText(valueStr);
        }
        // Size depends only on the raw value, so a masked amount keeps the 28sp numeric size.
        if (!TextUtils.isEmpty(valueStr) && Character.isDigit(valueStr.charAt(0))) {
            value.setTextSize(28);
        } else {
            value.setTextSize(22);
        }
        desc.setText(data.getDesc());
        //cardStyle为1时，金额和描述使用错误提示色
        if (data.getCardStyle() == 1) {
            value.setTextColor(getColorById(R.color.wallet_main_fragment_permanent_error_color));
            desc.setTextColor(getColorById(R.color.wallet_main_fragment_permanent_error_color));
        } else {
            value.setTextColor(getColorById(R.color.pay_base_black));
            desc.setTextColor(getColorById(R.color.wallet_item_value));
        }
        if (TextUtils.isEmpty(data.getMark())) {
            titleMark.setVisibility(View.GONE);
        } else {
            titleMark.setVisibility(View.VISIBLE);
            titleMark.setText(data.getMark());
        }
        // The button needs a group of at most one and non-empty text. For groupNum 0 it can
        // therefore show on the small card background.
        if (data.getGroupNum() <= 1 && !TextUtils.isEmpty(data.getButton())) {
            button.setText(data.getButton());
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }
}
