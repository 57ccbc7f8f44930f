/*
 * Base class for the wallet section views. Each constructor stores the context and then calls
 * setupView, so a subclass inflates its layout during construction. Because that happens inside
 * this constructor, setupView runs before the subclass's own field initializers, and anything it
 * assigns must not be reset by such an initializer.
 */
package com.didi.payment.wallet.global.wallet.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public abstract class WalletAbsSectionView<T> extends LinearLayout {

    public Context context;

    public IWalletMainListEventListener eventListener;

    public WalletAbsSectionView(Context context) {
        super(context);
        this.context = context;
        setupView(context);
    }

    /**
     * Subclasses read eventListener only when a click arrives, so it may be set after setupView
     * has attached the click handlers.
     */
    public void setWalletMainListEventListener(IWalletMainListEventListener listener) {
        this.eventListener = listener;
    }

    public abstract void setupView(Context context);

    public abstract void bindData(T data);

    public WalletAbsSectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupView(context);
    }

    public WalletAbsSectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupView(context);
    }

}
