package com.didi.sdk.view.picker;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker over a tree of data: the first column shows the top nodes, and each further column the
 * children of the node chosen in the column before it. A branch that ends early leaves the later
 * columns hidden.
 */
abstract class PickerBaseTree<T extends IPickerData> extends PickerBase<T> {

    private List<PickerDataNode<T>> mTreeData;

    /** The tree to pick from; the columns are as many as its deepest branch is long. */
    public void setPickerData(List<PickerDataNode<T>> data) {
        mTreeData = data;
        mColumnCount = depth(data);
        mCurAllIndex = new int[mColumnCount];
    }

    private int depth(List<PickerDataNode<T>> nodes) {
        int max = 0;
        if (nodes != null) {
            for (PickerDataNode<T> node : nodes) {
                max = Math.max(max, depth(node.pointList));
            }
        }
        return nodes == null || nodes.isEmpty() ? 0 : max + 1;
    }

    @Override
    public void initView() {
        super.initView();
        if (mTreeData == null) {
            return;
        }
        if (!mHasInit && mInitialIndex != null) {
            for (int i = 0; i < Math.min(mInitialIndex.length, mColumnCount); i++) {
                mCurAllIndex[i] = Math.max(mInitialIndex[i], 0);
            }
        }
        mPickerViews = new NumberPickerView[mColumnCount];
        for (int i = 0; i < mColumnCount; i++) {
            mPickerViews[i] = (NumberPickerView) LayoutInflater.from(getContext())
                    .inflate(getPickerLayoutId(), mPickerLayout, false);
            mPickerLayout.addView(mPickerViews[i]);
            final int column = i;
            mPickerViews[i].setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                    if (!isAdded()) {
                        return;
                    }
                    mCurAllIndex[column] = newVal;
                    // Another parent has other children: the later columns start at their top.
                    for (int j = column + 1; j < mColumnCount; j++) {
                        mCurAllIndex[j] = 0;
                    }
                    refreshColumns();
                    onWheelChanged(getSelectedData(), getSelectedIndex());
                    if (mIsResultRealTime) {
                        confirmSelectAndCallback();
                    }
                }
            });
        }
        applyStyle(mStyleInner);
        applyStyle(mStyle);
        refreshColumns();
        mHasInit = true;
        onWheelChanged(getSelectedData(), getSelectedIndex());
    }

    /** Fills each column with the children of the node chosen before it. */
    private void refreshColumns() {
        List<PickerDataNode<T>> nodes = mTreeData;
        for (int i = 0; i < mColumnCount; i++) {
            NumberPickerView view = mPickerViews[i];
            if (nodes == null || nodes.isEmpty()) {
                mCurAllIndex[i] = 0;
                view.setVisibility(View.INVISIBLE);
                continue;
            }
            mCurAllIndex[i] = Math.min(mCurAllIndex[i], nodes.size() - 1);
            String[] texts = new String[nodes.size()];
            for (int j = 0; j < texts.length; j++) {
                IPickerData data = nodes.get(j).data;
                // A note such as "booked" is shown beside its line.
                texts[j] = TextUtils.isEmpty(data.getRightTips()) ? data.getSimpleData()
                        : data.getSimpleData() + "  " + data.getRightTips();
            }
            view.refreshByNewDisplayedValues(texts);
            view.setValue(mCurAllIndex[i]);
            view.setVisibility(View.VISIBLE);
            nodes = nodes.get(mCurAllIndex[i]).pointList;
        }
        if (mVisibilityColumns != null) {
            setVisibility(mVisibility, mVisibilityColumns);
        }
    }

    /** The chosen node's data of each column, down to where its branch ends. */
    @Override
    public List<T> getSelectedData() {
        List<T> selected = new ArrayList<T>();
        List<PickerDataNode<T>> nodes = mTreeData;
        for (int i = 0; i < mColumnCount && nodes != null && !nodes.isEmpty(); i++) {
            PickerDataNode<T> node = nodes.get(Math.min(mCurAllIndex[i], nodes.size() - 1));
            selected.add(node.data);
            nodes = node.pointList;
        }
        return selected;
    }
}
