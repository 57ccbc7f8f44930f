package com.didi.didipay.qrcode.view.dialog;

/**
 * Taps on the two buttons of {@link AlertDialogFragment}.
 */
public interface DialogClickListener {

    void onLeftClick();

    void onRightClick();
}
