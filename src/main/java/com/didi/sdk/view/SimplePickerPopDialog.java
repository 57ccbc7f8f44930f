/*
 * Shows a list of strings in a single-column wheel picker inside a dialog fragment, with a title,
 * a confirm button and a cancel button. The factory method stores the data, title and listener;
 * then onCreate applies the dialog style, and onCreateView sets up the window, inflates the
 * layout, wires the views in init and installs back-key handling. Wheel movements, confirm and
 * cancel are all reported through the one OnItemSelectListener. A selected index set before the
 * view exists is kept and applied once init runs.
 */
package com.didi.sdk.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.wheel.Wheel;

import java.util.List;

public class SimplePickerPopDialog extends BaseDialogFragment {

    private Wheel mPicker;
    private TextView mCancelButton;
    private TextView mConfirmButton;
    private TextView mTitle;
    private List<String> mData;
    private OnItemSelectListener mOnItemSelectListener;
    private int mDefaultSelectedIndex;
    private String mTitleMsg;
    /**
     * Governs only the back key; it stays false unless setCanCancel is called, so back is then
     * consumed without closing the dialog.
     */
    private boolean mCanCancled;
    private onViewShowListener mOnViewShowListener;

    private View.OnClickListener mConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dialog is dismissed before the listener runs, but the picker reference is still
            // held, so the selected index can be read afterwards.
            dismiss();
            if (mOnItemSelectListener != null) {
                mOnItemSelectListener.onConfirmed(mPicker.getSelectedIndex());
            }
        }
    };

    private View.OnClickListener mCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
            if (mOnItemSelectListener != null) {
                mOnItemSelectListener.onCanceled();
            }
        }
    };

    /**
     * Runs from onCreateView, so the data, title and default index must already be set by then.
     */
    private void init(View root) {

        mConfirmButton = (TextView) root.findViewById(R.id.yes);
        mCancelButton = (TextView) root.findViewById(R.id.cancel);
        mTitle = (TextView) root.findViewById(R.id.title);
        mPicker = (Wheel) root.findViewById(R.id.simple_picker);

        mConfirmButton.setOnClickListener(mConfirmListener);
        mCancelButton.setOnClickListener(mCancelListener);

        mPicker.setData(mData);
        mPicker.setOnItemSelectedListener(new Wheel.OnItemChangedListener() {
            @Override
            public void onItemChanged(int selectedIndex) {
                if (mOnItemSelectListener != null) {
                    // A listener that implements the child interface receives only the
                    // two-argument call with the Wheel; its one-argument onItemSelected is not
                    // called from here.
                    if (mOnItemSelectListener instanceof OnChildItemSelectListener) {
                        ((OnChildItemSelectListener) mOnItemSelectListener).onItemSelected(mPicker,
                                selectedIndex);
                    } else {
                        mOnItemSelectListener.onItemSelected(selectedIndex);
                    }
                }
            }

        });
        mTitle.setText(mTitleMsg);

        // Applied after setData so the index refers to the list just loaded.
        mPicker.setSelectedIndex(mDefaultSelectedIndex);
        // Posted to the picker so showComplete runs after the current UI-thread work, not during
        // init.
        mPicker.post(new Runnable() {
            @Override
            public void run() {
                if (mOnViewShowListener != null) {
                    mOnViewShowListener.showComplete(mPicker);
                }

            }
        });

    }

    public static SimplePickerPopDialog newInstance(List<String> data, OnItemSelectListener listener) {
        // Uses an empty title.
        return newInstance(data, "", listener);
    }

    public static SimplePickerPopDialog newInstance(List<String> data, String title,
            OnItemSelectListener listener) {
        SimplePickerPopDialog dialog = new SimplePickerPopDialog();
        dialog.mData = data;
        dialog.mOnItemSelectListener = listener;
        dialog.mTitleMsg = title;
        return dialog;
    }

    private void setKeyEventListener() {
        // Only reached when getDialog() was non-null in onCreateView, since the method returns
        // before this call otherwise.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //监听返回键
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mCanCancled) {
                        dismiss();
                    }
                    //返回值为true代表要消费此次事件--拦截返回键
                    return true;
                }
                //否则调用默认处理事件的方法
                return false;
            }
        });
    }

    /**
     * Returns null until onCreateView has run init.
     */
    public Wheel getPicker() {
        return mPicker;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.PopDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Dialog dialog = getDialog();
        // With no dialog no view is inflated and init is skipped, so mPicker stays null and
        // setSelectedIndex only stores the value.
        if (dialog == null) {
            return null;
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the inflated layout supply the dialog's look.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        View root = inflater.inflate(R.layout.simple_picker_pop, null);
        init(root);

        setKeyEventListener();
        return root;
    }

    public void setCanCancel(boolean canCancle) {
        mCanCancled = canCancle;
    }

    /**
     * Stored for a later init and also applied at once when the picker already exists, so it may
     * be called before or after showing.
     */
    public void setSelectedIndex(int index) {
        mDefaultSelectedIndex = index;
        if (mPicker != null) {
            mPicker.setSelectedIndex(mDefaultSelectedIndex);
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(int index);

        void onConfirmed(int index);

        void onCanceled();
    }

    public interface OnChildItemSelectListener extends OnItemSelectListener {
        void onItemSelected(View root, int index);
    }

    public interface onViewShowListener {
        void showComplete(View root);
    }

    public void setShowCompleteListener(onViewShowListener listener) {
        this.mOnViewShowListener = listener;
    }

}
