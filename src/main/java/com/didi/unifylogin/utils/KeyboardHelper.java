package com.didi.unifylogin.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The system keyboard of the login pages: whether it is up, and putting it away.
 */
public class KeyboardHelper {

    /** Whether the system keyboard is taking text for a field now. */
    public static boolean isInputMethodShow(Context context) {
        InputMethodManager imm = getManager(context);
        return imm != null && imm.isAcceptingText();
    }

    /** Puts the system keyboard of the window {@code view} stands in away. */
    public static void hideInputMethod(Context context, View view) {
        InputMethodManager imm = getManager(context);
        if (imm == null || view == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static InputMethodManager getManager(Context context) {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
