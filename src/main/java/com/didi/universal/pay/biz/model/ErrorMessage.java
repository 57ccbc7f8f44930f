package com.didi.universal.pay.biz.model;

import android.view.View;

/**
 * What the cashier's failure views and dialogs show: an icon, a message, and up to two buttons
 * (cancel and confirm), each with its text and what a tap does; with the error code it stands
 * for. A button without text or action is not shown.
 */
public class ErrorMessage {

    public int errorCode;
    public int icon;
    public String message;
    public ErrorButton cancelBtn;
    public ErrorButton confirmBtn;

    public class ErrorButton {
        public String text;
        public View.OnClickListener listener;

        public ErrorButton(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }
}
