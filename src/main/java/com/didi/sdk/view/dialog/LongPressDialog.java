/*
 * Shows a dialog holding a single button: setupButton stores the label and click listener, and
 * getRootView applies both when it inflates the layout, so setup must come first.
 */
package com.didi.sdk.view.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.didi.sdk.base.privatelib.R;

public class LongPressDialog extends AlertDialogBase {

    private View mRootView;
    private Button mButton;
    private String mBtnTxt;
    private View.OnClickListener mOnClickListener;

    @Override
    public View getRootView(LayoutInflater inflater, @Nullable ViewGroup container) {
        mRootView = inflater.inflate(R.layout.view_long_press_dialog_btn, container);
        mButton = (Button) mRootView.findViewById(R.id.button);
        mButton.setText(mBtnTxt);
        mButton.setOnClickListener(mOnClickListener);
        return mRootView;
    }


    /**
     * Only stores the values, so a button inflated earlier keeps its previous text and listener.
     */
    public void setupButton(String text, View.OnClickListener listener) {
        mBtnTxt = text;
        mOnClickListener = listener;
    }
}
