/*
 * Builds a search header by inflating its layout into itself and keeping the search field, clear
 * text and back button it finds there. Callers then attach a text watcher and click listeners and
 * read the typed query. Each of these calls acts only when its target view was found in the
 * inflated layout.
 */
package com.sdk.address.city.widget;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.address.R;

public class CityHeaderView extends RelativeLayout {

    public EditText searchEditText = null;
    public TextView clearTextView = null;
    public ImageButton backButton = null;

    public CityHeaderView(Context context) {
        this(context, null);
    }

    public CityHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children directly to this
        // RelativeLayout, so the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_view_city_header, this);
        // The cast assumes the header's background is a LayerDrawable. Zeroing layer 0's insets
        // makes that first layer fill the whole bounds.
        LayerDrawable d = (LayerDrawable) ((ViewGroup) findViewById(R.id.poi_one_address_city_header)).getBackground();
        d.setLayerInset(0, 0, 0, 0, 0);

        searchEditText = (EditText) findViewById(R.id.edit_search_city);
        clearTextView = (TextView) findViewById(R.id.text_clear);
        backButton = (ImageButton) findViewById(R.id.city_back_view);
    }

    /**
     * 添加文本改变监听器
     */
    public void addTextWatcher(TextWatcher textWatcher) {

        if (null != searchEditText) {
            searchEditText.addTextChangedListener(textWatcher);
        }
    }

    /**
     * 根据查询城市
     */
    public String getQueryMessage() {
        // Returns null, not an empty string, when the field was not found, so callers must handle
        // both cases.
        if (searchEditText != null) {
            return searchEditText.getText().toString();
        }
        return null;
    }

    /**
     * 设置返回按钮
     */
    public void setBackClickListener(OnClickListener l) {
        if (null != backButton) {
            backButton.setOnClickListener(l);
        }
    }

    /**
     * 设置取消按钮
     */
    public void setCancelClickListener(OnClickListener l) {
        if (null != clearTextView) {
            clearTextView.setOnClickListener(l);
        }
    }
}
