/*
 * A title bar that inflates a fixed layout with a left button, a centred title, a right text or
 * custom views, and a close button. Which of left, title and right show is set by the bit flags in
 * type, read from XML and applied once inflation finishes. Text, colour and translucency also come
 * from XML. reCenterTitleView keeps the title centred by giving the centre block equal margins on
 * both sides. Taps go through one OnToolBarClickListener, which is looked up at tap time.
 */
package com.didi.alvilix.driver.base.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.log.DJLog;

public class ToolBar extends LinearLayout {

    public final static int FLAG_LEFT_VISIBLE = 1;

    /**
     * The three flags are separate bits (1, 2, 4), so they can be combined: 7 shows left, title
     * and right; 3 shows left and title only.
     */
    public final static int FLAG_RIGHT_VISIBLE = 1 << 2;

    //1:显示返回图标 2:显示标题 3:显示1 2 4右边显示图标和名称
    public final static int FLAG_TITLE_VISIBLE = 1 << 1;

    public static final String TAG = "ToolBar";

    public TextView leftView;

    public TextView rightView;

    public LinearLayout rightLayout;

    public TextView titleView;

    public TextView closeView;

    /**
     * Bit mask of the FLAG_ constants. The default of 2 shows only the title; an XML tb_type value
     * replaces it before updateViewVisibility runs.
     */
    public int type = 2;

    public OnToolBarClickListener clickListener;

    /**
     * When true, the divider is hidden, no opaque background is set, and setShadowBackground does
     * nothing.
     */
    public boolean translucent = false;

    public ToolBar(Context context) {
        this(context, null);
    }

