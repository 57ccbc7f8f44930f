package com.didi.safety.onesdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.safety.onesdk.R;

/**
 * The OneSDK's notify dialog: a title, a message and one or two buttons. A button whose text is
 * empty is hidden; each button closes the dialog, then runs its listener, then the dismiss
 * callback. TYPE_VERTICAL stacks the buttons.
 */
public class OneSdkFaceNotifyDialog {

    public static final int TYPE_HORIZONTAL = 0;
    public static final int TYPE_VERTICAL = 1;

    public interface CustomClickListener {
        void onClick();
    }

    public final Activity activity;
    public final Dialog dialog;
    public final TextView titleView;
    public final TextView messageView;
    public final TextView positiveButton;
    public final TextView negativeButton;
    public Runnable dismissCallback;

    public OneSdkFaceNotifyDialog(Activity activity) {
        this(activity, TYPE_HORIZONTAL);
    }

    public OneSdkFaceNotifyDialog(Activity activity, int type) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.safety_onesdk_face_notify_dialog);
        dialog.setCancelable(false);
        titleView = dialog.findViewById(R.id.dialog_title);
        messageView = dialog.findViewById(R.id.dialog_msg);
        positiveButton = dialog.findViewById(R.id.btnPos);
        negativeButton = dialog.findViewById(R.id.btnNeg);
        if (type == TYPE_VERTICAL) {
            ((LinearLayout) positiveButton.getParent()).setOrientation(LinearLayout.VERTICAL);
        }
        setPositiveButton(null, null);
        setNegativeButton(null, null);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessageText(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * A message with spans; clickable spans work.
     */
    public void setMessageText(SpannableString message) {
        messageView.setText(message);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setHighlightColor(int color) {
        messageView.setHighlightColor(color);
        messageView.setLinkTextColor(color);
    }

    public void setButtonTextColors(int positiveColor, int negativeColor) {
        positiveButton.setTextColor(positiveColor);
        negativeButton.setTextColor(negativeColor);
    }

    public void setPositiveButton(String text, CustomClickListener listener) {
        bindButton(positiveButton, text, listener);
    }

    public void setNegativeButton(String text, CustomClickListener listener) {
        bindButton(negativeButton, text, listener);
    }

    public void setPositiveButtonBackground(Drawable background) {
        positiveButton.setBackground(background);
    }

    public void setNegativeButtonBackground(Drawable background) {
        negativeButton.setBackground(background);
    }

    public void setPositiveButtonTextColor(ColorStateList color) {
        if (color != null) {
            positiveButton.setTextColor(color);
        }
    }

    public void setNegativeButtonTextColor(ColorStateList color) {
        if (color != null) {
            negativeButton.setTextColor(color);
        }
    }

    public void setDismissCallback(Runnable dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * Shows the dialog unless the activity is already finishing.
     */
    public void showDialog() {
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void bindButton(TextView button, String text, final CustomClickListener listener) {
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick();
                }
                if (dismissCallback != null) {
                    dismissCallback.run();
                }
            }
        });
    }
}
