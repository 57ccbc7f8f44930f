/*
 * Base for dialog fragments that fill the screen width, sit at the bottom by default and take
 * their content from a subclass layout. onCreateDialog builds an AlertDialog, sets up its window,
 * inflates getLayoutId(), keeps the view for findViewById and then calls initViews. Subclasses can
 * look up views only from initViews onward, and can override getWindowHeight and getGravity.
 */
package com.didichuxing.carface.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.didichuxing.carface.R;

public abstract class AbsDialog extends DialogFragment {

    private View view;
    /**
     * Public so subclasses can report clicks from their views; it may be null.
     */
    public IDialogClickListener listener;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initViews();

    public int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public void setClickListener(IDialogClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    public <T extends View> T findViewById(@IdRes int id) {
        return view != null ? view.<T>findViewById(id) : null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog dialog =
                new AlertDialog.Builder(getActivity(), R.style.DiCarfaceDialogStyle).create();
        try {
            // Showing first lets AlertDialog run its one-time setup, which installs its own
            // content. The custom view set below then replaces that content instead of being
            // overwritten by it.
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // swallow the first back key press so the dialog cannot be dismissed with it
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The down and up events of a fresh press both have repeat count 0, so each of
                    // them is consumed.
                    return keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0;
                }
            });
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(getGravity());
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full screen width in pixels; with the decor padding cleared above, the content spans
            // edge to edge.
            lp.width = getScreenWidth();
            lp.height = getWindowHeight();
            window.setAttributes(lp);

            View view = getActivity().getLayoutInflater().inflate(getLayoutId(), null);
            window.setContentView(view);
            this.view = view;
            initViews();
            // The fragment shows the dialog again when it starts, so this only undoes the early
            // show above.
            dialog.dismiss();
        } catch (Exception e) {
            // On any failure the trace is printed and the dialog is still returned, possibly
            // without the custom layout.
            e.printStackTrace();
        }
        return dialog;
    }

    public int getWindowHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getGravity() {
        return Gravity.BOTTOM;
    }
}
