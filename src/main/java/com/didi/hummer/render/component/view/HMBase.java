package com.didi.hummer.render.component.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.lifecycle.ILifeCycle;
import com.didi.hummer.render.event.EventManager;
import com.didi.hummer.render.style.HummerStyleUtils;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaNodeFactory;

import java.util.Map;

/**
 * Base of every view that script creates: it makes its Android view once, keeps the script
 * object it stands for, and holds the event listeners that script added by event type.
 */
public abstract class HMBase<T extends View> implements ILifeCycle {

    protected HummerContext mHummerContext;
    protected JSValue mJSValue;
    protected String mViewID;
    private final T mTargetView;
    private YogaNode mYogaNode;
    /** Script's listeners of this view by event name. */
    protected final EventManager mEventManager = new EventManager();

    public HMBase(HummerContext context, JSValue jsValue, String viewID) {
        mHummerContext = context;
        mJSValue = jsValue;
        mViewID = viewID;
        mTargetView = createViewInstance(context);
    }

    protected abstract T createViewInstance(Context context);

    public T getView() {
        return mTargetView;
    }

    public JSValue getJSValue() {
        return mJSValue;
    }

    public String getViewID() {
        return mViewID;
    }

    public HummerContext getHummerContext() {
        return mHummerContext;
    }

    public Context getContext() {
        return mHummerContext;
    }

    /**
     * Applies a style that script (or the component itself) sets: "width" and "height", sizes as
     * {@link HummerStyleUtils#g} reads them, go to the view's layout params and its layout node.
     */
    public void setStyle(Map<String, Object> style) {
        if (style == null) {
            return;
        }
        ViewGroup.LayoutParams params = mTargetView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (style.containsKey("width")) {
            params.width = (int) HummerStyleUtils.g(style.get("width"));
            getYogaNode().setWidth(params.width);
        }
        if (style.containsKey("height")) {
            params.height = (int) HummerStyleUtils.g(style.get("height"));
            getYogaNode().setHeight(params.height);
        }
        mTargetView.setLayoutParams(params);
    }

    /** The layout node of this view, made when first asked for. */
    public YogaNode getYogaNode() {
        if (mYogaNode == null) {
            mYogaNode = YogaNodeFactory.create();
        }
        return mYogaNode;
    }

    public void addEventListener(String eventName, JSCallback callback) {
        mEventManager.addEventListener(eventName, callback);
    }

    public void removeEventListener(String eventName, JSCallback callback) {
        mEventManager.removeEventListener(eventName, callback);
    }

    public void removeAllEventListeners() {
        mEventManager.clear();
    }

    /** Calls every listener of the event with the given arguments. */
    public void dispatchEvent(String eventName, Object... args) {
        mEventManager.dispatchEvent(eventName, args);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        removeAllEventListeners();
    }
}
