/*
 * A text item for a LinearLayout that can show a left icon and a right arrow, with fixed pixel
 * bounds for the drawables and fixed side margins.
 */
package com.didi.universal.pay.onecar.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.didi.universal.pay.onecar.R;

public class UnviersalJumpItemView extends AppCompatTextView {

    public UnviersalJumpItemView(Context context) {
        this(context, null);
    }

    public UnviersalJumpItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not dp, so the gap changes with screen density.
        ll.leftMargin = 20;
        ll.rightMargin = 20;
        setLayoutParams(ll);
    }

    public void setName(String name) {
        setText(name);
    }

    /**
     * @param resid   大于0时显示左侧图标，否则不显示图标
     */
    public void setIconResAndArrow(int resid, boolean needArrow) {
        Drawable start = null, end = null;
        // A resid of zero or less means no icon; the start drawable then stays null and no space
        // is kept for it.
        if (resid > 0) {
            start = getResources().getDrawable(resid);
            if (start != null) {
                start.setBounds(new Rect(0, 0, 40, 40));
            }
        }
        if (needArrow) {
            end = getResources().getDrawable(R.mipmap.uiversal_icon_right_arrow);
            end.setBounds(new Rect(0, 0, 30, 30));
        }
        // setCompoundDrawables draws each drawable at the bounds set on it, which is why both get
        // explicit 40 and 30 pixel squares above; null for top and bottom leaves those sides
        // empty.
        setCompoundDrawables(start, null, end, null);
    }

    public void setClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
