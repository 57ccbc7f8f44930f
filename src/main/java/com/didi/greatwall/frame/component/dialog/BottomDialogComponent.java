/*
 * Shows a bottom sheet dialog filled from a nested bundle and tells the listener how it closed.
 * start builds the dialog, wires the confirm button and the dismiss listener, and sets the texts.
 * onResume shows the dialog and onDestroy dismisses it, so start must run before either. The
 * confirmed flag links the two callbacks, so a dismissal after a confirm reports nothing more.
 */
package com.didi.greatwall.frame.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.didi.greatwall.protocol.AbsComponent;
import com.didi.greatwall.protocol.Component;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.greatwall.util.log.GLogger;
import com.didi.safety.god.frame.R;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.List;

/**
 * Registered as a Component under BOTTOM_DIALOG, the same string as COMPONENT_NAME, so a lookup by
 * that alias finds this class.
 */
@ServiceProvider(value = Component.class, alias = BottomDialogComponent.COMPONENT_NAME)
public class BottomDialogComponent extends AbsComponent {

    public static final String COMPONENT_NAME = "BOTTOM_DIALOG";

    public GLogger logger = GLogger.createDefault();

    public Dialog dialog;
    public TextView titleView;
    public TextView contentView;
    public Button confirmButton;

    /**
     * Set only by the confirm click and read by the dismiss listener to decide whether a code 2
     * finish is still owed; it starts false for each instance.
     */
    public boolean confirmed;

    @Override
    public void start(Context context, final Bundle bundle, final ComponentListener listener) {

        logger.logInfo("BOTTOM_DIALOG component onCreate......");

        // The dialog texts come from a nested bundle under keyBOTTOM_DIALOG, which start expects
        // to be present because its lists are read at the end.
        final Bundle bottomDialogBundle = bundle.getBundle("keyBOTTOM_DIALOG");

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        // Inflated with no parent, so the window attributes set below decide the dialog size, not
        // the layout root's own size.
        View bottomDialogView = LayoutInflater.from(context).inflate(R.layout.greatwall_bottom_dialog, null);

        confirmButton = bottomDialogView.findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before onFinish so that any dismissal that follows the click
                // sees it and does not report code 2 as well.
                confirmed = true;
                listener.onFinish(0, null);
            }
        });

        titleView = bottomDialogView.findViewById(R.id.title);
        contentView = bottomDialogView.findViewById(R.id.content);

        dialog.setContentView(bottomDialogView);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        // A transparent window background means only the inflated layout draws, with no default
        // dialog frame behind it.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // half the screen height, full screen width
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Integer division sets the size: a 1921 by 1080 display gives height 960 and width 1080.
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        layoutParams.height = display.getHeight() / 2;
        layoutParams.width = display.getWidth();
        dialogWindow.setAttributes(layoutParams);

        // Touches outside do not close the dialog, but the back key can still cancel it, which
        // dismisses it and reports code 2 unless already confirmed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!confirmed) {
                    listener.onFinish(2, null);
                }
            }
        });

        // Each key holds a list and only its first entry is used; a missing or empty list leaves
        // the layout's default text in place.
        List<String> titles = bottomDialogBundle.getStringArrayList("title");
        List<String> conts = bottomDialogBundle.getStringArrayList("cont");
        List<String> buttons = bottomDialogBundle.getStringArrayList("button");

        if (titles != null && !titles.isEmpty()) {
            titleView.setText(titles.get(0));
        }

        if (conts != null && !conts.isEmpty()) {
            contentView.setText(conts.get(0));
        }

        if (buttons != null && !buttons.isEmpty()) {
            confirmButton.setText(buttons.get(0));
        }
    }

    @Override
    public void onDestroy() {
        logger.logInfo("BOTTOM_DIALOG component onDestroy......");
        // Dismissing a showing dialog fires the dismiss listener, so destroying it before a
        // confirm reports code 2.
        dialog.dismiss();
    }

    @Override
    public void onResume() {
        // Shows the dialog on every resume; it relies on start having created the dialog.
        dialog.show();
    }

}
