package com.mivalio.alvilix.driver.ui.order.common;

import android.view.View;
import android.widget.TextView;

import com.mivalio.alvilix.driver.ui.widget.wheelview.WheelOption;

/**
 * A tap on one of {@link RecordFormItem}'s options: the tapped option becomes the only selected
 * one, and the listener hears of the {@link WheelOption} that the view's tag holds.
 */
class OptionClickHandler<T> implements View.OnClickListener {

    private final RecordFormItem formItem;
    private final RecordFormItem.OptionSelectListener<T> listener;

    OptionClickHandler(RecordFormItem formItem, RecordFormItem.OptionSelectListener<T> listener) {
        this.formItem = formItem;
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        for (TextView optionView : formItem.optionViews) {
            optionView.setSelected(optionView == v);
        }
        if (listener != null) {
            listener.onSelect((WheelOption<T>) v.getTag());
        }
    }
}
