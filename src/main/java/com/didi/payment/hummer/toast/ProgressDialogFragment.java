package com.didi.payment.hummer.toast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * The script pages' loading dialog: the common waiting dialog, with the spinner drawn by the
 * drawable the page asks for.
 */
public class ProgressDialogFragment extends com.didi.sdk.view.dialog.ProgressDialogFragment {

    private int indeterminateDrawableId;

    public void setIndeterminateDrawable(int drawableId) {
        indeterminateDrawableId = drawableId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (indeterminateDrawableId != 0 && view instanceof ViewGroup) {
            ViewGroup panel = (ViewGroup) view;
            for (int i = 0; i < panel.getChildCount(); i++) {
                if (panel.getChildAt(i) instanceof ProgressBar) {
                    ((ProgressBar) panel.getChildAt(i)).setIndeterminateDrawable(
                            ContextCompat.getDrawable(inflater.getContext(), indeterminateDrawableId));
                }
            }
        }
        return view;
    }
}
