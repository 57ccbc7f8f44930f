/*
 * Shows a full-width message dialog anchored to the bottom, with a content text and a confirm
 * label, both set from string resource ids. Tapping the confirm area only dismisses the dialog.
 * The views are bound in the constructor, so the setters work before show is called, which is the
 * order showDialog uses.
 */
package com.didi.nav.sdk.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.didi.nav.sdk.common.R;

public class MapDialog extends Dialog {

    public TextView contentView;

    public TextView confirmView;

    public MapDialog(Context context) {
        super(context, R.style.Mapdialog);
        initViews();
    }

    public static void showDialog(Context context, int strContentResId, int strConfirmResId) {
        MapDialog dialog = new MapDialog(context);
        dialog.setContentText(strContentResId);
        dialog.setConfirmText(strConfirmResId);
        dialog.show();
    }

    public final void initViews() {
        // The layout must be set first, since the findViewById calls below look up views inside
        // it.
        super.setContentView(R.layout.nav_dialog_view);
        contentView = (TextView) findViewById(R.id.content_view);
        confirmView = (TextView) findViewById(R.id.confirm_view);
        findViewById(R.id.confirm_view_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The attributes are changed on the fetched object and written back with setAttributes so
        // the window picks them up: bottom gravity, full width and full opacity.
        Window win = this.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1f;
        win.setAttributes(params);

    }

    public void setConfirmText(int resId) {
        confirmView.setText(resId);
    }

    public void setContentText(int resId) {
        contentView.setText(resId);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
