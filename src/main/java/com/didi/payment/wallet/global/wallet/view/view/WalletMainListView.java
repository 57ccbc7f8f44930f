/*
 * Acts as the root view of the wallet page. It inflates a layout that holds the promotion, pay
 * method and balance section views and switches between the content and empty states. The event
 * listener it is given is passed down to the three sections. bindData hands each part of the page
 * data to its own section view. Loading show and hide go through the shared LoadingProxyHolder:
 * bindLoadingProxy installs a proxy whose show and dismiss do nothing, and releaseLoading clears
 * the holder.
 */
package com.didi.payment.wallet.global.wallet.view.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.payment.base.proxy.LoadingProxyHolder;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.global.wallet.entity.WalletPageInfo;

public class WalletMainListView extends WalletAbsSectionView<WalletPageInfo> {

    public TextView titleView;
    public ImageView closeButton;
    public View retryView;
    public View contentView;
    public View emptyView;
    public WalletPromotionSectionView promotionSection;
    public WalletPayMethodSectionView payMethodSection;
    public WalletBalanceSectionView balanceSection;

    public WalletMainListView(Context context) {
        super(context);
    }

    @Override
    public void setupView(Context context) {
        this.context = context;
        View mainListView = LayoutInflater.from(context)
                .inflate(R.layout.wallet_global_v_main_list, this, true);
        // These two are looked up on this view. Because the layout is attached to this view, that
        // finds the same children as lookups on mainListView.
        contentView = findViewById(R.id.ll_content);
        emptyView = findViewById(R.id.ll_empty);
        closeButton = mainListView.findViewById(R.id.iv_close);
        titleView = mainListView.findViewById(R.id.tv_payment_method_title);
        promotionSection = mainListView.findViewById(R.id.v_promotion_section);
        payMethodSection = mainListView.findViewById(R.id.v_paymethod_section);
        balanceSection = mainListView.findViewById(R.id.v_balance_section);
        retryView = mainListView.findViewById(R.id.tv_agent_retry);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers taps that arrive before a listener has been set.
                if (eventListener != null) {
                    eventListener.onCloseClick();
                }
            }
        });

        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onRetryClick();
                }
            }
        });
    }

    public void showLoading() {
        // The holder can be empty before bindLoadingProxy or after releaseLoading, so both show
        // and hide check for a proxy first.
        if (LoadingProxyHolder.getLoadingProxy() != null) {
            LoadingProxyHolder.getLoadingProxy().show();
        }
    }

    public void bindLoadingProxy(final Activity activity) {
        // This replaces whatever proxy the holder had before. The activity argument is not used by
        // the installed proxy.
        LoadingProxyHolder.setLoadingProxy(new LoadingProxyHolder.ILoadingProxy() {

            @Override
            public void show() {

            }

            @Override
            public void dismiss() {

            }
        });
    }

    public void releaseLoading() {
        LoadingProxyHolder.clear();
    }

    public void showContent() {
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    public void showEmpty() {
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (LoadingProxyHolder.getLoadingProxy() != null) {
            LoadingProxyHolder.getLoadingProxy().dismiss();
        }
    }


    @Override
    public void bindData(WalletPageInfo walletPageInfo) {
        // Null page data switches to the empty state and leaves the sections with their previous
        // content.
        if (walletPageInfo == null) {
            showEmpty();
            return;
        }
        showContent();
        titleView.setText(walletPageInfo.title);
        // Each section receives its part even when that part is null. The balance section hides
        // itself in that case.
        promotionSection.bindData(walletPageInfo.promotionSection);
        payMethodSection.bindData(walletPageInfo.payMethodSection);
        balanceSection.bindData(walletPageInfo.balanceSection);
    }

    @Override
    public void setWalletMainListEventListener(IWalletMainListEventListener walletMainListEventListener) {
        // The superclass stores the listener first, so eventListener here is the same object that
        // is passed down. The sections already exist, because setupView ran during construction.
        super.setWalletMainListEventListener(walletMainListEventListener);
        promotionSection.setWalletMainListEventListener(eventListener);
        payMethodSection.setWalletMainListEventListener(eventListener);
        balanceSection.setWalletMainListEventListener(eventListener);
    }

    public WalletMainListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletMainListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