    public ToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because every touch is claimed here, taps on empty parts of the bar never reach views
        // layered underneath it.
        return true; //消费事件
    }

    /**
     * Hides the default right text so the added view takes its place, then recentres the title.
     * Before the first layout all widths are 0, so the recentre step may do nothing at that point.
     */
    public void addRightView(View v){
        rightView.setVisibility(GONE);
        rightLayout.addView(v);
        reCenterTitleView();
    }

    public void hideCloseView() {
        closeView.setVisibility(GONE);
    }

    /**
     * Runs from the constructor. It is skipped entirely in the layout editor, so the view fields
     * stay null there. Flag-based visibility is not applied here but in onFinishInflate, so a bar
     * built in code keeps the layout's own visibility until updateViewVisibility is called.
     */
    public final void initView(AttributeSet attrs) {
        if (isInEditMode()) return;
        setOrientation(VERTICAL);
        // With this as root the call returns this, so view and the toolbar are the same object;
        // the background set below lands on the toolbar itself.
        View view = inflate(getContext(), R.layout.layout_tool_bar, this);
        leftView = view.findViewById(R.id.tool_bar_left);
        rightView = view.findViewById(R.id.tool_bar_right);
        rightLayout = view.findViewById(R.id.tool_bar_right_layout);
        titleView = view.findViewById(R.id.tool_bar_title);
        closeView = view.findViewById(R.id.tool_bar_close);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ToolBar);
            type = ta.getInt(R.styleable.ToolBar_tb_type, type);
            String textLeft = ta.getString(R.styleable.ToolBar_tb_text_left);
            String textTitle = ta.getString(R.styleable.ToolBar_tb_text_title);
            String textRight = ta.getString(R.styleable.ToolBar_tb_text_right);
            // If the attribute is missing, the right text falls back to the theme's offline text
            // colour.
            int textRightColor = ta.getColor(R.styleable.ToolBar_tb_text_right_color, getContext().getResources().getColor(R.color.theme_offline_text));
            leftView.setText(textLeft);
            titleView.setText(textTitle);
            rightView.setText(textRight);
            rightView.setTextColor(textRightColor);
            translucent = ta.getBoolean(R.styleable.ToolBar_tb_translucent, false);
            ta.recycle();
        }
        if (translucent) {
            view.findViewById(R.id.divider).setVisibility(GONE);
        } else {
            view.setBackgroundResource(R.color.theme_offline);
        }
    }

    /**
     * Gives the centre block the same margin on both sides, equal to the wider of the left side
     * (back plus close) and the right layout, so the title stays truly centred. Example: left 48 +
     * close 40 = 88 and right 120 give margins of 120 each. When both are 0 (not measured yet) it
     * returns without change. The cast requires layout_center's parent to be a FrameLayout.
     */
    public void reCenterTitleView() {
        int padding = leftView.getWidth() + closeView.getWidth();
        int testPadding = rightLayout.getWidth();
        DJLog.logData(TAG, "[reCenterTitleView] left view width: " + padding + " right view width: "
                + testPadding);
        padding = (padding > testPadding) ? padding : testPadding;
        if (padding == 0) {
            return;
        }
        View layoutCenter = findViewById(R.id.layout_center);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutCenter.getLayoutParams();
        lp.rightMargin = padding;
        lp.leftMargin = padding;
        layoutCenter.setLayoutParams(lp);
    }

    public void setLeftBackIcon() {
        leftView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_head_back_rest_selector, 0, 0, 0);
    }

    /**
     * Left and right become INVISIBLE rather than GONE, so they still take space and the title
     * does not shift; the title itself is removed with GONE.
     */
    public final void updateViewVisibility() {
        boolean showLeft = (type & FLAG_LEFT_VISIBLE) == FLAG_LEFT_VISIBLE;
        if (leftView != null) {
            leftView.setVisibility(showLeft ? VISIBLE : INVISIBLE);
        }
        boolean showTitle = (type & FLAG_TITLE_VISIBLE) == FLAG_TITLE_VISIBLE;
        if (titleView != null) {
            titleView.setVisibility(showTitle ? VISIBLE : GONE);
        }
        boolean showRight = (type & FLAG_RIGHT_VISIBLE) == FLAG_RIGHT_VISIBLE;
        if (rightView != null) {
            rightView.setVisibility(showRight ? VISIBLE : INVISIBLE);
        }
    }

    public TextView getLeftView() {
        return leftView;
    }

    public String getRightText() {
        return rightView.getText().toString();
    }

    public TextView getRightView() {
        return rightView;
    }

    public TextView getTitle() {
        return titleView;
    }

    /**
     * Recentres only when visibility actually changes, because the close button adds to the
     * left-side width.
     */
    public void showCloseView() {
        if (closeView.getVisibility() != VISIBLE) {
            closeView.setVisibility(VISIBLE);
            reCenterTitleView();
        }
    }

    /**
     * Sets a downward shadow background and makes the bar taller by the shadow height so the bar's
     * own area is not covered. The height changes only if the view already has layout params, that
     * is, once it has a parent.
     */
    public void setShadowBackground() {
        if (translucent) {
            return;
        }

        setBackgroundResource(R.drawable.bg_down_shadow);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // 高度加上阴影的高度
            params.height = getResources().getDimensionPixelSize(R.dimen.tool_bar_height)
                    + getResources().getDimensionPixelSize(R.dimen.tool_bar_shadow_height);
            setLayoutParams(params);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // XML children and attributes are ready at this point, so the type flags can be applied.
        updateViewVisibility();
    }

    /**
     * Each wrapper reads the clickListener field at tap time, so a later call replaces the target.
     * Passing null leaves the wrappers in place but makes them do nothing. The right tap is bound
     * to rightLayout, so it covers views added with addRightView as well as the default right
     * text.
     */
    public void setOnToolBarClickListener(OnToolBarClickListener clickListener) {
        this.clickListener = clickListener;
        if (this.leftView != null) {
            this.leftView.setOnClickListener(new OnValidClickListener() {
                @Override
                public void onValidClick(View v) {

                    if (ToolBar.this.clickListener != null) {
                        ToolBar.this.clickListener.onLeftClick();
                    }
                }
            });
        }

        if (this.titleView != null) {
            this.titleView.setOnClickListener(new OnValidClickListener() {
                @Override
                public void onValidClick(View view) {
                    if (ToolBar.this.clickListener != null) {
                        ToolBar.this.clickListener.onTitleClick();
                    }
                }
            });
        }

        if (this.rightLayout != null) {
            this.rightLayout.setOnClickListener(new OnValidClickListener() {
                @Override
                public void onValidClick(View v) {
                    if (ToolBar.this.clickListener != null) {
                        ToolBar.this.clickListener.onRightClick();
                    }
                }
            });
        }

        if (this.closeView != null) {
            closeView.setOnClickListener(new OnValidClickListener() {
                @Override
                public void onValidClick(View view) {
                    if (ToolBar.this.clickListener!= null){
                        ToolBar.this.clickListener.onCloseClick();
                    }
                }
            });
        }
    }

    public void setRightText(CharSequence rightText) {
        this.rightView.setText(rightText);
    }

    /**
     * Takes a string resource id, not a number to display.
     */
    public void setRightText(@StringRes int rightText) {
        this.rightView.setText(rightText);
    }

    /**
     * The int is passed to TextView.setText(int), so it must be a string resource id. Unlike the
     * CharSequence overload, this one has no null check on titleView.
     */
    public void setTitle(int title) {
        this.titleView.setText(title);
    }

    public void setTitle(CharSequence title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    /**
     * The argument goes straight to setTextColor, so it is used as a packed ARGB colour value.
     */
    public void setTitleColor(int colorId) {
        this.titleView.setTextColor(colorId);
    }

    /**
     * toolbar的点击事件回调
     */
    public interface OnToolBarClickListener {

        /**
         * 点击了左边的按钮
         */
        void onLeftClick();

        /**
         * 点击了右边按钮
         */
        void onRightClick();

        /**
         * Called when the title text is tapped.
         */
        void onTitleClick();

        /**
         * 点击了关闭按钮
         */
        void onCloseClick();
    }

    /**
     * Every callback is empty, so a caller can subclass this and override only the taps it
     * handles.
     */
    public static class OnToolBarClickAdapter implements OnToolBarClickListener {

        @Override
        public void onLeftClick() {
        }

        @Override
        public void onRightClick() {
        }

        @Override
        public void onTitleClick() {
        }

        @Override
        public void onCloseClick() {
        }
    }
}
