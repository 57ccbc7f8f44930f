/*
 * Renders the wallet's promotion section: a title and one clickable row per promotion, with
 * dividers between rows. bindData hides the view when there is nothing to show. Otherwise it sets
 * the title and calls renderItems, which rebuilds the rows from scratch. setupView stores the
 * context that renderItems later uses to inflate rows and size them. Row clicks are forwarded to
 * the inherited eventListener when it is set.
 */
package com.didi.payment.wallet.global.wallet.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.didi.payment.creditcard.base.utils.PaymentTextUtil;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.global.wallet.entity.WalletPageInfo;
import com.didi.payment.wallet.global.wallet.view.widget.WalletLineViewHelper;

import java.util.List;

public class WalletPromotionSectionView extends WalletAbsSectionView<WalletPageInfo.PromotionSection> {
    /**
     * Set in setupView; renderItems relies on it for inflation, dp conversion and dividers, so
     * setupView must run first.
     */
    private Context promotionContext;
    private TextView titleView;

    private LinearLayout entryContainer;

    public WalletPromotionSectionView(Context context) {
        super(context);
    }

    public WalletPromotionSectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletPromotionSectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupView(Context context) {
        this.promotionContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.wallet_global_v_promotion_section, this, true);
        titleView = view.findViewById(R.id.tv_promotion_title);
        entryContainer = view.findViewById(R.id.ll_promotion_entry_container);
    }

    /**
     * Expects a non-null list; bindData guarantees this by returning early on a null or empty
     * list.
     */
    private void renderItems(List<WalletPageInfo.PromotionItem> infos) {
        entryContainer.removeAllViews();

        // Each call removes the old rows first, so the container holds exactly one row per item
        // plus size - 1 dividers; for 3 items that is 3 rows and 2 dividers.
        for (int i = 0; i < infos.size(); i++) {
            final WalletPageInfo.PromotionItem item = infos.get(i);
            View view = LayoutInflater.from(promotionContext).inflate(R.layout.wallet_global_v_promotion_section_item, null, false);
            int height = PaymentTextUtil.dpToPx(promotionContext, 60);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
            view.setLayoutParams(params);

            ImageView iconView = view.findViewById(R.id.iv_promotion_icon);
            TextView nameView = view.findViewById(R.id.tv_promotion_name);
            TextView descView = view.findViewById(R.id.tv_promotion_desc);

            // An empty icon URL skips loading, and the icon keeps whatever the item layout
            // defines.
            if (!TextUtils.isEmpty(item.iconUrl)) {
                Glide.with(getContext()).load(item.iconUrl).into(iconView);
            }

            nameView.setText(item.name);
            if (TextUtils.isEmpty(item.desc)) {
                descView.setVisibility(GONE);
            } else {
                descView.setVisibility(VISIBLE);
                descView.setText(item.desc);
            }

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.onPromotionItemClick(item);
                    }
                }
            });

            entryContainer.addView(view);

            if (i != infos.size() - 1) {
                WalletLineViewHelper.addLineWithMargin(promotionContext, entryContainer);
            }
        }
    }

    @Override
    public void bindData(WalletPageInfo.PromotionSection data) {
        // Hides the section for a null section, a null list or an empty list, so an empty title is
        // never shown on its own.
        if (data == null || data.promotions == null || data.promotions.size() <= 0) {
            this.setVisibility(GONE);
            return;
        } else {
            this.setVisibility(VISIBLE);
        }

        titleView.setText(data.title);
        renderItems(data.promotions);
    }
}
