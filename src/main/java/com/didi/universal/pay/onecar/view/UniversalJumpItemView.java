/*
 * A single text row that can show a left icon and a trailing arrow as compound drawables. init
 * gives the row wrap-content LinearLayout params with side margins, and every icon call replaces
 * both side drawables at once.
 */
package com.didi.universal.pay.onecar.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.didi.universal.pay.onecar.R;

/**
 * Pay跳转项
 */

public class UniversalJumpItemView extends AppCompatTextView {
    public UniversalJumpItemView(Context context) {
        // Delegates to the two-argument constructor, so init runs for either constructor.
        this(context, null);
    }

    /**
     * 初始化清除偏移量
     */
    private void init() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 20 margins are raw pixels, not dp, so their visual size changes with screen density.
        params.leftMargin = 20;
        params.rightMargin = 20;
        setLayoutParams(params);
        // Removes the extra font padding above and below the text, so the row's height follows the
        // glyphs.
        setIncludeFontPadding(false);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    /**
     * 设置左右icon
     *
     * @param leftIconRes 左侧icon
     * @param rightIconRes 右侧icon
     * @param hasArrow 是否带箭头
     */
    public void setIconDrawables(int leftIconRes, int rightIconRes, boolean hasArrow) {
        Drawable leftIconDrawable = null;
        // An id of 0 or less means no left icon. A loaded icon gets 40x40 pixel bounds, because
        // setCompoundDrawables draws each drawable at the bounds already set on it.
        if (leftIconRes > 0) {
            leftIconDrawable = getResources().getDrawable(leftIconRes);
            if (leftIconDrawable != null) {
                leftIconDrawable.setBounds(new Rect(0, 0, 40, 40));
            }
        }

        Drawable rightIconDrawable = null;
        // Without hasArrow the right slot is cleared even when rightIconRes is given. With
        // hasArrow, an id of 0 or less falls back to the shared arrow mipmap, and the result is
        // sized 30x30 pixels.
        if (hasArrow) {
            if (rightIconRes > 0) {
                rightIconDrawable = getResources().getDrawable(rightIconRes);
            } else {
                rightIconDrawable = getResources().getDrawable(R.mipmap.universal_pay_icon_right_arrow2);
            }
            rightIconDrawable.setBounds(new Rect(0, 0, 30, 30));
        }
        // The top and bottom slots are always cleared.
        setCompoundDrawables(leftIconDrawable, null, rightIconDrawable, null);
    }

    /**
     * 设置左右icon（左icon为指定的icon，右iocn为统一的icon）
     *
     * @param iconRes 左侧icon
     * @param hasArrow 是否带箭头
     */
    public void setIconWithArrow(int iconRes, boolean hasArrow) {
        // Passing 0 as the right id selects the default arrow whenever hasArrow is true.
        setIconDrawables(iconRes, 0, hasArrow);
    }

    public void setName(String name) {
        this.setText(name);
    }


    /**
     * 构造函数
     */
    public UniversalJumpItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
}
