package com.didi.hummer.render.style;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.hummer.render.component.view.HMBase;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaNodeFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The container that a Hummer page's views are laid out in; a listener set on it hears each
 * change of its size. It keeps a layout node of its own and one for each child it holds (the
 * component's node for a component's view), made when first asked for and dropped with the child.
 */
public class HummerLayout extends FrameLayout {

    public interface OnSizeChangeListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    private OnSizeChangeListener onSizeChangeListener;
    private YogaNode yogaNode;
    private final Map<View, HMBase> childComponents = new HashMap<>();
    private final Map<View, YogaNode> childNodes = new HashMap<>();

    public HummerLayout(Context context) {
        super(context);
    }

    public HummerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HummerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds a Hummer component's view to this container.
     */
    public void addView(HMBase child) {
        childComponents.put(child.getView(), child);
        addView(child.getView());
    }

    /** This container's own layout node. */
    public YogaNode getYogaNode() {
        if (yogaNode == null) {
            yogaNode = YogaNodeFactory.create();
        }
        return yogaNode;
    }

    /** The layout node of a child of this container, or null when the view isn't its child. */
    public YogaNode getYogaNodeForView(View view) {
        if (view == null || view.getParent() != this) {
            return null;
        }
        YogaNode node = childNodes.get(view);
        if (node == null) {
            HMBase component = childComponents.get(view);
            if (component != null) {
                node = component.getYogaNode();
            } else if (view instanceof HummerLayout) {
                node = ((HummerLayout) view).getYogaNode();
            } else {
                node = YogaNodeFactory.create();
            }
            childNodes.put(view, node);
        }
        return node;
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        childComponents.remove(child);
        childNodes.remove(child);
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        onSizeChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangeListener != null) {
            onSizeChangeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
