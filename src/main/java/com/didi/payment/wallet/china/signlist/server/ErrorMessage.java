package com.didi.payment.wallet.china.signlist.server;

import android.view.View;

/**
 * What the sign page's fail state shows: the error code, an icon (a drawable id, 0 for none), the
 * message and up to two buttons.
 */
public class ErrorMessage {

    public int errorCode;
    public int icon;
    public String message;
    public ErrorButton cancelBtn;
    public ErrorButton confirmBtn;

    /** A button of the fail state: its text and what a click does. */
    public class ErrorButton {
        public String text;
        public View.OnClickListener listener;

        public ErrorButton(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }
}
