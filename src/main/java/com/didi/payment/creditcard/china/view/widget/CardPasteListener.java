/*
 * Single-method callback, onPaste, for telling a listener about a paste.
 */
package com.didi.payment.creditcard.china.view.widget;

public interface CardPasteListener {
    public void onPaste();
}
