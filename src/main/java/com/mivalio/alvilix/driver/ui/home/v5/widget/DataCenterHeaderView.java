/*
 * Container that inflates three header items, for income, order count and time, and forwards each
 * setter to the matching item's setValues. The three ids must resolve to DataCenterHeaderItem
 * instances in the inflated layout, otherwise the casts fail.
 */
package com.mivalio.alvilix.driver.ui.home.v5.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.mivalio.alvilix.driver.R;

public class DataCenterHeaderView extends RelativeLayout {
  private DataCenterHeaderItem incomeItem;
  private DataCenterHeaderItem orderItem;
  private DataCenterHeaderItem timeItem;

  public DataCenterHeaderView(Context context) {
    this(context, null);
  }

  public DataCenterHeaderView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DataCenterHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.view_home_data_header, this);
    incomeItem = (DataCenterHeaderItem) findViewById(R.id.home_data_header_income);
    orderItem = (DataCenterHeaderItem) findViewById(R.id.home_data_header_order);
    timeItem = (DataCenterHeaderItem) findViewById(R.id.home_data_header_time);
  }


  /**
   * Income and order use only the first value; the null second value hides that item's second
   * value view.
   */
  public void setIncome(String income) {
    incomeItem.setValues(income, null);
  }

  public void setOrder(String order) {
    orderItem.setValues(order, null);
  }

  /**
   * Time is the only item that fills both slots, with the unit text passed as the second value.
   */
  public void setTime(String time, String timeUnit) {
    timeItem.setValues(time, timeUnit);
  }
}
