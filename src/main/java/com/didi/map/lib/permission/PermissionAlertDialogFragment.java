/*
 * Shows a permission prompt built from a DialogParams object that the caller fills in and passes
 * to createInstance. onCreate applies the style and closes the dialog at once if no params were
 * set. onCreateDialog applies outside-touch cancelling, and onCreateView copies each non-empty
 * text and any listener onto its view. onStart sizes the window to 71.2% of screen width over a
 * dimmed backdrop. Button listeners receive the fragment itself, so they decide when to dismiss
 * it, and a dismissal is forwarded to the params' dismiss listener.
 */
package com.didi.map.lib.permission;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.didi.map.lib.R;

import org.jetbrains.annotations.NotNull;

public class PermissionAlertDialogFragment extends DialogFragment {

    private TextView titleView;
    private TextView contentView;
    private TextView descView;
    private TextView cancelView;
    private TextView confirmView;
    private View mRootView;
    private DialogParams dialogParams;

    /**
     * The params live only in a field, not in the arguments Bundle. A fragment the system
     * recreates through the no-argument constructor therefore has none.
     */
    public static PermissionAlertDialogFragment createInstance(@NotNull DialogParams dialogParams) {
        PermissionAlertDialogFragment dialog = new PermissionAlertDialogFragment();
        dialog.dialogParams = dialogParams;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.MapPublicLibAlertDialog);
        if (dialogParams == null) {
            // The allowing-state-loss variant does not throw if the state has already been saved,
            // as it may be during recreation.
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialogParams != null) {
            dialog.setCanceledOnTouchOutside(dialogParams.canceledOnTouchOutside);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.map_publib_permission_dialog_view, container, false);

        titleView = mRootView.findViewById(R.id.title);
        // Fake bold makes the paint draw the title bold whatever typeface the layout sets.
        titleView.getPaint().setFakeBoldText(true);

        contentView = mRootView.findViewById(R.id.content);
        descView = mRootView.findViewById(R.id.desc);

        cancelView = mRootView.findViewById(R.id.cancel);
        confirmView = mRootView.findViewById(R.id.confirm);

        // An empty or null value keeps the text from the layout.
        if (!TextUtils.isEmpty(dialogParams.title)) {
            titleView.setText(dialogParams.title);
        }
        if (!TextUtils.isEmpty(dialogParams.content)) {
            contentView.setText(dialogParams.content);
        }
        if (!TextUtils.isEmpty(dialogParams.desc)) {
            descView.setText(dialogParams.desc);
        }
        if (!TextUtils.isEmpty(dialogParams.cancelText)) {
            cancelView.setText(dialogParams.cancelText);
        }
        if (!TextUtils.isEmpty(dialogParams.confirmText)) {
            confirmView.setText(dialogParams.confirmText);
        }

        if (dialogParams.cancelListener != null) {
            // A button with no listener does nothing when tapped and does not close the dialog.
            cancelView.setOnClickListener(view -> dialogParams.cancelListener.onClick(this, view));
        }

        if (dialogParams.confirmListener != null) {
            confirmView.setOnClickListener(view -> dialogParams.confirmListener.onClick(this, view));
        }

        return mRootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dialogParams.onDismissListener != null) {
            dialogParams.onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() returns the dialog created in onCreateDialog, which runs before onStart.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width is 71.2% of the screen, truncated by the cast. For example, 1080 px gives 1080 *
        // 0.712 = 768.96, so 768 px. The height wraps the content.
        window.setLayout((int) (dm.widthPixels * 0.712), ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // FLAG_DIM_BEHIND turns on dimming, and dimAmount 0.4 sets how dark the content behind the
        // dialog becomes.
        windowParams.dimAmount = 0.4f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
    }

    public static class DialogParams {
        public String title;
        public String content;
        public String desc;
        public String cancelText;
        public String confirmText;
        /**
         * By default, a tap outside the dialog cancels it.
         */
        public boolean canceledOnTouchOutside = true;
        public OnClickListener cancelListener;
        public OnClickListener confirmListener;
        public DialogInterface.OnDismissListener onDismissListener;
    }

    /**
     * Callback that is handed the fragment as well as the tapped view, so it can call dismiss.
     */
    public interface OnClickListener {
        void onClick(DialogFragment dialog, View view);
    }

}
