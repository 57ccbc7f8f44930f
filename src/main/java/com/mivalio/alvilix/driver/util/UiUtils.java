package com.mivalio.alvilix.driver.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.ui.widget.ToolBar;

/**
 * Screen helpers of the older version's views.
 */
public class UiUtils {

    /** Pixels for dp on this screen, rounded to the nearest pixel. */
    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Shows the view or takes it out of the layout (GONE). */
    public static void setViewVisible(boolean visible, View view) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The status bar's height in pixels (0 where the system names none). */
    public static int getStatusBarHeight(Context context) {
        return com.didi.sdk.util.ViewUtils.getStatusBarHeight(context);
    }

    static final String LOADING_TAG = "loading";

    /** Shows the busy dialog over the page, once; cancelable lets Back close it. */
    public static void showLoading(FragmentManager manager, boolean cancelable) {
        if (manager.findFragmentByTag(LOADING_TAG) != null) {
            return;
        }
        LoadingDialog dialog = new LoadingDialog();
        dialog.setCancelable(cancelable);
        manager.beginTransaction().add(dialog, LOADING_TAG).commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    /** Closes the busy dialog, if it shows. */
    public static void dismissLoading(FragmentManager manager) {
        DialogFragment dialog = (DialogFragment) manager.findFragmentByTag(LOADING_TAG);
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
            manager.executePendingTransactions();
        }
    }

    public static class LoadingDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setIndeterminate(true);
            return dialog;
        }
    }

    static final String MESSAGE_TAG = "message";

    /** Shows the message in a dialog that its confirm button closes. */
    public static void showMessage(FragmentManager manager, String message) {
        showMessageWithButton(manager, message, R.string.confirm);
    }

    /** Shows the message in a dialog that its one button, of the given text, closes. */
    public static void showMessageWithButton(FragmentManager manager, String message, int buttonTextId) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putString(MessageDialog.ARG_MESSAGE, message);
        args.putInt(MessageDialog.ARG_BUTTON, buttonTextId);
        dialog.setArguments(args);
        manager.beginTransaction().add(dialog, MESSAGE_TAG).commitAllowingStateLoss();
    }

    public static class MessageDialog extends DialogFragment {
        static final String ARG_MESSAGE = "message";
        static final String ARG_BUTTON = "button";

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setMessage(getArguments().getString(ARG_MESSAGE))
                    .setPositiveButton(getArguments().getInt(ARG_BUTTON), null)
                    .create();
        }
    }

    /**
     * The same for the app's bar, which the layouts shared with the app's pages hold
     * (activity_new_version).
     */
    public static void initToolBar(final com.didi.alvilix.driver.base.ui.widget.ToolBar toolBar) {
        toolBar.setLeftBackIcon();
        toolBar.setOnToolBarClickListener(new com.didi.alvilix.driver.base.ui.widget.ToolBar.OnToolBarClickAdapter() {
            @Override
            public void onLeftClick() {
                if (toolBar.getContext() instanceof Activity) {
                    ((Activity) toolBar.getContext()).finish();
                }
            }
        });
    }

    /** Gives a page's bar the back icon; its back closes the page the bar is on. */
    public static void initToolBar(final ToolBar toolBar) {
        toolBar.setBackIcon();
        toolBar.setOnToolBarClickListener(new ToolBar.OnToolBarClickListener() {
            @Override
            public void onLeftClick() {
                if (toolBar.getContext() instanceof Activity) {
                    ((Activity) toolBar.getContext()).finish();
                }
            }

            @Override
            public void onTitleClick() {
            }

            @Override
            public void onRightClick() {
            }

            @Override
            public void onCloseClick() {
            }
        });
    }

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Shows a titled message in a dialog that its one button, of the given text, closes. */
    public static void showAlertDialog(FragmentManager manager, String title, CharSequence message, int buttonTextId) {
        com.mivalio.alvilix.driver.ui.support.ConfirmDialogFragment dialog = new com.mivalio.alvilix.driver.ui.support.ConfirmDialogFragment();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setOkBtnText(buttonTextId);
        dialog.show(manager);
    }

    /** Goes back one step in the pages' back stack. */
    public static void popBackStack(FragmentManager manager) {
        if (manager != null) {
            manager.popBackStack();
        }
    }
}
