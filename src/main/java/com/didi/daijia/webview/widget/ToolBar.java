/*
 * Builds a title bar from an inflated layout with left, title, right-container and close views,
 * configured from XML attributes for a type bitmask, texts, the right-side colour and
 * translucency. type combines TYPE_LEFT, TYPE_TITLE and TYPE_RIGHT, and applyTypeVisibility turns
 * it into view visibility once inflation from XML finishes. Clicks on the left view, title, right
 * container and close view are routed to a single OnToolBarClickListener, looked up when the click
 * happens. recenterTitle gives the centre region equal side margins so the title stays centred; it
 * runs after right views are added and after the close button's first layout.
 */
package com.didi.daijia.webview.widget;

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

import com.didi.daijia.webview.R;
import com.didi.ph.foundation.log.PLog;

public class ToolBar extends LinearLayout {
    /**
     * Bit flags OR-ed into type: 3 shows left and title, and 7 shows all three.
     */
    public static final int TYPE_TITLE = 0x02;
    public static final int TYPE_LEFT = 0x01;
    public static final int TYPE_RIGHT = 0x04;
    public static final String TAG = "ToolBar";

    public TextView leftView;
    public TextView rightView;
    public LinearLayout rightLayout;
    public TextView titleView;
    public TextView closeView;
    public OnToolBarClickListener clickListener;
    /**
     * Defaults to showing only the title.
     */
    public int type = TYPE_TITLE;
    /**
     * Read from an attribute; when true init keeps the divider and background off and showShadow
     * does nothing.
     */
    public boolean translucent = false;

    public ToolBar(Context context) {
        this(context, null);
    }

    public ToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * The click handlers read the listener through this at click time, so they always use the
     * listener currently stored in the field.
     */
    public static OnToolBarClickListener listenerOf(ToolBar bar) {
        return bar.clickListener;
    }

    public void addRightView(View view) {
        // Hides the plain right text and appends the view to the right container. recenterTitle
        // reads widths from the most recent layout pass.
        rightView.setVisibility(GONE);
        rightLayout.addView(view);
        recenterTitle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the bar itself, so taps on empty areas are not passed
        // to the parent.
        return true;
    }

    public void hideCloseButton() {
        closeView.setVisibility(GONE);
    }

    public final void init(AttributeSet attrs) {
        // In the layout editor nothing is inflated and the view fields stay null, which is why
        // several methods below check for null.
        if (isInEditMode()) {
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        View view = View.inflate(getContext(), R.layout.layout_tool_bar, this);
        leftView = (TextView) view.findViewById(R.id.tool_bar_left);
        rightView = (TextView) view.findViewById(R.id.tool_bar_right);
        rightLayout = (LinearLayout) view.findViewById(R.id.tool_bar_right_layout);
        titleView = (TextView) view.findViewById(R.id.tool_bar_title);
        closeView = (TextView) view.findViewById(R.id.tool_bar_close);

        // Without attributes, as with code construction, the type, texts and translucency keep
        // their defaults.
        if (attrs != null ) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ToolBar);

            type = array.getInt(R.styleable.ToolBar_tb_type, type);
            String left = array.getString(R.styleable.ToolBar_tb_text_left);
            String title = array.getString(R.styleable.ToolBar_tb_text_title);
            String right = array.getString(R.styleable.ToolBar_tb_text_right);
            // The theme_offline_text colour is used when the attribute is absent.
            int rightColor = array.getColor(R.styleable.ToolBar_tb_text_right_color,
                    getContext().getResources().getColor(R.color.theme_offline_text));

            leftView.setText(left);
            titleView.setText(title);
            rightView.setText(right);
            rightView.setTextColor(rightColor);


            translucent = array.getBoolean(R.styleable.ToolBar_tb_translucent, false);

            array.recycle();
        }

