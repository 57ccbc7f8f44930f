package com.didi.skeleton.dialog.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.didi.sdk.view.picker.IPickerData;
import com.didi.sdk.view.picker.OnPickerListener;
import com.didi.skeleton.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The skeleton's wheel picker of free columns: each list of the picker data is one wheel
 * ({@link SKNumberPickerView}) in a row, the content view, which the subclass places in its layout.
 * Each turn of a wheel hands the chosen items and their indexes to the picker listener.
 */
public abstract class SKPickerBaseFree<T extends IPickerData> extends SKSimplePopupBase {

    public LinearLayout contentView;
    private List<List<T>> pickerData;
    private int[] curIndexes = new int[0];
    private OnPickerListener<T> pickerListener;

    public SKPickerBaseFree(Context context) {
        this(context, null);
    }

    public SKPickerBaseFree(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SKPickerBaseFree(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Makes the row of wheels; runs from the base constructor while the layout is inflated. */
    @Override
    public void initView() {
        contentView = new LinearLayout(getContext());
        contentView.setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setPickerListener(OnPickerListener<T> listener) {
        pickerListener = listener;
    }

    /** One list of items per wheel; shown by {@link #updatePickerView()}. */
    public void setPickerData(List<List<T>> data) {
        pickerData = data;
    }

    /** Builds one wheel per list of the picker data, each on its first item. */
    public void updatePickerView() {
        contentView.removeAllViews();
        int columns = pickerData == null ? 0 : pickerData.size();
        curIndexes = new int[columns];
        for (int i = 0; i < columns; i++) {
            List<T> items = pickerData.get(i);
            String[] texts = new String[items.size()];
            String[] tips = new String[items.size()];
            for (int j = 0; j < items.size(); j++) {
                texts[j] = items.get(j).getSimpleData();
                tips[j] = items.get(j).getRightTips();
            }
            SKNumberPickerView wheel = (SKNumberPickerView) LayoutInflater.from(getContext())
                    .inflate(R.layout.sk_picker_wheel, contentView, false);
            wheel.setDisplayedData(texts, tips);
            wheel.setValue(0);
            wheel.setSelectedBgCorner(columns == 1 ? SKNumberPickerView.CornerPosition.MID
                    : i == 0 ? SKNumberPickerView.CornerPosition.LEFT
                    : i == columns - 1 ? SKNumberPickerView.CornerPosition.RIGHT
                    : SKNumberPickerView.CornerPosition.MID);
            final int column = i;
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    curIndexes[column] = newVal;
                    if (pickerListener != null) {
                        pickerListener.onResult(getSelectedData(), curIndexes.clone());
                    }
                }
            });
            contentView.addView(wheel);
        }
    }

    /** The chosen item of each wheel. */
    public List<T> getSelectedData() {
        List<T> selected = new ArrayList<>(curIndexes.length);
        for (int i = 0; i < curIndexes.length; i++) {
            List<T> items = pickerData.get(i);
            selected.add(curIndexes[i] < items.size() ? items.get(curIndexes[i]) : null);
        }
        return selected;
    }
}
