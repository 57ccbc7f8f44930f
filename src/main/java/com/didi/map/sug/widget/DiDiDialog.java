package com.didi.map.sug.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * The dialog MyDialog shows: a message as its title, an optional description under it, a submit
 * button and, when a cancel text is given, a cancel button. A button closes the dialog and tells
 * the listener.
 */
public class DiDiDialog extends DialogBase {

    /** The kind of icon above the message; every caller passes none, so none is shown. */
    public enum IconType {
    }

    private static final String DEFAULT_SUBMIT_TEXT = "确定";

    private final DialogListener listener;

    public DiDiDialog(Context context, IconType iconType, DialogListener listener) {
        super(context);
        this.listener = listener;
        setSubmitText(null);
    }

    /** The submit button's text; null keeps the default. */
    public void setSubmitText(String text) {
        setPositiveButton(TextUtils.isEmpty(text) ? DEFAULT_SUBMIT_TEXT : text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.submit();
                }
            }
        });
    }

    /** Shows the cancel button with this text; null or empty leaves the dialog with one button. */
    public void setCancelText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        setNegativeButton(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
    }

    public void setMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            setDialogTitle(msg);
        }
    }

    /** The description under the message; null or empty shows none. */
    public void setDesp(String desp) {
        if (TextUtils.isEmpty(desp)) {
            return;
        }
        TextView text = new TextView(getContext());
        text.setText(desp);
        setView(text);
    }
}
