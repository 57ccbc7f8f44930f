/*
 * Finds a child view by id and gives it a new WalletOnClickListenerDecorator; a missing id returns
 * null, and the cast is unchecked.
 */
package com.didi.payment.wallet.china.wallet.util;

import android.view.View;

import com.didi.payment.wallet.china.listener.WalletOnClickListenerDecorator;

public class WalletOnClickSetter {
    public static <T extends View> T findAndSetOnClick(View parent, int id) {
        View v = parent.findViewById(id);
        if (v != null) {
            v.setOnClickListener(new WalletOnClickListenerDecorator());
        }
        return (T) v;
    }
}
