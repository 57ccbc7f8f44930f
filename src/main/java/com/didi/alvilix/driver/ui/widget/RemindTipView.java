/*
 * Shows a dismissible tip: every constructor runs init, which inflates layout_remind into this
 * view, keeps its message TextView, and sets the text from the remind_msg attribute when XML
 * attributes are given. setMsg replaces the text later.
 */
package com.didi.alvilix.driver.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;

public class RemindTipView extends RelativeLayout {

    public TextView msgView;

    public RemindTipView(Context context) {
        this(context, null);
    }

    public RemindTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemindTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        final View root = View.inflate(context, R.layout.layout_remind, this);
        msgView = root.findViewById(R.id.tv_remind_msg);
        root.findViewById(R.id.img_remind_close).setOnClickListener(new OnValidClickListener() {
            @Override
            public void onValidClick(View v) {
                // View.inflate with this as parent returns this view, so the close button hides
                // the whole tip, not just the inflated content.
                root.setVisibility(View.GONE);
            }
        });

        if(attrs != null){
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RemindView);
            // A missing attribute gives null and the text is cleared.
            String msg = array.getString(R.styleable.RemindView_remind_msg);

            msgView.setText(msg);
            // A TypedArray must be recycled once read; the text has already been copied into
            // msgView.
            array.recycle();
        }
    }

    public void setMsg(String msg){
        if(msgView != null){
            msgView.setText(msg);
        }
    }
}
