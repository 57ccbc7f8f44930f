/*
 * Builds a title bar from layout_tool_bar with a left text button, a close button, a centered
 * title, a right text and a container for extra right-side views. init reads XML attributes into
 * the texts, the right text color, the divider choice and a bit mask of visible parts.
 * onFinishInflate then applies that mask through updateVisibility, and later calls such as
 * resetState or showBackButton change the mask and apply it again. reCenterTitleView keeps the
 * title centered by giving its container equal left and right margins sized to the wider side.
 * Clicks on each part go to one OnToolBarClickListener, and the bar itself swallows all touches.
 */
package com.mivalio.alvilix.driver.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.StringRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;

/**
 * 顶部栏
 */

public class ToolBar extends LinearLayout {
    /**
     * 标题右边标题文字
     */
    private TextView rightView;

    /**
     * 标题左边文字按钮
     */
    private TextView leftView;

    /**
     * 关闭按钮
     */
    private TextView closeView;

    /**
     * 标题栏右边自定义添加布局
     */
    private LinearLayout rightLayout;

    /**
     * 标题
     */
    private TextView mTitle;

    /**
     * Bits of visibilityFlags, read one by one in updateVisibility; a mask of 5 (LEFT|RIGHT) shows
     * both sides and hides the title.
     */
    private static final int FLAG_LEFT = 0x1;
    private static final int FLAG_TITLE = 0x2;
    private static final int FLAG_RIGHT = 0x4;

    /**
     * ToolBar 被点击后的响应事件
     */
    OnToolBarClickListener listener;
    /**
     * ToolBar 中三个部分的可见性
     */
    private int visibilityFlags = FLAG_TITLE;
    /**
     * 是否隐藏 divider
     */
    private boolean hideDivider = false;

    private static final String TAG = "ToolBar";

    /**
     * Both constructors take attributes; onFinishInflate, which applies the visibility mask, runs
     * when the bar is inflated from XML.
     */
    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化函数
     */
    private void init(Context context, AttributeSet attrs) {
        // In the layout editor init stops here and leaves every child field null, which is why
        // updateVisibility, setTitle(CharSequence) and setOnToolBarClickListener check for null.
        if (isInEditMode()) {
            return;
        }

        setOrientation(VERTICAL);
        //引入ToolBar布局
        View view = inflate(context, R.layout.layout_tool_bar, this);
        // view is the ToolBar itself, since inflating into a root returns that root, so these
        // lookups search the freshly inflated children.
        leftView = (TextView) view.findViewById(R.id.tool_bar_left);
        rightView = (TextView) view.findViewById(R.id.tool_bar_right);
        rightLayout = (LinearLayout) view.findViewById(R.id.tool_bar_right_layout);
        mTitle = (TextView) view.findViewById(R.id.tool_bar_title);
        closeView = (TextView) view.findViewById(R.id.tool_bar_close);

        if (attrs != null) {
            //以ToolBar为目标构建一个属性集
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ToolBar);

            //第一个参数对应的元素是0，第二个参数是默认值
            visibilityFlags = typedArray.getInt(0, visibilityFlags);
            //左边文字
            String leftText = typedArray.getString(2);
            //中间标题
            String titleText = typedArray.getString(3);
            //右边文字
            String rightText = typedArray.getString(4);
            // Styleable indices are used directly: 0 is the visibility mask, 2 to 4 the three
            // texts, 5 the divider switch and 6 the right text color, which falls back to
            // theme_offline_text.
            int clrRightText = typedArray.getColor(6, getContext().getResources().getColor(R.color.theme_offline_text));

            leftView.setText(leftText);
            //标题文字
            mTitle.setText(titleText);
            //右边文字
            rightView.setText(rightText);
            rightView.setTextColor(clrRightText);

            // Read here and used below and again by showShadow, which does nothing while the
            // divider is hidden.
            hideDivider = typedArray.getBoolean(5, false);
            // Must come after the last read, because the array goes back to a shared pool.
            typedArray.recycle();
        }

        //隐藏分割线，否则设置背景
        if (hideDivider) {
            // With the divider hidden no background is set; otherwise the bar itself (view) gets
            // theme_offline.
            view.findViewById(R.id.divider).setVisibility(GONE);
        } else {
            view.setBackgroundResource(R.color.theme_offline);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Applies the mask read in init; with no visibility attribute only the title shows,
        // because the default is FLAG_TITLE.
        updateVisibility();
    }

    /**
     * 根据 visibilityFlags 设置左边、标题、右边的可见性
     */
    private void updateVisibility() {
        //标题左边
        boolean bLeftVisible = (visibilityFlags & FLAG_LEFT) == FLAG_LEFT;
        if (leftView != null) {
            // Left and right use INVISIBLE so they keep their space, while the title uses GONE;
            // for example a mask of 3 shows left and title and leaves the right side invisible but
            // still taking room.
            leftView.setVisibility(bLeftVisible ? View.VISIBLE : INVISIBLE);
        }
        //标题
        boolean bTitleVisible = (visibilityFlags & FLAG_TITLE) == FLAG_TITLE;
        if (mTitle != null) {
            mTitle.setVisibility(bTitleVisible ? View.VISIBLE : GONE);
        }
        //右边
        boolean bRightVisible = (visibilityFlags & FLAG_RIGHT) == FLAG_RIGHT;
        if (rightView != null) {
            rightView.setVisibility(bRightVisible ? View.VISIBLE : INVISIBLE);
        }
    }

