package com.mivalio.alvilix.driver.ui.support.layer;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A full-screen layer that shows its content enlarged; a tap anywhere closes it.
 */
public class EnlargeLayerDialog extends DialogFragment {

    private EnlargeLayerContent content;

    public EnlargeLayerDialog() {
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    public void setContent(EnlargeLayerContent content) {
        this.content = content;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (content == null) {
            // Recreated by the system without its content: nothing to show.
            dismissAllowingStateLoss();
            return null;
        }
        View view = content.createView(container);
        view.setOnClickListener(new CloseClickListener(this));
        return view;
    }

    private static class CloseClickListener implements View.OnClickListener {
        private final DialogFragment dialog;

        CloseClickListener(DialogFragment dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
