package com.didi.payment.creditcard.global.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a field's text in a pattern: each '#' takes the next digit typed, every other character
 * of the pattern is put in by itself ("##/##" turns "0827" into "08/27"). Digits past the pattern
 * are dropped.
 */
public class Mask implements TextWatcher {
    private final String pattern;
    private final EditText editText;
    private boolean updating;

    private Mask(String pattern, EditText editText) {
        this.pattern = pattern;
        this.editText = editText;
    }

    public static Mask create(String pattern, EditText editText) {
        return new Mask(pattern, editText);
    }

    /** The digits of the text laid into the pattern, up to the last digit given. */
    public static String apply(String pattern, CharSequence text) {
        String digits = text.toString().replaceAll("[^0-9]", "");
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length() && next < digits.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '#') {
                out.append(digits.charAt(next++));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (updating) {
            return;
        }
        String masked = apply(pattern, s);
        // Deleting the character after a separator leaves the separator: drop it with the digit.
        if (masked.length() > s.length() && masked.startsWith(s.toString())) {
            masked = s.toString();
        }
        if (!masked.contentEquals(s)) {
            updating = true;
            s.replace(0, s.length(), masked);
            updating = false;
        }
        editText.setSelection(s.length());
    }
}
