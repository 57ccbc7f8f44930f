package com.garmetro.finance.dcep.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows the soft keyboard for the code boxes and hides it once a code is sent.
 */
public class DcepKeyboardHelper {

    /**
     * Shows the keyboard for the view that has focus in the page; with no focused view known, the
     * keyboard is toggled on for whatever takes focus.
     */
    public static void showKeyboard(Context context) {
        InputMethodManager imm = inputMethodManager(context);
        if (imm == null) {
            return;
        }
        View focused = null;
        Context base = context;
        while (base instanceof ContextWrapper && !(base instanceof Activity)) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        if (base instanceof Activity) {
            focused = ((Activity) base).getCurrentFocus();
        }
        if (focused != null) {
            imm.showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /** Hides the keyboard from the window the given view is in. */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = inputMethodManager(context);
        if (imm == null || view == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager inputMethodManager(Context context) {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
