/*
 * Drives a multi-column wheel picker whose columns come either from fixed per-column lists or from
 * per-column providers, where each provider builds its column from the items chosen in the columns
 * before it. setPickerData picks one source and sizes mCurAllIndex. setInitialSelect fills that
 * index array, or stores the request if no data is set yet. initView then inflates one
 * NumberPickerView per column and fills them. When a wheel moves, its index is stored, each later
 * column is rebuilt in provider mode and reset to its first item, and onWheelChanged reports the
 * new selection.
 */
package com.didi.sdk.view.picker;

import android.view.LayoutInflater;

import com.didi.sdk.base.privatelib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <samp>
 * 自由组合多组Data数据列表的数据选择器基类
 * 注意：请实现IPickerData接口为数据对象
 * </samp>
 *
 *
 */
abstract class PickerBaseFree<T extends IPickerData> extends PickerBase<T> {

    /**
     * Fixed mode: one option list per column, and the outer list's size gives the column count.
     */
    private List<List<T>> mData;
    /**
     * Provider mode: one provider per column; each getData call receives the items already chosen
     * in earlier columns, in column order.
     */
    private IPickerDataInject<T>[] mInjectData;

    public PickerBaseFree() {}

    /**
     * <samp>只刷新index索引以及后续的列表</samp>
     *
     * @param index 开始刷新的列索引
     */
    private void reGetInjectPickerData(int index) {
        // Fixed lists never depend on other columns, so only provider mode needs rebuilding.
        if (mInjectData == null) {
            return;
        }
        // Rebuilds the chain of chosen items for the columns before index, since every provider
        // needs all earlier choices; for index 2 the chain holds the items selected in columns 0
        // and 1.
        List<T> temp = new ArrayList<T>();
        for (int i = 0; i < index; i++) {
            List<T> d = mInjectData[i].getData(temp);
            temp.add(d.get(mCurAllIndex[i]));
        }
        for (int i = index; i < mColumnCount; i++) {
            // Later columns restart at their first item, so each provider called here must return
            // a non-empty list, because index 0 is read below.
            mCurAllIndex[i] = 0;
            List<T> d = mInjectData[i].getData(temp);
            mPickerViews[i].refreshByNewDisplayedValues(getStringList(d));
            mPickerViews[i].setValue(mCurAllIndex[i]);
            // The item just chosen is appended so that the next column's provider sees it.
            temp.add(d.get(mCurAllIndex[i]));
        }
    }

    /**
     * Builds the wheel labels from getSimpleData, in list order.
     */
    private String[] getStringList(List<T> d) {
        String[] displays = new String[d.size()];

        for (int i = 0; i < d.size(); i++) {
            displays[i] = d.get(i).getSimpleData();
        }
        return displays;
    }


    /**
     * 初始化所有数据
     */
    private void initPickerData() {
        List<T> list = new ArrayList<T>();
        for (int i = 0; i < mColumnCount; i++) {
            List<T> list2;
            if (mInjectData != null) {
                list2 = mInjectData[i].getData(list);
            } else {
                list2 = mData.get(i);
            }
            // The item is added before the next column is read, so in provider mode column i+1 is
            // built from the selections in columns 0 to i.
            list.add(list2.get(mCurAllIndex[i]));
            mPickerViews[i].refreshByNewDisplayedValues(getStringList(list2));
            mPickerViews[i].setValue(mCurAllIndex[i]);
        }

        // A single callback is made after every column has been filled.
        onWheelChanged(list,mCurAllIndex);
    }

    /**
     * 获取已选中的数据列表，与getSelectedIndex对应
     *
     * @return 已选中的数据列表
     */
    public List<T> getSelectedData() {
        List<T> selectedData = new ArrayList<T>();
        for (int i = 0; i < mColumnCount; i++) {
            // The list being built is itself passed to the provider, so at column i it holds
            // exactly the choices in columns 0 to i-1.
            selectedData.add((mInjectData != null ? mInjectData[i].getData(selectedData) : mData.get(i)).get(mCurAllIndex[i]));
        }
        return selectedData;
    }

    @Override
    public int[] getSelectedIndex() {
        // Returns the live array rather than a copy, so writes by the caller change the picker's
        // state.
        return mCurAllIndex;
    }

