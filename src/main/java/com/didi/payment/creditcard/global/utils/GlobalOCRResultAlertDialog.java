/*
 * Shows a dialog with a message and up to three stacked buttons whose labels and click handlers
 * are supplied as parallel lists before showing. The lists are applied once, in onViewCreated:
 * label i goes to button i, listener i is looked up when button i is clicked, and the container of
 * each button beyond the label count is hidden. Clicks do not dismiss the dialog; the listener
 * receives this fragment and the button index and decides.
 */
package com.didi.payment.creditcard.global.utils;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.didi.payment.creditcard.R;
import com.didi.sdk.view.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class GlobalOCRResultAlertDialog extends BaseDialogFragment {

    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private View closeView;
    /**
     * The index in this array is the btnIndex reported to OnBtnClickListener.
     */
    private Button[] buttons = new Button[3];

    private TextView titleView;
    private ImageView iconView;
    private TextView messageView;
    private List<String> buttonLabels = new ArrayList<>();
    private List<OnBtnClickListener> buttonListeners = new ArrayList<>();

    private void bindViews(View rootView) {
        closeView = rootView.findViewById(R.id.image_close);
        iconView = rootView.findViewById(R.id.image_icon);
        messageView = rootView.findViewById(R.id.text_message);
        buttons[0] = rootView.findViewById(R.id.button_top_bottom_1);
        buttons[1] = rootView.findViewById(R.id.button_top_bottom_2);
        buttons[2] = rootView.findViewById(R.id.button_top_bottom_3);
    }

    private void initData() {
        // Labels fill buttons in order and stop at whichever runs out first; labels beyond three
        // are ignored.
        for (int i = 0; i < buttons.length && i < buttonLabels.size(); i++) {
            Button theButton = buttons[i];
            if (theButton != null) {
                theButton.setText(buttonLabels.get(i));
            }
        }

        for (int i = 0; i < buttons.length && i < buttonListeners.size(); i++) {
            Button theButton = buttons[i];
            if (theButton != null) {
                // Copied into a final local so each anonymous listener keeps its own index; the
                // list entry is read at click time, and a null entry makes the click do nothing.
                final int index = i;
                theButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OnBtnClickListener listener = buttonListeners.get(index);
                        if (listener != null) {
                            listener.onButtonClick(GlobalOCRResultAlertDialog.this, index);
                        }
                    }
                });
            }
        }

        // Visibility depends only on the label count: with two labels, only the parent of button
        // index 2 is set GONE, even if three listeners were given.
        for (int i = buttonLabels.size(); i < buttons.length; i++) {
            Button theButton = buttons[i];
            ((View)theButton.getParent()).setVisibility(View.GONE);
        }

        messageView.setText(messageText);
    }

    /**
     * A null list is ignored and keeps earlier labels; otherwise the contents are replaced. Only
     * calls made before the view is created take effect.
     */
    public void setButtonLabels(List<String> labels) {
        if (labels == null) {
            return;
        }

        this.buttonLabels.clear();
        this.buttonLabels.addAll(labels);
    }

    public void setButtonListeners(List<OnBtnClickListener> listeners) {
        if (listeners == null) {
            return;
        }

        this.buttonListeners.clear();
        this.buttonListeners.addAll(listeners);
    }

    private String messageText;
    public void setMessage(String value) {
        messageText = value;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // getDialog() is null when no Dialog backs the fragment, and window styling is skipped
        // then. The transparent background leaves only the inflated layout's own background
        // visible.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.windowAnimations = com.didi.sdk.base.privatelib.R.style.common_dialog_anim_style;
        }

        return inflater.inflate(R.layout.one_payment_creditcard_global_dialog_ocr_result_alert, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initData();
    }

    public interface OnBtnClickListener {
        void onButtonClick(DialogFragment dialog, int btnIndex);
    }
}
