/*
 * Renders the balance section: a title, the currency symbol and value in a bundled font, optional
 * tips, a rounded banner, and a row of entry items. bindData hides the whole view when given null.
 * Otherwise it enables or disables the value widgets by whether status equals 1, and it
 * re-attaches click listeners that forward a tap only when the matching URL is non-empty. A value
 * tap also needs status 1. renderEntries rebuilds the entry row from scratch on every bind, and
 * each entry is clickable only when its own status is 1.
 */
package com.didi.payment.wallet.global.wallet.view.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.global.wallet.entity.WalletPageInfo;
import com.didi.payment.wallet.global.wallet.utils.GlideUtils;

import java.util.List;

public class WalletBalanceSectionView extends WalletAbsSectionView<WalletPageInfo.BalanceSection> {

    public Context balanceContext;
    public ImageView bannerView;
    public TextView titleView;
    public ImageView helpIcon;
    public TextView tipsView;
    public TextView symbolView;
    public TextView valueView;
    public ImageView valueArrow;
    public LinearLayout valueLayout;
    public LinearLayout entryContainer;

    public WalletBalanceSectionView(Context context) {
        super(context);
    }

    private void setTextFontStyle(TextView textView) {
        // Creates a new Typeface from the asset on every call. bindData calls this twice per bind.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Fin-DINAlternate-Bold.ttf");
        textView.setTypeface(typeface);
    }

    @Override
    public void setupView(Context context) {
        // This is assigned here rather than in the constructor because setupView runs from the
        // superclass constructor.
        this.balanceContext = context;
        View panelView = LayoutInflater.from(context)
                .inflate(R.layout.wallet_global_v_balance_section, this, true);
        titleView = panelView.findViewById(R.id.tv_balance_title);
        helpIcon = panelView.findViewById(R.id.iv_balance_help);
        symbolView = panelView.findViewById(R.id.tv_balance_symbol);
        valueView = panelView.findViewById(R.id.tv_balance_value);
        valueArrow = panelView.findViewById(R.id.tv_balance_value_arrow);
        valueLayout = panelView.findViewById(R.id.ll_balance_value);
        entryContainer = panelView.findViewById(R.id.ll_balance_entry_container);
        tipsView = panelView.findViewById(R.id.tv_tips);
        bannerView = panelView.findViewById(R.id.iv_banner);

    }

    public final void renderEntries(List<WalletPageInfo.BalanceItem> items) {
        // The container is cleared before the empty check, so a null or empty list leaves no stale
        // entries from an earlier bind.
        entryContainer.removeAllViews();

        if (items == null || items.size() == 0) {
            return;
        }
        final int count = items.size();
        for (int i = 0; i < count; i++) {
            final WalletPageInfo.BalanceItem balanceItem = items.get(i);
            View entryView = LayoutInflater.from(balanceContext)
                    .inflate(R.layout.wallet_global_v_balance_section_item, null, false);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every entry gets the same weight, so extra space in the container is shared evenly
            // among them.
            params.weight = 1;
            entryView.setLayoutParams(params);

            ImageView entryImageView = entryView.findViewById(R.id.ll_balance_entry_image);
            TextView entryTextView = entryView.findViewById(R.id.ll_balance_entry_text);
            TextView saleTipsView = entryView.findViewById(R.id.tv_sale_tip);

            // An empty icon URL skips the load, and the image view keeps what the item layout
            // gives it.
            if (!TextUtils.isEmpty(balanceItem.iconUrl)) {
                Glide.with(getContext()).load(balanceItem.iconUrl).into(entryImageView);
            }
            // Only status 1 enables the text. Any other value, for example 0 or 2, shows it
            // disabled.
            if (balanceItem.status == 1) {
                entryTextView.setEnabled(true);
            } else {
                entryTextView.setEnabled(false);
            }
            entryTextView.setText(balanceItem.text);
            if (!TextUtils.isEmpty(balanceItem.saleTip)) {
                saleTipsView.setVisibility(View.VISIBLE);
                saleTipsView.setText(balanceItem.saleTip);
            } else {
                saleTipsView.setVisibility(View.GONE);
            }

            entryView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on an entry whose status is not 1 is ignored, even though the listener
                    // is attached.
                    if (eventListener != null && balanceItem.status == 1) {
                        eventListener.onBalanceItemClick(balanceItem);
                    }
                }
            });
            entryContainer.addView(entryView);
        }
    }

    @Override
    public void bindData(WalletPageInfo.BalanceSection balanceSection) {
        if (balanceSection == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // The listeners are replaced on every bind and capture this balanceSection, so taps always
        // act on the latest data.
        bannerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null && !TextUtils.isEmpty(balanceSection.bannerLinkUrl)) {
                    eventListener.onRefillClick(balanceSection.bannerLinkUrl);
                }
            }
        });

        helpIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null && !TextUtils.isEmpty(balanceSection.helpUrl)) {
                    eventListener.onSectionActionClick(balanceSection.helpUrl);
                }
            }
        });
        valueLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null && !TextUtils.isEmpty(balanceSection.linkUrl)) {
                    if (balanceSection.status == 1) {
                        eventListener.onBalanceLinkClick(balanceSection.linkUrl);
                    }
                }
            }
        });
        // The symbol, value and arrow are enabled or disabled together. This matches the status
        // check in the value click handler above.
        if (balanceSection.status == 1) {
            symbolView.setEnabled(true);
            valueView.setEnabled(true);
            valueArrow.setEnabled(true);
        } else {
            valueView.setEnabled(false);
            symbolView.setEnabled(false);
            valueArrow.setEnabled(false);
        }

        if (TextUtils.isEmpty(balanceSection.tips)) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(balanceSection.tips);
        }

        if (!TextUtils.isEmpty(balanceSection.bannerImageUrl)) {
            bannerView.setVisibility(View.VISIBLE);
            // Radius 2 dp. With a density of 3 this becomes a 6 pixel corner.
            GlideUtils.showRoundImage(bannerView, balanceSection.bannerImageUrl, 2);
        } else {
            bannerView.setVisibility(View.GONE);
        }

        titleView.setText(balanceSection.title);
        symbolView.setText(balanceSection.symbol);
        valueView.setText(balanceSection.value);

        setTextFontStyle(symbolView);
        setTextFontStyle(valueView);

        renderEntries(balanceSection.items);
    }

    public WalletBalanceSectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletBalanceSectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
