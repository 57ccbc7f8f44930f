/*
 * Lays out a picker popup as three stacked containers: an optional head view, the wheel layout and
 * an optional bottom view. setHeadView and setBottomView only store views. initView adds them
 * after the base setup, so they must be set before it runs. onDestroyView detaches them so they
 * can be added again.
 */
package com.didi.sdk.view.picker;

import android.view.View;
import android.widget.FrameLayout;

import com.didi.sdk.base.privatelib.R;

public class FreePicker<T extends IPickerData> extends PickerBaseFree<T> {

    private FrameLayout mTopContainer;
    private FrameLayout mBottomContainer;
    private View mHeadView;
    private View mBottomView;

    @Override
    public int getLayout() {
        return R.layout.picker_free;
    }


    @Override
    public void initView() {
        super.initView();
        mTopContainer = (FrameLayout) mRootView.findViewById(R.id.time_picker_top);
        mBottomContainer = (FrameLayout) mRootView.findViewById(R.id.time_picker_bottom);
        if (mHeadView != null) {
            mTopContainer.addView(mHeadView);
        }
        if(mBottomView != null){
            mBottomContainer.addView(mBottomView);
        }
        FrameLayout mWheelContainer = (FrameLayout) mRootView.findViewById(R.id.time_picker);
        mWheelContainer.addView(mPickerLayout);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTopContainer.removeAllViews();
        mBottomContainer.removeAllViews();
    }

    public void setBottomView(View bottomView){
        mBottomView = bottomView;
    }

    public void setHeadView(View headView) {
        mHeadView = headView;
    }
}
