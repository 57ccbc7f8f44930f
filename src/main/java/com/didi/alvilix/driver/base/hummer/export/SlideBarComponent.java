/*
 * Lets scripts style a HomeSlideBar, set its label and listen for unlocks. The Hummer View base
 * calls createViewInstance to build the native view, and the script setters then reach the bar
 * through mBar. Most of them log an error under the tag FSSlideBar and return if the bar is not
 * there yet. Colors arrive as strings and are turned into ints by getColorByStr.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.content.Context;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.ui.widget.HomeSlideBar;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.component.view.View;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.hummer.render.utility.YogaAttrUtils;

/**
 * Hosts a HomeSlideBar inside a HummerLayout; mBar exists only after createViewInstance runs.
 */
@Component("SlideBar")
@KeepClassMember
@Deprecated
public class SlideBarComponent extends View {
    private HomeSlideBar mBar;
    private Context mContext;

    public SlideBarComponent(HummerContext context, JSValue value, String viewId) {
        super(context, value, viewId);
    }

    /**
     * Null or empty input gives 0, which as an Android color int is fully transparent; any other
     * string goes to YogaAttrUtils.h.
     */
    private int getColorByStr(String color) {
        if (TextUtils.isEmpty(color)) {
            return 0;
        }

        return YogaAttrUtils.h(color);
    }

    @JsMethod("addChangeListener")
    public void addChangeListener(final JSCallback cb) {
        if(null == mBar) {
            DJLog.logError("FSSlideBar", "addListener mBar == null !!");
            return;
        }

        // Each call hands the bar a new unlock listener. When the bar reports an unlock, the
        // script callback runs with no arguments; a null callback makes the unlock do nothing.
        mBar.setOnUnlockListener(new HomeSlideBar.OnUnlockListener() {
            @Override
            public void onUnlock() {
                if (null != cb) {
                    cb.call();
                }
            }
        });
    }

    @JsMethod("reset")
    public void reset() {
        if(null == mBar) {
            DJLog.logError("FSSlideBar", "setLabel mBar == null !!");
            return;
        }
        mBar.resetSlider();
    }

    @JsMethod("setBackgroundColor")
    public void setBackgroundColor(String color) {
        if(null == mBar) {
            DJLog.logError("FSSlideBar", "setBackgroundColor mBar == null !!");
            return;
        }
        mBar.setBackgroundColor(getColorByStr(color));
    }

    @Override
    public void setBorderRadius(Object borderRadius) {
        // super applies the radius to the view the base class manages. Only a Float is also passed
        // to the slide bar, so 8f rounds both, while an Integer or String reaches only the base
        // view.
        super.setBorderRadius(borderRadius);
        if (borderRadius instanceof Float) {
            mBar.setBorderRadius((Float) borderRadius);
        }
    }

    @JsMethod("setDragAble")
    public void setDragAble(boolean canDrag) {
        mBar.setDragAble(canDrag);
    }

    @JsMethod("setForegroundColor")
    public void setForegroundColor(String color) {
        if(null == mBar) {
            DJLog.logError("FSSlideBar", "setFrontBgColor mBar == null !!");
            return;
        }
        mBar.setForegroundColor(getColorByStr(color));
    }

    @JsMethod("setLabel")
    public void setLabel(String label) {
        if (mBar == null) {
            DJLog.logError("FSSlideBar", "setLabel mBar == null !!");
            return;
        }
        // A null label is shown as an empty label.
        mBar.setLabel(label == null ? "" : label);
    }



    @Override
    public HummerLayout createViewInstance(Context context) {
        mContext = context;
       // The bar is built with the same context and placed as the only child of the returned
       // layout, which becomes the component's view.
       mBar = new HomeSlideBar(mContext);
       HummerLayout mLayout = new HummerLayout(context);
       mLayout.addView(mBar);
       return mLayout;
    }
}
