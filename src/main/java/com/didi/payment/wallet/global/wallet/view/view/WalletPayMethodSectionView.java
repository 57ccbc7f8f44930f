/*
 * Renders the wallet's payment-method section: a title with a help icon, an optional "add payment
 * method" row, and a list of payment-method rows separated by dividers. bindData is the entry
 * point. It shows or hides the whole view, stores the section, wires the header and add-pay
 * clicks, and then calls renderPayMethods to rebuild the list. Lists longer than MAX_VISIBLE_ITEMS
 * get a toggle row at the end. The toggle flips the shared expanded flag and calls bindData again
 * with the stored section. Row clicks are forwarded to the inherited eventListener, and nothing
 * happens when it is null.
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

public class WalletPayMethodSectionView extends WalletAbsSectionView<WalletPageInfo.PayMethodSection> {
    /**
     * Collapse threshold. A list with more entries than this is cut to this many rows and gets a
     * more/less toggle row; a list of exactly this many shows every row and has no toggle.
     */
    private static final int MAX_VISIBLE_ITEMS = 6;

    private TextView titleView;
    private ImageView helpIcon;

    private LinearLayout entryContainer;

    private LinearLayout addPayContainer;
    private TextView addPayTitle;
    private TextView addPayDesc;

    /**
     * Last section passed to bindData. The toggle row re-binds with it, so bindData must run
     * before the toggle can be clicked.
     */
    private WalletPageInfo.PayMethodSection payMethodSection;

    /**
     * Lives on the view rather than the data, so an expanded list stays expanded when bindData
     * later receives a new section.
     */
    private boolean expanded = false;

    public WalletPayMethodSectionView(Context context) {
        super(context);
    }

    public WalletPayMethodSectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletPayMethodSectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupView(Context context) {
        // Attaches the layout directly to this view, so the lookups that follow search this view's
        // own children.
        View view = LayoutInflater.from(context).inflate(R.layout.wallet_global_v_paymethod_section, this, true);
        titleView = view.findViewById(R.id.tv_paymethod_title);
        helpIcon = view.findViewById(R.id.iv_paymethod_help);
        entryContainer = view.findViewById(R.id.ll_paymethod_entry_container);
        addPayContainer = view.findViewById(R.id.ll_addpay);
        addPayTitle = view.findViewById(R.id.tv_addpay_title);
        addPayDesc = view.findViewById(R.id.tv_addpay_desc);
    }

    /**
     * Clears the container and rebuilds every row from scratch on each call; a null or empty list
     * leaves the container empty.
     */
    private void renderPayMethods(List<WalletPageInfo.PayMethodItem> infos) {
        entryContainer.removeAllViews();
        if (infos != null && infos.size() > 0) {
            // collapsed lists only show the first MAX_VISIBLE_ITEMS entries
            int visibleCount = infos.size();
            // With 8 entries collapsed, visibleCount becomes 6, giving 6 rows, 5 dividers and a
            // "more" row; when expanded it stays 8, giving 8 rows, 7 dividers and a "less" row.
            if (infos.size() > MAX_VISIBLE_ITEMS && !expanded) {
                visibleCount = MAX_VISIBLE_ITEMS;
            }

            for (int i = 0; i < visibleCount; i++) {
                final WalletPageInfo.PayMethodItem payMethodItem = infos.get(i);
                // Inflated with no parent, so the fixed 60dp height is set explicitly on the next
                // lines.
                View view = LayoutInflater.from(context).inflate(R.layout.wallet_global_v_paymethod_section_item, null, false);
                int height = PaymentTextUtil.dpToPx(context, 60);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
                view.setLayoutParams(params);

                ImageView iconView = view.findViewById(R.id.iv_paymethod_icon);
                TextView nameView = view.findViewById(R.id.tv_paymethod_name);
                TextView descView = view.findViewById(R.id.tv_paymethod_desc);
                TextView rightTextView = view.findViewById(R.id.tv_paymethod_right_text_grey);

                Glide.with(getContext()).load(payMethodItem.iconUrl).into(iconView);
                nameView.setText(payMethodItem.name);
                if (TextUtils.isEmpty(payMethodItem.desc)) {
                    descView.setVisibility(GONE);
                } else {
                    descView.setVisibility(VISIBLE);
                    // A status of 1 shows the description disabled; any other status shows it
                    // enabled.
                    if (payMethodItem.status == 1) {
                        descView.setEnabled(false);
                    } else {
                        descView.setEnabled(true);
                    }
                    descView.setText(payMethodItem.desc);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (eventListener != null) {
                            eventListener.onPayMethodItemClick(payMethodItem);
                        }
                    }
                });

                entryContainer.addView(view);

                // Dividers go only between rows, so n visible rows get n - 1 dividers.
                if (i != visibleCount - 1) {
                    WalletLineViewHelper.addLineWithMargin(context, entryContainer);
                }
            }

            // Tests the full list size rather than visibleCount, so the toggle row stays in place
            // after expanding.
            if (infos.size() > MAX_VISIBLE_ITEMS) {
                View moreView = LayoutInflater.from(context).inflate(R.layout.wallet_global_v_paymethod_section_expand, null, false);
                int height = PaymentTextUtil.dpToPx(context, 45);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
                moreView.setLayoutParams(params);
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expanded = !expanded;
                        // Re-binding redraws the header and the whole list, and the list is now
                        // sized by the flipped flag.
                        bindData(payMethodSection);
                    }
                });
                if (expanded) {
                    moreView.findViewById(R.id.tv_more).setVisibility(GONE);
                    moreView.findViewById(R.id.tv_less).setVisibility(VISIBLE);
                } else {
                    moreView.findViewById(R.id.tv_more).setVisibility(VISIBLE);
                    moreView.findViewById(R.id.tv_less).setVisibility(GONE);
                }

                entryContainer.addView(moreView);
            }
        }
    }

    @Override
    public void bindData(final WalletPageInfo.PayMethodSection section) {
        // A null section hides the view and returns early, leaving the previously stored section
        // and its listeners untouched.
        if (section == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        this.payMethodSection = section;

        titleView.setText(section.title);
        helpIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onEntryClick(section.helpInfo);
                }
            }
        });

        // When the entry is null, the add-pay row keeps whatever listener and texts an earlier
        // bind set.
        if (section.addPayEntry != null) {
            addPayContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        // Reads the entry of the section this listener was bound with.
                        eventListener.onAddPayMethodEntryClick(section.addPayEntry.entryInfo);
                    }
                }
            });
            addPayTitle.setText(section.addPayEntry.title);
            addPayDesc.setText(section.addPayEntry.desc);
        }

        // Runs last, after payMethodSection is stored, because the toggle row it creates re-binds
        // with that field.
        renderPayMethods(section.payMethods);
    }
}