    /**
     * 可以在程序中为顶栏设置一个后退图标
     */
    public void setBackIcon() {
        // The back icon goes at the start of the left text, sized by the drawable itself.
        leftView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_head_back_rest_selector, 0, 0, 0);
    }

    /**
     * Back to the bar's plain state: the title and the right text shown, no back or close button.
     */
    public void resetState() {
        // A mask of 6 (TITLE|RIGHT) hides the left part; its text and icon are cleared too, so a
        // later showBackButton starts from a bare view.
        visibilityFlags = FLAG_TITLE | FLAG_RIGHT;
        leftView.setText(null);
        leftView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // The close button is hidden without recentering, so margins set by an earlier
        // reCenterTitleView stay in place.
        closeView.setVisibility(GONE);
        updateVisibility();
    }

    /**
     * Shows the left part as a back button.
     */
    public void showBackButton() {
        // OR keeps the title and right bits as they are.
        visibilityFlags |= FLAG_LEFT;
        setBackIcon();
        updateVisibility();
    }

    /**
     * 显示关闭按钮
     */
    public void showCloseButton() {
        // The guard keeps repeated calls while the button is visible from stacking extra layout
        // listeners.
        if (closeView.getVisibility() != VISIBLE) {
            closeView.setVisibility(VISIBLE);
            closeView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The close button has no width until laid out, so centering waits for the
                    // first layout after it turns visible; the listener removes itself so it runs
                    // once.
                    v.removeOnLayoutChangeListener(this);
                    reCenterTitleView();
                }
            });
        }
    }

    /**
     * 设置阴影
     */
    public void showShadow() {
        if (hideDivider) {
            return;
        }
        setBackgroundResource(R.drawable.bg_down_shadow);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // LayoutParams are null until the bar is added to a parent; then only the background
        // changes.
        if (layoutParams != null) {
            // Total height becomes bar height plus shadow height, for example 48 px + 6 px = 54
            // px.
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.tool_bar_height) + getResources().getDimensionPixelSize(R
                    .dimen.tool_bar_shadow_height);
            setLayoutParams(layoutParams);
        }
    }

    /**
     * 隐藏关闭按钮
     */
    public void hideCloseButton() {
        closeView.setVisibility(GONE);
    }

    /**
     * 设置标题
     */
    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    /**
     * 获取右边文字
     */
    public String getRightText() {
        // Returns the text even when the right view is hidden or replaced through addRightView.
        return rightView.getText().toString();
    }

    /**
     * 设置右边文字
     */
    public void setRightText(@StringRes int resId) {
        rightView.setText(resId);
    }

    /**
     * 设置右边文字
     */
    public void setRightText(CharSequence text) {
        rightView.setText(text);
    }

    /**
     * 添加右边布局
     */
    public void addRightView(View rightView) {
        // The default right text gives way to the custom view, which is appended after any views
        // added earlier.
        this.rightView.setVisibility(GONE);
        rightLayout.addView(rightView);
        // reCenterTitleView reads the widths from the last layout pass.
        reCenterTitleView();
    }

    /**
     * 获取标题左边
     */
    public TextView getLeftView() {
        return this.leftView;
    }

    /**
     * 获取标题栏右边
     */
    public TextView getRightView() {
        return this.rightView;
    }

    /**
     * 获取标题
     */
    public TextView getTitle() {
        return this.mTitle;
    }

    /**
     * 设置标题
     */
    public void setTitle(CharSequence title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    /**
     * 设置监听事件
     */
    public void setOnToolBarClickListener(OnToolBarClickListener listener) {
        // Stores the listener and sets a click wrapper, given this bar, on each part that exists;
        // the right-side wrapper goes on rightLayout rather than on rightView.
        this.listener = listener;
        if (leftView != null) {
            leftView.setOnClickListener(new ToolBarLeftClickListener(this));
        }
        if (mTitle != null) {
            mTitle.setOnClickListener(new ToolBarTitleClickListener(this));
        }
        if (rightLayout != null) {
            rightLayout.setOnClickListener(new ToolBarRightClickListener(this));
        }
        if (closeView != null) {
            closeView.setOnClickListener(new ToolBarCloseClickListener(this));
        }
    }

    /**
     * 将标题居中,取左边和右边较大的值
     */
    public void reCenterTitleView() {
        // Left and close widths are summed and compared with rightLayout; for example 48 + 40 = 88
        // against 120 gives both margins 120, so the title area is symmetric and stays centered.
        int width = leftView.getWidth() + closeView.getWidth();
        int rightWidth = rightLayout.getWidth();
        PLog.i(TAG, "[reCenterTitleView] left view width: " + width + " right view width: " + rightWidth);
        if (width < rightWidth) {
            width = rightWidth;
        }
        // When both sides measure 0, as before layout, margins from an earlier call are kept.
        if (width != 0) {
            View centerLayout = findViewById(R.id.layout_center);
            // The cast requires layout_center to sit inside a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) centerLayout.getLayoutParams();
            layoutParams.rightMargin = width;
            layoutParams.leftMargin = width;
            centerLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 消费所有触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the bar, so it does not fall through to
        // views behind it.
        return true;
    }

    /**
     * No-op implementation so a caller overrides only the callbacks it needs.
     */
    public static class ToolBarClickAdapter implements OnToolBarClickListener {
        @Override
        public void onLeftClick() {

        }

        @Override
        public void onTitleClick() {

        }

        @Override
        public void onRightClick() {

        }

        @Override
        public void onCloseClick() {

        }
    }

    /**
     * One callback per part, reached through the wrappers set in setOnToolBarClickListener.
     */
    public interface OnToolBarClickListener {

        void onLeftClick();

        void onTitleClick();

        void onRightClick();

        void onCloseClick();
    }
}
