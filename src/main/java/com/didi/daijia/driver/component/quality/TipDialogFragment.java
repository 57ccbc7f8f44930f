/*
 * Dialog that shows one icon and one line of text. showTip stores the content in fields and then
 * shows the fragment. onCreateView binds the two views, and onActivityCreated fills them. The
 * content is saved in and restored from the instance-state bundle, so a recreated fragment shows
 * the same tip. onStart widens the window to 90% of the screen width.
 */
package com.didi.daijia.driver.component.quality;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.daijia.driver.R;
import com.didichuxing.uicomponent.UIUtils;

public class TipDialogFragment extends DialogFragment {
    public int iconRes;
    public String tipText;

    public ImageView iconView;
    public TextView tipView;

    public static TipDialogFragment newInstance() {
        return new TipDialogFragment();
    }

    /**
     * Uses integer math: a 1080 px screen gives 972 px. If there is no dialog yet, the layout is
     * left alone.
     */
    public void adjustDialogWidth() {
        if (getDialog() != null) {
            int screenWidth = UIUtils.getScreenWidth(getActivity());
            int dialogWidth = screenWidth * 90 / 100;
            getDialog().getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The fields must be set before show(), because the views are only filled later in
     * onActivityCreated, after the transaction commits.
     */
    public void showTip(FragmentManager fm, int iconRes, String tipText) {
        this.iconRes = iconRes;
        this.tipText = tipText;

        super.show(fm, "TipDialogFragment");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A recreated fragment starts with default fields, 0 and null, so the saved values are
        // used. The current fields are the fallback when a key is missing.
        if (savedInstanceState != null) {
            iconRes = savedInstanceState.getInt("iconRes", iconRes);
            tipText = savedInstanceState.getString("tipText", tipText);
        }

        // Depends on onCreateView having already bound iconView and tipView.
        iconView.setImageResource(iconRes);
        tipView.setText(tipText);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_tip, container, false);

        iconView = (ImageView) view.findViewById(R.id.image_icon);
        tipView = (TextView) view.findViewById(R.id.text_tip);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onActivityCreated.
        outState.putInt("iconRes", iconRes);
        outState.putString("tipText", tipText);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart because the dialog window exists by then; resizing it sooner could find
        // getDialog() null.
        adjustDialogWidth();
    }
}
