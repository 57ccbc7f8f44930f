/*
 * Wraps a native HomeSlideBar slider widget as a script-visible view. createViewInstance builds
 * the bar inside a HummerLayout and keeps it in mBar, and each @JsMethod forwards one setting or
 * listener to that bar. Most methods log an error and return while mBar is still null, so they
 * only take effect after the view instance exists. Color strings from script are converted to int
 * colors before they reach the bar, and the bar's unlock event is passed to script through a
 * JSCallback.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.content.Context;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.ui.widget.HomeSlideBar;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.component.view.View;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.hummer.render.utility.YogaAttrUtils;
import com.didi.ph.foundation.log.PLog;

@Component("HomeSlideBar")
@Deprecated
@KeepClassMember
public class HomeSlideBarComponent extends View {

    /**
     * Context captured in createViewInstance and used to build the bar.
     */
    private Context mContext;
    /**
     * The native slider. It stays null until createViewInstance runs, which is why most methods
     * check it first.
     */
    private HomeSlideBar mBar;

    /**
     * callbackId goes straight to the View superclass, and this class keeps no copy of it.
     */
    public HomeSlideBarComponent(HummerContext hummerContext, JSValue jsProxy, String callbackId) {
        super(hummerContext, jsProxy, callbackId);
    }

    /**
     * An empty or null string maps to 0, which as an ARGB int is fully transparent; any other
     * string is converted by YogaAttrUtils.h.
     */
    private int getColorByStr(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            return 0x00;
        }
        return YogaAttrUtils.h(colorString);
    }

    /**
     * Wraps cb in an OnUnlockListener, so each unlock calls cb with no arguments; a null cb makes
     * the unlock a no-op.
     */
    @JsMethod("addChangeListener")
    public void addChangeListener(final JSCallback cb) {
        if (mBar == null) {
            PLog.error("FSSlideBar", "addListener mBar == null !!");
            return;
        }
        mBar.setOnUnlockListener(new HomeSlideBar.OnUnlockListener() {
            @Override
            public void onUnlock() {
                if (cb != null) {
                    cb.call();
                }
            }
        });
    }

    @JsMethod("reset")
    public void reset() {
        if (mBar == null) {
            PLog.error("FSSlideBar", "setLabel mBar == null !!");
            return;
        }
        mBar.resetSlider();
    }

    @JsMethod("setBackgroundColor")
    public void setBackgroundColor(String color) {
        if (mBar == null) {
            PLog.error("FSSlideBar", "setBackgroundColor mBar == null !!");
            return;
        }
        mBar.setBackgroundColor(getColorByStr(color));
    }

    /**
     * The base class applies the radius first. The bar also receives it only when the value
     * arrives as a Float, so other types such as a String leave the bar's radius as it was.
     */
    @Override
    public void setBorderRadius(Object borderRadius) {
        super.setBorderRadius(borderRadius);
        if (borderRadius instanceof Float){
            mBar.setBorderRadius((float)borderRadius);
        }
    }

    /**
     * The child component's native view, not the component object, is placed inside the bar.
     */
    @JsMethod("setContentView")
    public void setContentView(HMBase component) {
        if (mBar == null) {
            PLog.error("FSSlideBar", "setContentView mBar == null !!");
            return;
        }
        mBar.setContentView(component.getView());
    }

    @JsMethod("setDragAble")
    public void setDragAble(boolean canDrag) {
        mBar.setDragAble(canDrag);
    }

    @JsMethod("setForegroundColor")
    public void setForegroundColor(String color) {
        if (mBar == null) {
            PLog.error("FSSlideBar", "setFrontBgColor mBar == null !!");
            return;
        }
        mBar.setForegroundColor(getColorByStr(color));
    }

    @JsMethod("setLabel")
    public void setLabel(String label) {
        if (mBar == null) {
            PLog.error("FSSlideBar", "setLabel mBar == null !!");
            return;
        }
        // Concatenating with "" turns a null label into the text "null" instead of passing null to
        // the bar.
        mBar.setLabel(""+label);
    }

    /**
     * Script-side scrolling maps onto the bar's drag setting; it has the same effect as
     * setDragAble but checks mBar first.
     */
    @JsMethod("setScrollEnabled")
    public void setScrollEnabled(boolean scrollEnabled) {
        if (mBar == null) {
            PLog.error("FSSlideBar", "setScrollEnabled mBar == null !!");
            return;
        }
        mBar.setDragAble(scrollEnabled);
    }

    /**
     * The asset name and both sizes go to the bar unchanged; the invoker supplies 0 for any size
     * that is missing.
     */
    @JsMethod("setSliderArrow")
    public void setSliderArrow(String localImageAssetName, int width, int height) {
        if (mBar == null) {
            PLog.error("FSSlideBar", "setSliderArrow mBar == null !!");
            return;
        }
        mBar.setArrowDrawable(localImageAssetName, width, height);
    }

    @JsMethod("setSliderArrowDisplay")
    public void setSliderArrowDisplay(boolean arrowDisplay) {
        if (mBar == null) {
            PLog.error("FSSlideBar", "setSliderArrowDisplay mBar == null !!");
            return;
        }
        mBar.setSliderArrowDisplay(arrowDisplay);
    }

    /**
     * The framework calls this to build the native view, and mBar is assigned here. The bar is the
     * layout's child, and the HummerLayout is what gets returned as the component's view.
     */
    @Override
    public HummerLayout createViewInstance(Context context) {
        mContext = context;
        mBar = new HomeSlideBar(mContext);

        final HummerLayout layout = new HummerLayout(context);
        layout.addView(mBar);

        return layout;
    }
}
