/*
 * Binds one discount-style row, such as coupons, points or travel cards, from a BaseItem. The icon
 * comes either from a remote URL through Glide or from a local drawable picked by item type. Name,
 * value and a red dot follow the item. Every bind sets each of these views, so a recycled row
 * keeps nothing from its previous item.
 */
package com.didi.payment.wallet.china.wallet.view.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.WalletOnClickListenerDecorator;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;

public class WalletDiscountItemViewHolder extends WalletBaseViewHolder<BaseItem> {

    public ImageView icon;
    public TextView name;
    public TextView value;
    public ImageView redCircle;

    /**
     * Item type strings that the switch in bindItem compares exactly, case included, to choose the
     * fallback icon.
     */
    public static final String TYPE_COUPON = "coupon";      //优惠券
    public static final String TYPE_CARD = "card";          //出行卡
    public static final String TYPE_SCORE = "score";        //积分
    public static final String TYPE_DISCOUNT_MONEY = "discountMoney";     //出行消费抵扣金

    public WalletDiscountItemViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.ivIcon);
        name = itemView.findViewById(R.id.tvName);
        value = itemView.findViewById(R.id.tvValue);
        redCircle = itemView.findViewById(R.id.tvRedCircle);
        itemView.setOnClickListener(new WalletOnClickListenerDecorator() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
            }
        });
    }

    @Override
    public void bindItem(BaseItem data, boolean isAmountHidden) {
        // The tag is reset to the bound item on each bind, so after recycling it names the item
        // now on screen.
        itemView.setTag(data);
        if (!TextUtils.isEmpty(data.getIconUrl())) {
            Glide.with(itemView.getContext()).load(data.getIconUrl()).into(icon);
        } else {
            // With no icon URL the icon falls back to a local drawable by item type; an unknown
            // type leaves the icon empty.
            Glide.with(itemView.getContext()).clear(icon);
            // A switch on a null String throws NullPointerException, so an item without an icon
            // URL needs a type.
            String type = data.getItemType();
            switch (type) {
                case TYPE_COUPON:
                    icon.setImageResource(R.drawable.wallet_main_fragment_icon_coupon);
                    break;
                case TYPE_SCORE:
                    icon.setImageResource(R.drawable.wallet_main_fragment_icon_integral);
                    break;
                case TYPE_CARD:
                    icon.setImageResource(R.drawable.wallet_main_fragment_icon_travel_card);
                    break;
                case TYPE_DISCOUNT_MONEY:
                    icon.setImageResource(R.drawable.wallet_main_fragment_icon_taxi_money);
                    break;
                default:
                    icon.setImageDrawable(null);
                    break;
            }
        }
        name.setText(data.getName());
        value.setText(data.getValue());
        // Both branches set visibility, so a dot shown for an earlier item is hidden when the row
        // is reused.
        if (data.isShowPoint()) {
            redCircle.setVisibility(View.VISIBLE);
        } else {
            redCircle.setVisibility(View.GONE);
        }
    }
}
