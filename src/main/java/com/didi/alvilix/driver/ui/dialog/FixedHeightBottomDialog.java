/*
 * Bottom sheet dialog that, on each start, sets the sheet's peek height to the content view's
 * natural measured height and pins the sheet to the top and horizontal center of its
 * CoordinatorLayout. The setContentView overrides record the view that applyFixedHeight later
 * measures.
 */
package com.didi.alvilix.driver.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class FixedHeightBottomDialog extends BottomSheetDialog {

    public View contentView;

    public int fixedHeight = 0;

    public FixedHeightBottomDialog(@NonNull Context context) {
        super(context);
    }

    public FixedHeightBottomDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    public FixedHeightBottomDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Kept so that applyFixedHeight can reach the sheet container through this view's parent.
        this.contentView = view;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.contentView = view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied again on every start, so the height follows the current content each time the
        // dialog is shown.
        applyFixedHeight();
    }

    /**
     * 对底部弹窗内容布局应用固定高度，并水平居中
     */
    public final void applyFixedHeight() {

        //获取到父View
        if (contentView == null) {
            return;
        }
        // The parent must be a child of a CoordinatorLayout that has a BottomSheetBehavior;
        // otherwise BottomSheetBehavior.from throws IllegalArgumentException.
        View parent = (View) contentView.getParent();

        //获取到behavior
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);

        //设置BottomSheetBehavior展示的高度...
        contentView.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED specs, so the height is the content's own size with no
        // limit from the parent.
        int peekHeight = contentView.getMeasuredHeight();
        behavior.setPeekHeight(peekHeight);

        // 获取 parent 的LayoutParams对象
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();

        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL; // 设置gravity为顶部 + 水平居中

        // 更新 parent 的LayoutParams
        parent.setLayoutParams(params);
    }
}
