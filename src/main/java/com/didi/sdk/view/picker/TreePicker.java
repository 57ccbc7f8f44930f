/*
 * Wraps the tree picker's layout in a frame that can hold an optional header and footer view.
 * setHeadView and setBottomView only store their views, and initView attaches them to the top and
 * bottom containers and puts the picker layout in the middle, so the setters must run before
 * initView.
 */
package com.didi.sdk.view.picker;

import android.view.View;
import android.widget.FrameLayout;

import com.didi.sdk.base.privatelib.R;

/**
 * 带树状结构的Picker
 *
 */
public class TreePicker<T extends IPickerData> extends PickerBaseTree<T> {

    private FrameLayout mTopContainer;
    private FrameLayout mBottomContainer;
    private View mHeadView;
    private View mBottomView;
    @Override
    public void initView(){
        super.initView();
        mTopContainer = (FrameLayout) mRootView.findViewById(R.id.time_picker_top);
        mBottomContainer = (FrameLayout) mRootView.findViewById(R.id.time_picker_bottom);
        if (mHeadView != null) {
            mTopContainer.addView(mHeadView);
        }
        if (mBottomView != null) {
            mBottomContainer.addView(mBottomView);
        }
        ((FrameLayout)mRootView.findViewById(R.id.time_picker)).addView(mPickerLayout);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the views lets the same header and footer be added again when the view is
        // rebuilt, since Android refuses to add a view that still has a parent.
        mTopContainer.removeAllViews();
        mBottomContainer.removeAllViews();
    }

    public void setBottomView(View bottomView) {
        this.mBottomView = bottomView;
    }

    public void setHeadView(View headView) {
        this.mHeadView = headView;
    }
    @Override
    public int getLayout() {
        // This layout must contain the time_picker_top, time_picker_bottom and time_picker
        // containers that initView looks up.
        return R.layout.picker_free;
    }
}
