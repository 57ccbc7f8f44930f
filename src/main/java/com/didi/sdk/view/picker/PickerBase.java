package com.didi.sdk.view.picker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.SimplePopupBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom popup of the wheel pickers: the wheels stand side by side in mPickerLayout, one per
 * column, and mCurAllIndex holds the index chosen in each. The confirm button of a subclass
 * calls confirmSelectAndCallback, which hands the chosen items to the picker listener.
 */
public abstract class PickerBase<T extends IPickerData> extends SimplePopupBase {

    protected int mColumnCount;
    protected int[] mCurAllIndex;
    protected NumberPickerView[] mPickerViews;
    protected LinearLayout mPickerLayout;
    /** The caller's style and the picker's own; the picker's own is applied first. */
    protected Style mStyle;
    protected Style mStyleInner;
    /** Set once the wheels were first built; the initial selection is taken only before that. */
    protected boolean mHasInit;
    protected T[] mInitialSelect;
    protected int[] mInitialIndex;
    /** A visibility given for some columns before the wheels exist. */
    protected int mVisibility = View.VISIBLE;
    protected int[] mVisibilityColumns;
    /** When set, every turn of a wheel reports the selection as if confirmed. */
    protected boolean mIsResultRealTime;
    private OnPickerListener<T> mPickerListener;

    /** The layout of one wheel column. */
    public int getPickerLayoutId() {
        return R.layout.picker_wheel;
    }

    /** The row that holds the wheels, made on first use. */
    public ViewGroup getPickerLayout() {
        if (mPickerLayout == null) {
            mPickerLayout = new LinearLayout(getContext());
            mPickerLayout.setOrientation(LinearLayout.HORIZONTAL);
            mPickerLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return mPickerLayout;
    }

    @Override
    protected void initView() {
        getPickerLayout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The row and its wheels are built again with the next view, in its new container.
        if (mPickerLayout != null) {
            mPickerLayout.removeAllViews();
            if (mPickerLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mPickerLayout.getParent()).removeView(mPickerLayout);
            }
        }
    }

    public void setPickerListener(OnPickerListener<T> listener) {
        mPickerListener = listener;
    }

    public void setResultRealTime(boolean realTime) {
        mIsResultRealTime = realTime;
    }

    /** Hands the chosen items and their indexes to the picker listener. */
    public void confirmSelectAndCallback() {
        if (mPickerListener != null) {
            mPickerListener.onResult(getSelectedData(), getSelectedIndex());
        }
    }

    /** Called whenever the selection changes, and once with the first selection. */
    public void onWheelChanged(List<T> currentData, int[] currentIndex) {
    }

    /** The chosen item of each column; a picker that holds no data has none. */
    public List<T> getSelectedData() {
        return new ArrayList<T>();
    }

    public int[] getSelectedIndex() {
        return mCurAllIndex;
    }

    /** The index to show first in each column; taken only before the wheels are built. */
    public void setInitialSelect(int... selectIndex) {
        if (!mHasInit) {
            mInitialIndex = selectIndex;
        }
    }

    /** Shows or hides the wheels of these columns, now or once they are built. */
    public void setVisibility(int visibility, int... columns) {
        mVisibility = visibility;
        mVisibilityColumns = columns;
        if (mPickerViews == null || columns == null) {
            return;
        }
        for (int column : columns) {
            if (column >= 0 && column < mPickerViews.length && mPickerViews[column] != null) {
                mPickerViews[column].setVisibility(visibility);
            }
        }
    }

    /** Lays the wheels out by the style's weights and colours; a null style changes nothing. */
    protected void applyStyle(Style style) {
        if (style == null || mPickerViews == null) {
            return;
        }
        for (int i = 0; i < mPickerViews.length; i++) {
            NumberPickerView view = mPickerViews[i];
            if (view == null) {
                continue;
            }
            float weight = style.weightFloat != null && i < style.weightFloat.length ? style.weightFloat[i]
                    : style.weight != null && i < style.weight.length ? style.weight[i] : -1;
            if (weight >= 0) {
                view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
            }
            if (style.textColor != -1) {
                view.setTextColor(style.textColor);
            }
            if (style.backgroundResource != -1) {
                view.setBackgroundResource(style.backgroundResource);
            }
            if (style.paddingTop != -1 || style.paddingBottom != -1) {
                view.setPadding(view.getPaddingLeft(), Math.max(style.paddingTop, 0),
                        view.getPaddingRight(), Math.max(style.paddingBottom, 0));
            }
        }
    }
}
