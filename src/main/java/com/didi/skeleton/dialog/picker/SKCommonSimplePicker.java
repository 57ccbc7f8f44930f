/*
 * Builds a single-choice wheel picker from plain strings, with optional fixed one-item label
 * columns on the left and right. setLeftText and setRightText should be called before
 * setWheelData, because setWheelData reads leftItems and rightItems when it lays out the columns.
 * setWheelData also records in leftOffset which column holds the data. The select listener uses
 * that offset to report only the data column's index and text.
 */
package com.didi.skeleton.dialog.picker;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.sdk.view.SimpleWheelPopup;
import com.didi.sdk.view.picker.OnCloseClickListener;
import com.didi.sdk.view.picker.OnPickerListener;
import com.didi.sdk.view.picker.PickerString;
import com.didi.skeleton.R;

import java.util.ArrayList;
import java.util.List;

public class SKCommonSimplePicker extends SKFreePicker {

    public OnCloseClickListener                closeClickListener;
    public List<PickerString>                  leftItems;
    public List<PickerString>                  rightItems;
    /**
     * Index of the data column among the picker columns: 0 without a left label, 1 with one. It is
     * reset on every setWheelData call that has data.
     */
    public int                                 leftOffset         = 0;

    public SKCommonSimplePicker(Context context) {
        this(context, null);
    }

    public SKCommonSimplePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SKCommonSimplePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置左侧文案显示
     */
    public void setLeftText(String leftText) {
        // Empty text leaves any earlier leftItems in place, so a label once set is not cleared
        // here.
        if (!TextUtil.isEmpty(leftText)) {
            leftItems = new ArrayList<>(1);
            leftItems.add(new PickerString(leftText));
        }
    }

    /**
     * 设置关闭监听
     */
    public void setOnCloseClickListener(OnCloseClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    /**
     * 设置选中监听
     */
    public void setOnSelectListener(SimpleWheelPopup.OnSelectListener listener) {
        setPickerListener(new OnPickerListener<PickerString>() {
            @Override
            public void onResult(List<PickerString> results, int[] indexes) {
                // leftOffset is read when the result arrives, not when the listener is set, so it
                // follows the latest setWheelData layout. Example: with a left label, indexes[1]
                // and results.get(1) come from the data column.
                listener.onSelect(indexes[leftOffset], results.get(leftOffset).getSimpleData());
            }
        });
    }

    /**
     * 设置右侧文案显示
     */
    public void setRightText(String rightText) {
        // As with the left label, empty text keeps any earlier rightItems.
        if (!TextUtil.isEmpty(rightText)) {
            rightItems = new ArrayList<>(1);
            rightItems.add(new PickerString(rightText));
        }
    }

    /**
     * 设置wheel数据 不包含左右标题
     */
    public void setWheelData(List<String> data) {
        // An empty list leaves the current picker data and leftOffset unchanged.
        if (!CollectionUtil.isEmpty(data)) {
            List<PickerString> dataList = new ArrayList<>(data.size());
            for (String string : data) {
                dataList.add(new PickerString(string));
            }
            // Raw list whose elements are per-column lists, in the order left label, data, right
            // label.
            List pickerData = new ArrayList();
            leftOffset = 0;
            if (!CollectionUtil.isEmpty(leftItems)) {
                pickerData.add(leftItems);
                leftOffset++;
            }
            pickerData.add(dataList);
            if (!CollectionUtil.isEmpty(rightItems)) {
                pickerData.add(rightItems);
            }
            setPickerData(pickerData);
            updatePickerView();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.sk_picker_free;
    }
}
