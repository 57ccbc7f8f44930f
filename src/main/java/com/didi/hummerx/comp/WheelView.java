package com.didi.hummerx.comp;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer.render.style.HummerStyleUtils;

import java.util.List;

/**
 * Script's WheelView: a wheel of the given items; script learns the index of the item turned to.
 */
@Component("WheelView")
public class WheelView extends HMBase<NumberPicker> {

    /** The wheel shows the selected row with one row above and one below. */
    private static final int VISIBLE_ROWS = 3;

    @JsProperty("data")
    private List<Object> data;
    @JsProperty("selectedPosition")
    private int selectedPosition;

    public WheelView(HummerContext context, JSValue jsValue, String viewID) {
        super(context, jsValue, viewID);
    }

    @Override
    protected NumberPicker createViewInstance(Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    public void setData(List<Object> data) {
        this.data = data;
        NumberPicker picker = getView();
        int count = data == null ? 0 : data.size();
        // The old labels go first, so a shorter list never stands against the old range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(count - 1, 0));
        if (count > 0) {
            String[] labels = new String[count];
            for (int i = 0; i < count; i++) {
                labels[i] = String.valueOf(data.get(i));
            }
            picker.setDisplayedValues(labels);
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        getView().setValue(position);
    }

    @JsMethod("setOnItemSelectedListener")
    public void setOnItemSelectedListener(final JSCallback callback) {
        getView().setOnValueChangedListener((picker, oldPosition, newPosition) -> {
            if (callback != null) {
                callback.call(newPosition);
            }
        });
    }

    /** The row height is a script size; the wheel is made tall enough for its visible rows. */
    @JsMethod("setRowHeight")
    public void setRowHeight(Object rowHeight) {
        int height = (int) (HummerStyleUtils.g(rowHeight) * VISIBLE_ROWS);
        getView().setMinimumHeight(height);
        getView().requestLayout();
    }
}
