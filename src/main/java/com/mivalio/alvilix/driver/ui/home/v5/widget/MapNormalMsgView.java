/*
 * Map message bar made of a content text and an arrow icon, both inflated from one layout. Callers
 * set the text and toggle the arrow, and empty content is ignored, so the previous message stays
 * on screen.
 */
package com.mivalio.alvilix.driver.ui.home.v5.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;

public class MapNormalMsgView extends RelativeLayout {
  private ImageView arrowView;
  private TextView contentView;

  public MapNormalMsgView(Context context) {
    this(context, null);
  }

  public MapNormalMsgView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MapNormalMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    inflate(getContext(), R.layout.view_top_msg_text_v5, this);
    arrowView = (ImageView) findViewById(R.id.iv_msg_arrow);
    contentView = (TextView) findViewById(R.id.tv_msg_content);
  }

  public void setContent(String content) {
    if (!TextUtils.isEmpty(content)) {
      contentView.setText(content);
    }
  }

  /**
   * Returns the current text as a String, or null only if the TextView reports null text.
   */
  public String getContent() {
    return contentView.getText() == null ? null : contentView.getText().toString();
  }

  /**
   * Uses GONE rather than INVISIBLE, so hiding the arrow frees its space in the row.
   */
  public void setArrowVisible(boolean isArrowShow) {
    if (isArrowShow) {
      arrowView.setVisibility(VISIBLE);
    } else {
      arrowView.setVisibility(GONE);
    }
  }
}