        // view is this bar, since the layout was inflated into it, so the background is set on the
        // bar itself.
        if (translucent) {
            view.findViewById(R.id.divider).setVisibility(View.GONE);
        } else {
            view.setBackgroundResource(R.color.theme_offline);
        }
    }

    /**
     *  动态改变标题栏的右侧布局大小后，需要调用该方法以调整中间区域(标题所在区域)
     */
    public void recenterTitle() {
        // The left side counts both the back view and the close view, while the right side is the
        // whole right container.
        int leftWidth = leftView.getWidth() + closeView.getWidth();
        int rightWidth = rightLayout.getWidth();
        PLog.info("ToolBar", "[reCenterTitleView] left view width: " + leftWidth + " right view width: " + rightWidth);
        // Both margins take the larger side so the centre region is symmetric. Example: left 80
        // plus close 40 gives 120 against a right side of 60, so both margins become 120.
        int realRightWidth = leftWidth < rightWidth? rightWidth : leftWidth;
        // When both widths are 0, as before the first layout, the margins are left as they are.
        if (realRightWidth != 0) {
            View layout = findViewById(R.id.layout_center);
            // The cast requires the centre layout's parent in layout_tool_bar to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout
                    .getLayoutParams();
            layoutParams.rightMargin = realRightWidth;
            layoutParams.leftMargin = realRightWidth;
            layout.setLayoutParams(layoutParams);
        }
    }

    public void setBackIcon(){
        leftView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_head_back_rest_selector,0,0,0);
    }

    public final void applyTypeVisibility() {
        // Example: type 5 (LEFT | RIGHT) masks to 1, 0 and 4, so left and right are shown and the
        // title is GONE. Left and right use INVISIBLE and keep their space, while the title
        // collapses.
        int typeLeftValue = TYPE_LEFT & type;
        int typeTitleValue = TYPE_TITLE & type;
        int typeRightValue = TYPE_RIGHT & type;

        if (leftView != null) {
            leftView.setVisibility(typeLeftValue == TYPE_LEFT ? View.VISIBLE : View.INVISIBLE);
        }
        if (titleView != null) {
            titleView.setVisibility(typeTitleValue == TYPE_TITLE ? View.VISIBLE : View.GONE);
        }
        if (rightView != null) {
            rightView.setVisibility(typeRightValue == TYPE_RIGHT ? View.VISIBLE : View.INVISIBLE);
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

    public void showCloseButton() {
        // Only acts when the button is not yet visible. The one-shot listener removes itself on
        // the first layout change and then recenters, since the button's width is known only after
        // it has been laid out.
        if (closeView.getVisibility() != VISIBLE) {
            closeView.setVisibility(VISIBLE);
            closeView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    recenterTitle();
                }
            });
        }
    }

    public void showShadow() {
        if (translucent) {
            return;
        }
        // If layout params exist, the bar's height becomes the bar height plus the shadow height;
        // otherwise only the background changes.
        setBackgroundResource(R.drawable.bg_down_shadow);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = getResources().getDimensionPixelSize(R.dimen.tool_bar_height) +
                    getResources().getDimensionPixelSize(R.dimen.tool_bar_shadow_height);
            setLayoutParams(params);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children are attached; later changes to type are not applied unless
        // this method is called again.
        applyTypeVisibility();
    }

    /**
     * Each call installs new handlers on every view that exists; in edit mode all of them are null
     * and nothing is wired.
     */
    public void setOnToolBarClickListener(final OnToolBarClickListener listener) {
        this.clickListener = listener;
        if (leftView != null) {
            leftView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listenerOf(ToolBar.this) != null) {
                        listenerOf(ToolBar.this).onLeftClick();
                    }
                }
            });
        }
        if (titleView != null) {
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listenerOf(ToolBar.this) != null) {
                        listenerOf(ToolBar.this).onTitleClick();
                    }
                }
            });
        }
        if (rightLayout != null) {
            // The handler sits on the container, so it fires for taps in the container that its
            // child views do not consume.
            rightLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listenerOf(ToolBar.this) != null) {
                        listenerOf(ToolBar.this).onRightClick();
                    }
                }
            });
        }
        if (closeView != null) {
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listenerOf(ToolBar.this) != null) {
                        listenerOf(ToolBar.this).onCloseClick();
                    }
                }
            });
        }
    }

    public void setRightText(@StringRes int resId) {
        rightView.setText(resId);
    }

    public void setTitleColor(int textColor) {
        titleView.setTextColor(textColor);
    }

    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    public void setRightText(CharSequence charSequence) {
        rightView.setText(charSequence);
    }

    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public interface OnToolBarClickListener {
        public void onLeftClick();
        public void onTitleClick();
        public void onRightClick();
        public void onCloseClick();
    }

    /**
     * Empty implementations let callers override only the callbacks they need.
     */
    public static class OnToolBarClickAdapter implements  OnToolBarClickListener {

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
}
