/*
 * Shows fee detail rows in a RecyclerView and shrinks the rows' minimum height so they fit into
 * this view's height. Both setDetails and onSizeChanged call adjustItemHeight. It starts from the
 * smaller of height divided by item count and the dimension's minimum. If the rows still overflow,
 * searchItemHeight narrows the height by halving its range.
 */
package com.mivalio.alvilix.driver.ui.widget.viewcontroller;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.ui.order.FeeDetailAdapter;
import com.mivalio.alvilix.driver.ui.order.model.FeeDetailItem;

import java.util.List;

public class FeeDetailListView extends RelativeLayout {

  private FeeDetailAdapter adapter;

  private int itemMinHeight;

  private RecyclerView recyclerView;

  public FeeDetailListView(Context context) {
    this(context, null);
  }

  public FeeDetailListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FeeDetailListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void setItemHeight(int height) {
    // The adapter keeps the height for rows bound later, and the loop applies it to rows already
    // attached; getChildAt gives null past the attached children, hence the null check.
    adapter.setItemMinHeight(height);
    int childCount = getItemCount();
    for (int i = 0; i < childCount; i++) {
      View view = recyclerView.getChildAt(i);
      if (view != null) {
        view.setMinimumHeight(height);
      }
    }
  }

  // Binary search for an item height at which all items fit into this view.
  private void searchItemHeight(int min, int max) {
    // Once the range is narrower than 10 px, the height last set stays in force.
    if (max - min < 10) {
      return;
    }
    int tempMin = min;
    int tempMax = max;
    int value = (tempMin + tempMax) / 2;
    setItemHeight(value);
    int totalHeight = measureTotalHeight();
    // More than 10 px of free space moves the search into the upper half. Overflow moves it into
    // the lower half, and at very small heights the minimum drops to 0; e.g. range 0..15 gives 7,
    // and overflow there sets 0.
    if (getHeight() > totalHeight + 10) {
      searchItemHeight(value, max);
    } else if (getHeight() < totalHeight && value > 10) {
      searchItemHeight(min, value);
    } else if (getHeight() < totalHeight && value < 10) {
      setItemHeight(0);
    }
  }

  private void init(Context context, AttributeSet attrs) {
    inflate(context, R.layout.layout_fee_detail_list, this);

    // This dimension is the largest minimum height a row gets; rows are only ever shrunk below it.
    itemMinHeight = context.getResources().getDimensionPixelSize(R.dimen.fee_detail_item_min_height);
    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));

    adapter = new FeeDetailAdapter();
    adapter.setItemMinHeight(itemMinHeight);
    recyclerView.setAdapter(adapter);
  }

  private void adjustItemHeight() {
    if (getItemCount() > 0) {
      // e.g. a 400 px view with 10 items gives 40, which is used if the dimension is 48.
      int averageHeight = getHeight() / getItemCount();
      averageHeight = Math.min(averageHeight, itemMinHeight);
      setItemHeight(averageHeight);

      if (averageHeight < itemMinHeight) {
        int totalHeight = measureTotalHeight();
        if (getHeight() < totalHeight) {
          // Before the first layout, getHeight() is 0, so this call gets the range 0..0 and
          // returns at once; onSizeChanged later repeats the adjustment with a real height.
          searchItemHeight(0, averageHeight);
        }
      }
    }
  }

  private int measureTotalHeight() {
    int childCount = getItemCount();
    int totalHeight = 0;

    for (int i = 0; i < childCount; i++) {
      View view = recyclerView.getChildAt(i);
      if (view != null) {
        // Exact width with unbounded height yields each row's natural height under the current
        // minimum.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        totalHeight += view.getMeasuredHeight();
      }
    }

    return totalHeight;
  }

  public int getItemCount() {
    return adapter.getItemCount();
  }

  public void setDetails(List<FeeDetailItem> items, double total) {
    adapter.setData(items, total);
    adjustItemHeight();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (h > 0) {
      adjustItemHeight();
    }
  }
}
