/*
 * Compound row that shows an icon, a name and a value; layout XML can supply the icon and name
 * through styled attributes, and callers set the value, or replace the name, afterwards. Every
 * constructor chains to the three-argument one, which reads the attributes before inflating, so
 * the stored drawable and name are ready when initView pushes them into the inflated views.
 */
package com.mivalio.alvilix.driver.ui.home.v5.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.util.FontApplier;

public class DataCenterCommonItem extends RelativeLayout {
  private ImageView imageView;
  private TextView nameView;
  private TextView valueView;

  private Drawable mDrawable;
  private String nameText;

  public DataCenterCommonItem(Context context) {
    this(context, null);
  }

  public DataCenterCommonItem(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DataCenterCommonItem(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    loadAttributes(attrs);
    initView();
  }

  /**
   * When the view is built in code there are no attributes, so both fields stay null and the views
   * keep their layout defaults; the TypedArray is recycled straight after reading, as the
   * framework requires.
   */
  private void loadAttributes(AttributeSet attrs) {
    if (attrs != null) {
      TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DataCenterCommonItem);

      // Each is null when its attribute is absent.
      mDrawable = a.getDrawable(R.styleable.DataCenterCommonItem_data_common_icon);
      nameText = a.getString(R.styleable.DataCenterCommonItem_data_common_name);
      a.recycle();
    }
  }

  private void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.view_home_data_common_item, this);
    imageView = (ImageView) findViewById(R.id.data_common_image);
    nameView = (TextView) findViewById(R.id.data_common_name);
    valueView = (TextView) findViewById(R.id.data_common_value);
    // Only the value text gets the custom font; the name keeps the typeface from the layout.
    FontApplier.applyFont(getContext(), valueView);

    setImage(mDrawable);
    setName(nameText);
  }

  private void setImage(Drawable drawable) {
    if (imageView != null && drawable != null) {
      imageView.setImageDrawable(drawable);
    }
  }

  public void setName(String text) {
    setText(nameView, text);
  }

  public void setValue(String text) {
    setText(valueView, text);
  }

  /**
   * Null or empty text is ignored, so the view keeps what it showed before; for example,
   * setValue("") after setValue("12") still shows 12.
   */
  private void setText(TextView view, String text) {
    if (view != null && !TextUtils.isEmpty(text)) {
      view.setText(text);
    }
  }
}
