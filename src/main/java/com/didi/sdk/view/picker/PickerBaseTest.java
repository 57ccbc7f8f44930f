/*
 * Shows a picker inside a popup layout whose header depends on the product theme: either a title
 * bar with a left cancel and right confirm button, or a separate title text with a confirm text
 * view. A title or message set before the view is built is kept in a field and applied when
 * initView binds the title bar; after that it goes straight to the views. The base class supplies
 * the picker content, the root view, dismissal and the selection callback. Each confirm path runs
 * the callback and then dismisses.
 */
package com.didi.sdk.view.picker;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.TimePickerMode;
import com.didi.sdk.view.dialog.ProductControllerStyleManager;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;

public class PickerBaseTest<T extends IPickerData> extends PickerBase<T> {
    private CommonPopupTitleBar mTitleBar;
    private CharSequence mTitleName;
    private String mMessage;

    @Override
    protected int getLayout() {
        return R.layout.picker;
    }

    @Override
    protected void initView() {
        initView(mRootView);
    }

    /**
     * 设置对话框标题相关
     */
    public void setTitle(CharSequence title) {
        // Until initView has bound mTitleBar the title is only remembered. A null title is also
        // only stored, so it never reaches the views.
        if (mTitleBar == null || title == null) {
            mTitleName = title;
        } else {
            // Both header variants get the text, so whichever one the theme mode makes visible
            // shows it.
            mTitleBar.setTitle(title.toString());
            ((TextView) mRootView.findViewById(R.id.title_bar2)).setText(title.toString());
        }
    }

    /**
     * @param message 提示性信息
     */
    public void setMessage(String message) {
        // Same deferral as setTitle: a null or empty message is stored rather than pushed to the
        // bar.
        if (mTitleBar == null || TextUtils.isEmpty(message)) {
            mMessage = message;
        } else {
            mTitleBar.setMessage(message);
        }
    }

    /**
     * Needs mRootView to be inflated already, since every view is looked up from it and the
     * pending title and message are applied here.
     */
    private void initView(View parent) {
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that reach the root view close the dialog without confirming.
                dismiss();
            }
        });
        mTitleBar = (CommonPopupTitleBar) parent.findViewById(R.id.title_bar);
        TextView mTitleTV = (TextView) parent.findViewById(R.id.title_bar2);
        View rl_root = parent.findViewById(R.id.rl_root);
        View title_bar = parent.findViewById(R.id.containertitle_bar);
        if (mTitleName != null) {
            mTitleBar.setTitle(mTitleName.toString());
            mTitleTV.setText(mTitleName.toString());
        }
        if (!TextUtils.isEmpty(mMessage)) {
            mTitleBar.setMessage(mMessage);
        }

        mTitleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });
        TextView tv_confirm = (TextView) parent.findViewById(R.id.tv_confirm2);
        // Global mode hides the title bar and shows tv_confirm2 and the containertitle_bar header
        // on a different background; every other mode does the reverse. Both confirm listeners are
        // attached either way, so visibility alone decides which one the user can press.
        if (ProductControllerStyleManager.getInstance().getProductThemeStyle().getTimePickerMode() == TimePickerMode.Global) {
            mTitleBar.setVisibility(View.GONE);
            tv_confirm.setVisibility(View.VISIBLE);
            title_bar.setVisibility(View.VISIBLE);
            rl_root.setBackgroundResource(R.drawable.globalcommon_dialog_bg_shape);
        } else {
            mTitleBar.setVisibility(View.VISIBLE);
            tv_confirm.setVisibility(View.GONE);
            title_bar.setVisibility(View.GONE);
            rl_root.setBackgroundResource(R.drawable.common_dialog_bg);
        }
        parent.findViewById(R.id.tv_confirm2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });
        mTitleBar.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        FrameLayout flTimePicker = (FrameLayout) parent.findViewById(R.id.time_picker);
        flTimePicker.addView(getPickerLayout());
    }

    /**
     * Final so subclasses keep this order: the selection callback fires first, then the dialog
     * closes.
     */
    final void onConfirmClick() {
        confirmSelectAndCallback();
        dismiss();
    }
}
