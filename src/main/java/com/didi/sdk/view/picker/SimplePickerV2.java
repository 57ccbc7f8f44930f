/*
 * Shows the inherited picker content in the same popup layout, but always in the plain style: the
 * title text, the tv_confirm2 button and its container are shown and the CommonPopupTitleBar is
 * hidden, whatever the theme. Title and message set before the views exist are cached and applied
 * in initView. Confirming runs the selection callback and then dismisses, while closing only
 * dismisses.
 */
package com.didi.sdk.view.picker;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;

/**
 * 选择器 展示形式：.
 * 1、页面布局
 * 2、标题栏监听
 * 3、加载PickerBaseTree的实现与初始化
 */
public class SimplePickerV2<T extends IPickerData> extends PickerBaseTree<T> {


    private CharSequence mTitleName;
    private String mMessage;
    private CommonPopupTitleBar mTitleBar;


    @Override
    public int getLayout() {
        return R.layout.picker_local_global;
    }

    private void onConfirmClick(){
        confirmSelectAndCallback();
        this.dismiss();
    }
    @Override
    public void initView() {
        // The inherited setup must run first, because the private initView reads mRootView and
        // mPickerLayout.
        super.initView();
        initView(mRootView);
    }

    public void setMessage(String message){
        // A message set before initView, or an empty one set after it, is only stored in mMessage.
        if (mTitleBar != null && !TextUtils.isEmpty(message)) {
            mTitleBar.setMessage(message);
        } else {
            mMessage = message;
        }
    }

    public void setTitle(CharSequence title){
        // The title is written to the hidden title bar as well as title_bar2, so both stay in
        // step. A null title is only cached.
        if (mTitleBar != null && title != null) {
            mTitleBar.setTitle(title.toString());
            ((TextView) mRootView.findViewById(R.id.title_bar2)).setText(title.toString());
        } else {
            mTitleName = title;
        }
    }

    private void initView(View view) {

        mTitleBar=(CommonPopupTitleBar)view.findViewById(R.id.title_bar);

        TextView tvTitleBar2 = (TextView)view.findViewById(R.id.title_bar2);

        view.findViewById(R.id.rl_root);
        View containerView= view.findViewById(R.id.containertitle_bar);

        // Applies values that setTitle and setMessage cached before the views were found.
        if (mTitleName != null) {
            mTitleBar.setTitle(mTitleName.toString());
            tvTitleBar2.setText(mTitleName.toString());
        }

        if (!TextUtils.isEmpty(mMessage)) {
            mTitleBar.setMessage(mMessage);
        }

        mTitleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirmClick();
            }
        });

        TextView tv_holderConfirm = (TextView) view.findViewById(R.id.tv_confirm2);

        view.findViewById(R.id.imageClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The title bar is hidden here, yet its right and left listeners are still attached below.
        mTitleBar.setVisibility(View.GONE);
        tv_holderConfirm.setVisibility(View.VISIBLE);
        containerView.setVisibility(View.VISIBLE);

        tv_holderConfirm.setOnClickListener(new View.OnClickListener() {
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

        FrameLayout layout = (FrameLayout)view.findViewById(R.id.time_picker);

        // addView requires mPickerLayout to have no parent yet, so this setup can run only once
        // per picker layout.
        layout.addView(mPickerLayout);

    }
}
