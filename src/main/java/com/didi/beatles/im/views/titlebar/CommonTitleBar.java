package com.didi.beatles.im.views.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.beatles.im.R;

/** The title bar of the IM pages: a back button on the left, the title in the middle. */
public class CommonTitleBar extends FrameLayout {

    private final TextView titleView;
    private final View backView;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.im_common_title_bar, this, true);
        titleView = findViewById(R.id.im_title_bar_title);
        backView = findViewById(R.id.im_title_bar_back);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftBackListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }
}
