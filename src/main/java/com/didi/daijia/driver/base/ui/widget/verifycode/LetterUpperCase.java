package com.didi.daijia.driver.base.ui.widget.verifycode;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows the Latin letters of a field in upper case (a plate is written in capitals); the text
 * itself keeps what was typed.
 */
public class LetterUpperCase extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
