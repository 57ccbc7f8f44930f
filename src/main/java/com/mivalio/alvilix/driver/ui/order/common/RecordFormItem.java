/*
 * Form row with a label, whose text and icon come from XML attributes, and either a single value
 * text or a row of selectable text options. setValue shows a value and selects the option whose
 * text equals it. setOptions hides the value, inflates one option per WheelOption, tags each
 * option with its WheelOption and gives them all one shared OptionClickHandler built from this
 * view and the listener. valueView and iconView are looked up only when attributes are supplied,
 * so setValue, setEditableStyle and setOptions need a view inflated from XML.
 */
package com.mivalio.alvilix.driver.ui.order.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.ui.widget.wheelview.WheelOption;

import java.util.ArrayList;
import java.util.List;

public class RecordFormItem extends RelativeLayout {
    public ImageView iconView;
    final List<TextView> optionViews = new ArrayList<TextView>();
    private TextView valueView;

    public RecordFormItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    public RecordFormItem(Context context) {
        this(context, null);
    }

    public RecordFormItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = inflate(context, R.layout.item_service_record_form, this);
        if (attrs != null) {
            // The TypedArray must be recycled after reading, which happens below once the views
            // are filled.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ServiceRecordFormItem);
            String text1 = a.getString(R.styleable.ServiceRecordFormItem_form_label);
            Drawable icon = a.getDrawable(R.styleable.ServiceRecordFormItem_form_label_icon);

            TextView labelView = (TextView) view.findViewById(R.id.form_label);
            valueView = (TextView) view.findViewById(R.id.form_value);

            labelView.setText(text1);
            // A missing icon attribute gives null here, which leaves the label without a leading
            // drawable.
            labelView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            iconView = (ImageView) view.findViewById(R.id.form_value_icon);

            a.recycle();

        }
    }

    /**
     * Marks the matching option as selected and clears the selection of all others.
     */
    public void setValue(CharSequence value) {
        valueView.setText(value);
        for (TextView optionView : optionViews) {
            // TextUtils.equals compares the text contents and accepts null. If no option matches,
            // every option ends up unselected.
            optionView.setSelected(TextUtils.equals(optionView.getText(), value));
        }
    }

    public void setEditableStyle(boolean editable) {
        if (editable) {
            // The trailing arrow marks the value as editable; passing 0 for every side removes it.
            valueView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_list_arrow, 0);
        } else {
            valueView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public <T> void setOptions(List<WheelOption<T>> options, OptionSelectListener<T> listener) {
        // The tracking list and the option views already in the container are both cleared.
        optionViews.clear();
        // The value text is hidden while options are shown, but setValue still updates its text.
        valueView.setVisibility(GONE);
        ViewGroup optionContainer = (ViewGroup) findViewById(R.id.ll_option_container);
        optionContainer.removeAllViews();
        optionContainer.setVisibility(VISIBLE);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // One handler serves every option; the clicked option is found through the WheelOption set
        // as the view's tag below.
        OptionClickHandler clickHandler = new OptionClickHandler(this, listener);
        for (WheelOption<T> option : options) {
            ViewGroup layout = (ViewGroup)inflater.inflate(R.layout.layout_text_option, optionContainer, false);
            TextView optionView = (TextView) layout.findViewById(R.id.tv_option);
            optionView.setText(option.label);
            optionContainer.addView(layout);

            // The inner TextView is tracked rather than its wrapper layout, so setValue can
            // compare and select by the option text.
            optionViews.add(optionView);

            optionView.setTag(option);
            optionView.setOnClickListener(clickHandler);
        }
    }


    public interface OptionSelectListener<T> {
        void onSelect(WheelOption<T> item);
    }


}
