/*
 * Dialog-style verification alert holding a message, an optional title and the action text. Both
 * constructors set type to TYPE_DIALOG, so callers can branch on getType.
 */
package com.sdk.poibase.model.waypoint;

/**
 * 对话框弹窗类
 */
public class DialogAlert extends VerifyAlert {
    public final CharSequence title;

    public String getActionText() {
        return actionText;
    }

    public final CharSequence message;
    public final String actionText;

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getMessage() {
        return message;
    }

    /**
     * Builds a dialog without a title, which leaves title null.
     */
    public DialogAlert(CharSequence message, String actionText) {
        this(message, null, actionText);
    }

    public DialogAlert(CharSequence message, CharSequence title, String actionText) {
        this.message = message;
        this.title = title;
        this.actionText = actionText;
        type = TYPE_DIALOG;
    }
}