    public void initPickerView() {
        // Nothing is built until a data source and the root view both exist.
        if ((mData == null && mInjectData == null) || mRootView == null) {
            return;
        }
        mPickerViews = new NumberPickerView[mColumnCount];

        for (int i = 0; i < mColumnCount; i++) {
            mPickerViews[i] = (NumberPickerView) LayoutInflater.from(getContext())
                    .inflate(R.layout.picker_wheel, mPickerLayout, false);
            mPickerLayout.addView(mPickerViews[i]);
            final int finalI = i;
            mPickerViews[i].setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                    if (!isAdded()) {
                        return;
                    }
                    // The order here is store, rebuild the later columns, then report, so the
                    // callback already sees the later columns reset.
                    mCurAllIndex[finalI] = newVal;
                    //刷新后续串联的列表
                    reGetInjectPickerData(finalI + 1);
                    onWheelChanged(getSelectedData(),getSelectedIndex());
                    if(mIsResultRealTime){
                        confirmSelectAndCallback();
                    }
                }
            });
        }

        applyStyle(mStyleInner);
        applyStyle(mStyle);
        // Selections stored before data was set are applied only on the first build; the index
        // form runs second, so it wins for the columns it covers.
        if (!mHasInit) {
            //第一次生成，才进行参数配置处理
            setInitialSelect(mInitialSelect);
            setInitialSelect(mInitialIndex);
            setVisibility(mVisibility, mVisibilityColumns);
        }
        initPickerData();
    }

    @Override
    public void initView() {
        super.initView();
        initPickerView();
        // Set after building, so later setInitialSelect calls are ignored and a later
        // initPickerView skips the stored selections.
        mHasInit = true;
    }

    /**
     * 设置初始化选中的项目<br></br>
     * 开发者可以对比{@link #setInitialSelect(int...)},使用该方法会更加稳定
     * @param selects 键值数组,与选择器显示列数一致
     */
    public void setInitialSelect(T... selects) {
        if (mHasInit) {
            return;
        }
        // With no data yet, the request is kept and applied later by initPickerView.
        if (mData == null && mInjectData == null) {
            mInitialSelect = selects;
            return;
        }
        if (selects != null) {
            List<T> temp = new ArrayList<T>();
            // Only min(selects.length, column count) values are used; three values for a
            // two-column picker set columns 0 and 1.
            for (int i = 0; i < Math.min(selects.length, mColumnCount); i++) {
                T s = selects[i];
                int index = 0;
                if (mInjectData != null) {
                    List<T> data = mInjectData[i].getData(temp);
                    if (data == null || data.isEmpty()) {
                        break;
                    }
                    index = indexOf(data, s);
                    // An unmatched value still appends the first item to keep the chain, but the
                    // index check below stops the loop there, so later columns keep their current
                    // index.
                    temp.add(index >= 0 ? data.get(index) : data.get(0));
                } else {
                    // Fixed mode matches with List.indexOf, that is with equals, while provider
                    // mode matches by getSimpleData text.
                    index = mData.get(i).indexOf(s);
                }
                if (index < 0)
                    break;
                mCurAllIndex[i] = index;
            }
        }
    }

    /**设置滚轮选择器数据<br></br>
     *设置之后才能调用[#initPickerView]方法。
     * 设置之后不能调用 {@link #setPickerData(IPickerDataInject[])}
     * @param data List形式，与wheel列数一致,值(对)为List，存放选项
     */
    public void setPickerData(List<List<T>> data) {
        // The first data source wins; a later call of either overload is ignored, and so is null.
        if (mInjectData != null || mData != null || data == null) {
            return;
        }
        mData = data;
        mColumnCount = mData.size();
        mCurAllIndex = new int[mColumnCount];
    }

    /**<samp>如有串联数据，请实现getData方法</samp>
     * 设置滚轮选择器<br></br>
     * 设置之后才能调用[#initPickerView]方法。<br></br>
     * 此数据注入是实现{@link IPickerDataInject} 实现getData方法，并采用数组形式。
     * 不支持与后续set方法一起混合使用
     * @param inject 实现getData方法，并采用数组形式
     */
    public void setPickerData(IPickerDataInject<T>... inject) {
        if (mData != null || mInjectData != null || inject == null) {
            return;
        }
        mInjectData = inject;
        mColumnCount = mInjectData.length;
        mCurAllIndex = new int[mColumnCount];
    }

    @Override
    public void setInitialSelect(int... selectIndex) {
        if (mHasInit) {
            return;
        }
        if (mData == null && mInjectData == null) {
            mInitialIndex = selectIndex;
            return;
        }
        if (selectIndex != null) {
            List<T> temp = new ArrayList<T>();
            for (int i = 0; i < Math.min(selectIndex.length, mColumnCount); i++) {
                if (mInjectData != null) {
                    List<T> data = mInjectData[i].getData(temp);
                    if (data == null) {
                        break;
                    }
                    // Stops at the first out-of-range index while earlier columns keep their
                    // values; {1, 9} with a 5-item second column sets only column 0.
                    if(selectIndex[i]<0||selectIndex[i]>=data.size()){
                        break;
                    }
                    mCurAllIndex[i] = selectIndex[i];
                    temp.add(data.get(selectIndex[i]));
                } else {
                    if(selectIndex[i]<0||selectIndex[i]>=mData.get(i).size()){
                        break;
                    }
                    mCurAllIndex[i] = selectIndex[i];
                }
            }
        }
    }


    /**
     * Returns the first item whose getSimpleData equals the value's, or -1 if there is none.
     */
    private int indexOf(List<T> data, T value) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getSimpleData().equals(value.getSimpleData())) {
                return i;
            }
        }
        return -1;
    }


}
