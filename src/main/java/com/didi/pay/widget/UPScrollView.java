/*
 * A scrolling container that sizes itself to its content. The component's FrameLayout holds a
 * ScrollView or HorizontalScrollView, chosen once in the constructor. That scroll view holds a
 * ScrollYogaView, which receives every child and most of the style. While the content view is
 * attached, a global layout listener copies its measured width and height into this component's
 * Yoga node, clamped to the node's min and max. The outer box therefore grows with the content
 * until the max is reached, and scrolling takes over beyond that.
 */
package com.didi.pay.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer.render.utility.DPUtil;
import com.didi.hummer.render.utility.RemUtil;
import com.didi.hummer.render.utility.YogaAttrUtils;
import com.didi.payment.base.utils.PayLogUtils;
import com.facebook.yoga.YogaEdge;

import java.util.HashMap;
import java.util.Map;

/**
 * 滚动区域容器，能自适应内容的宽高
 */
@Component("UPScrollView")
public class UPScrollView extends HMBase<FrameLayout> {

    public static final String MODULE = "UPScrollView";
    /**
     * Direction codes accepted by fullScroll: only 1 and 2 act on a vertical view, and only 3 and
     * 4 on a horizontal one.
     */
    public static final int FOCUS_UP = 1;
    public static final int FOCUS_DOWN = 2;
    public static final int FOCUS_LEFT = 3;
    public static final int FOCUS_RIGHT = 4;

    @JsProperty("inset")
    public HashMap inset;

    private FrameLayout scrollView;
    private ScrollYogaView childContainer;
    /**
     * Decided once from the initial style; setStyle relies on it to pick which size keys are kept
     * off the content.
     */
    private boolean isHorizontal = false;

    public UPScrollView(HummerContext context, JSValue jsValue, Map initStyle) {
        super(context, jsValue, null);
        // horizontalScroll is required to be a number when the style map is not empty (the
        // invoker's JSON gives it as a Double); a missing key there throws NullPointerException.
        if (initStyle != null && !initStyle.isEmpty()) {
            isHorizontal = ((Number) initStyle.get("horizontalScroll")).longValue() != 0;
        }
        childContainer = new ScrollYogaView(context, null, null);
        if (isHorizontal) {
            childContainer.setOrientation(LinearLayout.HORIZONTAL);
            scrollView = new HorizontalScrollView(context);
            HorizontalScrollView hsv = (HorizontalScrollView) scrollView;
            hsv.setHorizontalScrollBarEnabled(false);
        } else {
            childContainer.setOrientation(LinearLayout.VERTICAL);
            scrollView = new ScrollView(context);
            ScrollView sv = (ScrollView) scrollView;
            sv.setVerticalScrollBarEnabled(false);
        }

        // Clipping is disabled at every level, including the outer frame, so children can draw
        // beyond their bounds without being cut at the scroll edges.
        childContainer.getView().setClipChildren(false);
        scrollView.setClipChildren(false);
        scrollView.addView(childContainer.getView());
        // IMPORTANT_FOR_ACCESSIBILITY_NO, unlike NO_HIDE_DESCENDANTS, leaves the content view and
        // its children reachable by accessibility services.
        scrollView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        getView().addView(scrollView);
        bindView();
    }

