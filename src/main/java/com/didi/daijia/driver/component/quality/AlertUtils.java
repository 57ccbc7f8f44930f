/*
 * Builds single-button confirmation dialogs and shows them at once. Every public helper ends in
 * createConfirmDialog, either directly or through showConfirmDialog. The message-id helpers turn
 * string resources into text through the application context. The defaults are no title and the
 * R.string.confirm button text.
 */
package com.didi.daijia.driver.component.quality;

import android.app.Application;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.didi.daijia.driver.DJApplication;
import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.uicomponent.ConfirmDialogFragment;

public class AlertUtils {
    public static final String LOG_TAG = "UIUtils";

    /**
     * Returns a dialog that is already on screen, because display runs before the return. The
     * button text is looked up through the DJApplication context, so buttonResId must be a valid
     * string resource.
     */
    public static ConfirmDialogFragment createConfirmDialog(FragmentManager fragmentManager, CharSequence title, CharSequence message, @StringRes int buttonResId, @Nullable Event eventId, @Nullable Integer iCloseLevel) {
        final ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
        dialogFragment.setTag(ConfirmDialogFragment.class.getName());
        // When the title is null or empty, setTitle is not called, so the dialog keeps whatever
        // title it has by default.
        if (!TextUtils.isEmpty(title)) {
            dialogFragment.setTitle(title);
        }
        dialogFragment.setConfirmText(DJApplication.getContext().getString(buttonResId));
        dialogFragment.setMessage(message);
        // The only click action is to dismiss, whichever button value arrives in which.
        dialogFragment.setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogFragment.display(fragmentManager);

        return dialogFragment;
    }

    public static ConfirmDialogFragment showConfirmDialog(FragmentManager fragmentManager, CharSequence title, CharSequence message, @StringRes int buttonResId, Event eventId) {
        return createConfirmDialog(fragmentManager, title, message, buttonResId, eventId, null);
    }

    /**
     * Looks up the message through the BaseApplication context, then shows it with the default
     * confirm button.
     */
    public static void showConfirmByResId(FragmentManager fragmentManager, @StringRes int msgId) {
        Application context = BaseApplication.getApplication();
        showConfirmMessage(fragmentManager, context.getString(msgId));
    }

    /**
     * Same as showConfirmByResId, except the caller chooses the button text resource.
     */
    public static void showConfirmWithButtonResId(FragmentManager fragmentManager, @StringRes int msgId, @StringRes int buttonId) {
        Application context = BaseApplication.getApplication();
        showConfirmWithButton(fragmentManager, context.getString(msgId), buttonId);
    }

    public static void showConfirmWithButtonResIdAndEvent(FragmentManager fragmentManager, @StringRes int msgId, @StringRes int buttonId, Event eventId) {
        Application context = BaseApplication.getApplication();
        showConfirmWithButtonAndEvent(fragmentManager, context.getString(msgId), buttonId, eventId);
    }

    /**
     * Uses R.string.confirm as the button text.
     */
    public static void showConfirmMessage(FragmentManager fragmentManager, CharSequence message) {
        showConfirmWithButton(fragmentManager, message, R.string.confirm);
    }

    /**
     * 展示一个带一个按钮的dialog
     */
    public static void showConfirmWithButton(FragmentManager fragmentManager, CharSequence message, @StringRes int buttonId) {
        // Passes a null title, so createConfirmDialog skips setting a title.
        showConfirmDialog(fragmentManager, null, message, buttonId, null);
    }

    public static void showConfirmWithButtonAndEvent(FragmentManager fragmentManager, CharSequence message, @StringRes int buttonId, Event eventId) {
        showConfirmDialog(fragmentManager, null, message, buttonId, eventId);
    }

    /**
     * The only single-line helper that forwards a title; the title is still dropped when empty.
     */
    public static void showConfirmWithTitle(FragmentManager fragmentManager, CharSequence title, CharSequence message, @StringRes int buttonId) {
        showConfirmDialog(fragmentManager, title, message, buttonId, null);
    }
}
