/*
 * Header cell that shows a name plus up to two value and unit pairs; the name and units come from
 * XML attributes and the values arrive through setValues. Unlike the common item, a text slot is
 * hidden whenever it has nothing to show, so a cell given only one value collapses its second
 * value view. The attributes are read before inflation so that initView can apply them directly.
 */
package com.mivalio.alvilix.driver.ui.home.v5.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.util.FontApplier;

public class DataCenterHeaderItem extends RelativeLayout {
  private String mName;
  private String unit1Text;
  private String unit2Text;

  private TextView nameView;
  private TextView value1View;
  private TextView value2View;
  private TextView unit1View;
  private TextView unit2View;

  public DataCenterHeaderItem(Context context) {
    this(context, null);
  }

  public DataCenterHeaderItem(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DataCenterHeaderItem(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    loadAttributes(attrs);
    initView();
  }

  private void loadAttributes(AttributeSet attrs) {
    if (attrs != null) {
      TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DataCenterHeaderItem);

      mName = a.getString(R.styleable.DataCenterHeaderItem_data_header_name);
      unit1Text = a.getString(R.styleable.DataCenterHeaderItem_data_header_unit1);
      unit2Text = a.getString(R.styleable.DataCenterHeaderItem_data_header_unit2);
      a.recycle();
    }
  }

  private void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.view_home_data_header_item, this);
    nameView = (TextView) findViewById(R.id.data_header_item_name);
    value1View = (TextView) findViewById(R.id.data_header_item_value1);
    value2View = (TextView) findViewById(R.id.data_header_item_value2);
    unit1View = (TextView) findViewById(R.id.data_header_item_unit1);
    unit2View = (TextView) findViewById(R.id.data_header_item_unit2);
    // Both value views get the custom font, while the name and unit views keep their layout
    // typeface.
    FontApplier.applyFont(getContext(), value1View);
    FontApplier.applyFont(getContext(), value2View);

    setText(nameView, mName);
    setText(unit1View, unit1Text);
    setText(unit2View, unit2Text);
  }

  /**
   * Passing null for value2 hides the second value view, which is how single-value cells are
   * shown.
   */
  public void setValues(String value1, String value2) {
    setText(value1View, value1);
    setText(value2View, value2);
  }


  /**
   * Non-empty text makes the view visible and sets it, while null or empty text hides it with GONE
   * so it takes no space; for example, an item with no unit2 attribute never shows unit2View.
   */
  private void setText(TextView view, String text) {
    if (view != null && !TextUtils.isEmpty(text)) {
      view.setVisibility(View.VISIBLE);
      view.setText(text);
    } else {
      view.setVisibility(View.GONE);
    }
  }
}