    private void bindView() {
        // Runs after every layout pass of the window, so content size changes are picked up
        // without script having to report them.
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateViewHeight(childContainer.getView().getHeight());
                updateViewWidth(childContainer.getView().getWidth());
            }
        };
        // The listener is added on attach and removed on detach because a view tree observer
        // belongs to the window the view is in; attaching again registers it again.
        childContainer.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                childContainer.getView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                childContainer.getView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(ScrollYogaView childContainer) {
            super(childContainer.getView());
        }
    }

    @JsMethod("updateContentSize")
    public void updateContentSize() {

    }

    private int convertToPx(Object size) {
        if (size == null) {
            return 0;
        }

        float value = 0;
        if (size instanceof Number) {
            // Numbers go through DPUtil.a with the context. Strings are parsed only when one of
            // two YogaAttrUtils checks accepts them, with "px" stripped for the first. Any other
            // type or string yields 0, and the result is truncated to an int.
            value = DPUtil.a(getContext(), ((Number) size).floatValue());
        }else if (size instanceof String) {
            String sizeText = (String)size;
            if(YogaAttrUtils.g(sizeText)) {
                value = RemUtil.c(Float.parseFloat(sizeText.replace("px", "")));
            } else if (YogaAttrUtils.f(sizeText)) {
                value = DPUtil.a(getContext(), Float.parseFloat(sizeText));
            }
        }

        return (int)value;
    }

    private void updateViewHeight(float height) {
        // Max and min come from the style set on this node, and an unset bound reads as NaN.
        float maxHeight = getYogaNode().getMaxHeight().value;
        float minHeight = getYogaNode().getMinHeight().value;
        if (Float.isNaN(maxHeight)) {
            // Without a max height, the screen height caps the content: on a 2000 px tall screen,
            // 2500 px of content gives a 2000 px tall box that scrolls.
            maxHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        }
        if (Float.isNaN(minHeight)) {
            minHeight = 0f;
        }

        if (height < minHeight) {
            height = minHeight;
        } else if (height > maxHeight) {
            height = maxHeight;
        }
        // The node is dirtied and resized only when the clamped size differs from its current
        // layout, so a pass with an unchanged size does not force another relayout.
        if (getYogaNode().getLayoutHeight() != height) {
            PayLogUtils.log("HummerPay", "UPScrollView", "setHeight: " + height);
            getYogaNode().dirty();
            getYogaNode().setHeight(height);
        }
    }

    private void updateViewWidth(float width) {
        float maxWidth = getYogaNode().getMaxWidth().value;
        float minWidth = getYogaNode().getMinWidth().value;
        if (Float.isNaN(maxWidth)) {
            maxWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        }
        if (Float.isNaN(minWidth)) {
            minWidth = 0f;
        }

        if (width < minWidth) {
            width = minWidth;
        } else if (width > maxWidth) {
            width = maxWidth;
        }
        if (getYogaNode().getLayoutWidth() != width) {
            PayLogUtils.log("HummerPay", "UPScrollView", "setWidth: " + width);
            getYogaNode().dirty();
            getYogaNode().setWidth(width);
        }
    }

    @JsMethod("appendChild")
    public void add(HMBase child) {
        // Marks this node dirty so Yoga recomputes its size; the child itself goes to the content
        // container.
        getYogaNode().dirty();
        childContainer.appendChild(child);
    }

    @JsMethod("removeChild")
    public void remove(HMBase child) {
        getYogaNode().dirty();
        childContainer.removeChild(child);
    }

    @JsMethod("removeAll")
    public void removeAll() {
        getYogaNode().dirty();
        childContainer.removeAll();
    }

    @JsMethod("fullScroll")
    public void fullScroll(int focus) {
        // The view type fixed at construction decides which codes count; codes for the other axis,
        // or any other number, are ignored.
        if (scrollView instanceof ScrollView) {
            switch (focus) {
                case FOCUS_UP:
                    ((ScrollView) scrollView).fullScroll(ScrollView.FOCUS_UP);
                    break;
                case FOCUS_DOWN:
                    ((ScrollView) scrollView).fullScroll(ScrollView.FOCUS_DOWN);
                    break;
            }
        } else if (scrollView instanceof HorizontalScrollView) {
            switch (focus) {
                case FOCUS_LEFT:
                    ((HorizontalScrollView) scrollView).fullScroll(ScrollView.FOCUS_LEFT);
                    break;
                case FOCUS_RIGHT:
                    ((HorizontalScrollView) scrollView).fullScroll(ScrollView.FOCUS_RIGHT);
                    break;
            }
        }
    }

    /**
     * The four edges become padding on the content container, so the inset scrolls with the
     * content; a missing edge sets 0 padding.
     */
    public void setInset(HashMap insetMap) {
        inset = insetMap;
        childContainer.getYogaNode().setPadding(YogaEdge.LEFT, convertToPx(inset.get("left")));
        childContainer.getYogaNode().setPadding(YogaEdge.TOP, convertToPx(inset.get("top")));
        childContainer.getYogaNode().setPadding(YogaEdge.RIGHT, convertToPx(inset.get("right")));
        childContainer.getYogaNode().setPadding(YogaEdge.BOTTOM, convertToPx(inset.get("bottom")));
    }

    @Override
    public void setStyle(Map style) {
        // The full style applies to this component, and a copy goes to the content container
        // without the size keys of the scroll axis, so the content is not capped along that axis
        // and can grow past the visible box.
        super.setStyle(style);
        HashMap childStyle = new HashMap(style);
        if (isHorizontal) {
            childStyle.remove("maxWidth");
            childStyle.remove("width");
        } else {
            childStyle.remove("maxHeight");
            childStyle.remove("height");
        }

        childContainer.setStyle(childStyle);
        childContainer.getView().setClipChildren(false);
    }

    @Override
    public FrameLayout createViewInstance(Context context) {
        FrameLayout container = new FrameLayout(context) ;
        container.setClipChildren(false);
        return container;
    }
}
