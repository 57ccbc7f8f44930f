package com.didi.safety.onesdk.permission;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * The permission pages' dialog: a title, a text and up to two buttons in the theme colour. It
 * can't be cancelled by touching outside; each button closes it and runs its listener.
 */
public class OnePermissionDialog extends DialogFragment {

    public interface OnePermissionClickListener {
        void onClick10();
    }

    public String title;
    public String content;
    public String positiveText;
    public OnePermissionClickListener positiveListener;
    public String negativeText;
    public OnePermissionClickListener negativeListener;
    public int themeColor = 0xFFFF7E33;

    public static class Builder {
        private final OnePermissionDialog dialog = new OnePermissionDialog();

        public Builder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setContent(String content) {
            dialog.content = content;
            return this;
        }

        public Builder setPositiveButton(String text, OnePermissionClickListener listener) {
            dialog.positiveText = text;
            dialog.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnePermissionClickListener listener) {
            dialog.negativeText = text;
            dialog.negativeListener = listener;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public OnePermissionDialog build() {
            dialog.setCancelable(false);
            return dialog;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("one_title");
            content = savedInstanceState.getString("one_content");
            positiveText = savedInstanceState.getString("one_positive_text");
            negativeText = savedInstanceState.getString("one_negative_text");
            themeColor = savedInstanceState.getInt("one_theme_color", themeColor);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(content);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, (d, which) -> click(positiveListener));
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, (d, which) -> click(negativeListener));
        }
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(d -> {
            Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positive != null) {
                positive.setTextColor(themeColor);
            }
        });
        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("one_title", title);
        outState.putString("one_content", content);
        outState.putString("one_positive_text", positiveText);
        outState.putString("one_negative_text", negativeText);
        outState.putInt("one_theme_color", themeColor);
    }

    private void click(OnePermissionClickListener listener) {
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onClick10();
        }
    }
}
