/*
 * A message row with a content text and an optional arrow icon, inflated from a fixed layout in
 * every constructor.
 */
package com.didi.alvilix.driver.base.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.alvilix.driver.base.R;

public class TopMsgItemView extends RelativeLayout {

    public ImageView arrowView;

    public TextView contentView;

    public TopMsgItemView(Context context) {
        this(context, null);
    }

    public TopMsgItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopMsgItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_top_msg_text_v5, this);
        arrowView = (ImageView) findViewById(R.id.iv_msg_arrow);
        contentView = (TextView) findViewById(R.id.tv_msg_content);
    }

    public void setArrowVisible(boolean isVisible) {
        if (isVisible) {
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }
    }

    public String getContent() {
        // Returns null only when the TextView reports null text; an empty view yields an empty
        // string.
        return contentView.getText() == null ? null : contentView.getText().toString();
    }

    /**
     * Null or empty content is ignored, so the text already shown stays; there is no way to clear
     * the text through this method.
     */
    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }
}
