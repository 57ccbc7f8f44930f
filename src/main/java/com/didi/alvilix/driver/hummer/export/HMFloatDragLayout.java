/*
 * A Hummer view component backed by a FloatDragLayout, which lets a script place a draggable child
 * view and react to taps on it. createViewInstance builds the layout and keeps it in
 * floatDragLayout, and the other methods all use that field, so the native view has to exist
 * before they are called. Each added child gets a click listener that reads the stored
 * dragViewClickListener at tap time, so the callback can be set before or after the view is added.
 * Margins from scripts are in dp and are converted with UIUtils.dipToPixels before use.
 */
package com.didi.alvilix.driver.hummer.export;

import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.ui.widget.flowlayout.FloatDragLayout;
import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.didi.alvilix.driver.base.utils.UIUtils;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;

@Component("HMFloatDragLayout")
@KeepClassMember
public class HMFloatDragLayout extends HMBase<FloatDragLayout> {
    /**
     * This field is read on every click; while it is null, taps do nothing.
     */
    JSCallback dragViewClickListener;
    /**
     * Set only by createViewInstance, and null until then.
     */
    FloatDragLayout floatDragLayout;

    @JsMethod("addDragView")
    public void addDragView(Context context, HMBase hmBase) {
        Context dbContext = CommonUtils.resolveContext(context);
        // Fixed placement: wrap-content size at the bottom-right corner, with 8 dp left and right
        // margins and 10 dp top and bottom margins.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        layoutParams.setMargins(UIUtils.dipToPixels(dbContext, 8), UIUtils.dipToPixels(dbContext, 10),
                UIUtils.dipToPixels(dbContext, 8), UIUtils.dipToPixels(dbContext, 10));
        View view = hmBase.getView();
        // setOnClickListener replaces any listener the child view already had.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (HMFloatDragLayout.this.dragViewClickListener != null) {
                    HMFloatDragLayout.this.dragViewClickListener.call();
                }
            }
        });
        this.floatDragLayout.addDragView(view, layoutParams);
    }

    /**
     * Works like addDragView, except that the caller chooses the margins and the gravity. margin
     * must not be null, because its fields are read directly. gravity is an Android Gravity bit
     * mask, such as Gravity.TOP | Gravity.LEFT; the invoker passes 0 when none is given.
     */
    @JsMethod("addDragViewWithMargin")
    public void addDragViewWithMargin(Context context, HMBase hmBase, Margin margin, int gravity) {
        Context dbContext = CommonUtils.resolveContext(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                gravity);
        layoutParams.setMargins(UIUtils.dipToPixels(dbContext, margin.left), UIUtils.dipToPixels(dbContext, margin.top),
                UIUtils.dipToPixels(dbContext, margin.right), UIUtils.dipToPixels(dbContext, margin.bottom));
        View view = hmBase.getView();
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (HMFloatDragLayout.this.dragViewClickListener != null) {
                    HMFloatDragLayout.this.dragViewClickListener.call();
                }
            }
        });
        this.floatDragLayout.addDragView(view, layoutParams);
    }

    @JsMethod("setDragViewClickListener")
    public void setDragViewClickListener(JSCallback callback) {
        this.dragViewClickListener = callback;
    }

    @JsMethod("setMargins")
    public void setMargins(Margin margin) {
        Application context = BaseApplication.getApplication();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(UIUtils.dipToPixels(context, margin.left), UIUtils.dipToPixels(context, margin.top),
                UIUtils.dipToPixels(context, margin.right), UIUtils.dipToPixels(context, margin.bottom));
        this.floatDragLayout.setDragViewLayoutParams(layoutParams);
    }

    public HMFloatDragLayout(HummerContext hummerContext, JSValue jsValue, String str) {
        super(hummerContext, jsValue, str);
    }

    /**
     * Overrides the HMBase hook that builds the native view. Storing the layout in the field here
     * is what the other methods depend on.
     */
    @Override
    public FloatDragLayout createViewInstance(Context context) {
        FloatDragLayout floatDragLayout = new FloatDragLayout(context);
        this.floatDragLayout = floatDragLayout;
        return floatDragLayout;
    }

    /**
     * Plain dp values that Gson fills from script JSON by field name. Any key missing from the
     * JSON leaves its field at 0.
     */
    public static class Margin {
        int left;
        int top;
        int right;
        int bottom;
    }

}
