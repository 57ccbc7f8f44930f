/*
 * A tab label that never consumes touches and shows its state in two ways. setType switches the
 * text color between normal and selected. onDraw draws a line along the bottom edge, in the
 * selected color for the selected type and in color 0, which is fully transparent, for the normal
 * type. type starts at -1, which matches neither constant, so no line is drawn until setType gives
 * it one.
 */
package com.sdk.address.city.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.sdk.address.R;
import com.sdk.address.util.UiUtils;

public class CityTabTextView extends AppCompatTextView {

    public static final int TYPE_NORMAL = 1;

    public static final int TYPE_SELECTED = 2;

    public int type = -1;
    /**
     * Field initializers run before the constructor bodies call init(), so lineWidth already holds
     * 1 dp in pixels when init() uses it as the stroke width.
     */
    public int selectedColor = getResources().getColor(R.color.poi_one_address_city_tab_text_selected_color);
    public int lineWidth = UiUtils.dip2px(getContext(), 1f);

    public Paint paint = null;

    public CityTabTextView(Context context) {
        super(context);
        init();
    }

    public CityTabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CityTabTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means this view never handles a touch, so each event goes on to the
        // parent view.
        return false;
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(lineWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TYPE_NORMAL == type) {
            paint.setColor(0);
            // The line sits on the last pixel row, y = height - 1. For example, on a 48 px tall
            // view it is drawn at y = 47 and spans x = 0 to width - 1.
            canvas.drawLine(0, getHeight() -1, getWidth() -1, getHeight() -1, paint);
        } else if (TYPE_SELECTED == type){
            paint.setColor(selectedColor);
            canvas.drawLine(0, getHeight() -1, getWidth() -1, getHeight() -1, paint);
        }
    }

    /**
     * 设置tab文本类型
     */
    public void setType(int type) {
        // Setting the same type again returns at once, so colors are looked up only on a real
        // change. A value other than the two constants is stored but changes no color.
        if (type == this.type) {
            return;
        }
        this.type = type;
        if (TYPE_NORMAL == type) {
            setTextColor(getResources().getColor(R.color.poi_one_address_text_normal));
        } else if (TYPE_SELECTED == type) {
            setTextColor(getResources().getColor(R.color.poi_one_address_city_tab_text_selected_color));
        }
    }
}
