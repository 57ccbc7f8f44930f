package org.garmeza.threeds.core.ui;

/**
 * Enumerate all possible Button types
 *
 * @see UiCustomization
 */
public enum ButtonType {
    /**
     * UiCustomization matches these names case-insensitively, so renaming one changes which
     * strings it accepts.
     */
    SUBMIT,

    CONTINUE,

    NEXT,

    CANCEL,

    RESEND
}
