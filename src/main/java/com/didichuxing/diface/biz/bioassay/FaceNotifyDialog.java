/*
 * Builder-style wrapper around a bottom sheet that shows a title, an optional message and one or
 * two buttons. The setters only store values. show() first displays the dialog and then binds
 * every stored value to the views of a fixed layout, so setter calls made after show() appear only
 * when show() runs again. When touch-data collection is on, the sheet is a DFBottomSheetDialog
 * tagged with the page name.
 */
package com.didichuxing.diface.biz.bioassay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.didichuxing.diface.R;
import com.didichuxing.diface.core.DiFaceFacade;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * 一个简单的自定义Dialog
 */
public class FaceNotifyDialog {
    /**
     * Chosen once in the constructor: either the touch-reporting subclass or a plain sheet.
     */
    private final BottomSheetDialog dialog;
    private Context context;

    @StringRes
    private int titleRes;
    private CharSequence message;

    @StringRes
    private int mainButtonTextRes;
    private View.OnClickListener mainClickListener;

    @StringRes
    private int secondaryButtonTextRes;
    private View.OnClickListener secondaryClickListener;

    /**
     * pageName is used only when touch data is enabled.
     */
    public FaceNotifyDialog(@NonNull Context context, @StringRes int titleRes, @Nullable String pageName) {
        this.context = context;
        this.titleRes = titleRes;
        if (DiFaceFacade.getInstance().isTouchDataEnabled()) {
            DFBottomSheetDialog dialog = new DFBottomSheetDialog(context, R.style.FaceNotifyDialogStyle);
            dialog.setPageName(pageName);
            this.dialog = dialog;
        } else {
            this.dialog = new BottomSheetDialog(context, R.style.FaceNotifyDialogStyle);
        }
        dialog.setContentView(R.layout.diface_notify_dialog_layout);
        // Back press and outside taps do not close it, so it closes only through dismiss().
        dialog.setCancelable(false);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public FaceNotifyDialog setMainButton(@StringRes int textRes, View.OnClickListener onClickListener) {
        this.mainButtonTextRes = textRes;
        this.mainClickListener = onClickListener;
        return this;
    }

    public FaceNotifyDialog setMessageRes(@StringRes int textRes) {
        // Resolved at once with the constructor's context, replacing any earlier message.
        this.message = context.getString(textRes);
        return this;
    }

    public FaceNotifyDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public FaceNotifyDialog setSecondaryButton(@StringRes int textRes, View.OnClickListener onClickListener) {
        this.secondaryButtonTextRes = textRes;
        this.secondaryClickListener = onClickListener;
        return this;
    }

    public void show() {
        dialog.show();
        //dialog的头部title
        TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
        // The title is always set, so titleRes must be a valid string resource.
        titleView.setText(titleRes);

        //dialog的消息内容
        TextView messageTv = (TextView) dialog.findViewById(R.id.dialog_msg);
        // A null or empty message hides the message view; for example, the system-error case
        // passes "".
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
            messageTv.setVisibility(View.VISIBLE);
        } else {
            messageTv.setVisibility(View.GONE);
        }

        //dialog按钮
        Button mainButton = (Button) dialog.findViewById(R.id.main_btn);
        // Zero means no main button was set. The button then keeps its layout text and gets no
        // listener, but it stays visible.
        if (mainButtonTextRes != 0) {
            mainButton.setText(mainButtonTextRes);
            mainButton.setOnClickListener(mainClickListener);
        }

        Button secondaryBtn = (Button) dialog.findViewById(R.id.secondary_btn);
        // Unlike the main button, the secondary button is hidden when it is not set.
        if (secondaryButtonTextRes != 0) {
            secondaryBtn.setText(secondaryButtonTextRes);
            secondaryBtn.setVisibility(View.VISIBLE);
            secondaryBtn.setOnClickListener(secondaryClickListener);
        } else {
            secondaryBtn.setVisibility(View.GONE);
        }
    }
}
