/*
 * Bridges script calls to SDDJStagePanelView. getName gives the component name, createInstance
 * builds the view from the first constructor argument, and invoke picks a branch by method name
 * string and turns loosely typed script arguments into the Java types each view method takes. View
 * arguments arrive as numeric ids and are looked up in mInstanceManager, and JSON strings are
 * parsed with HMGsonUtil. Missing or null arguments fall back to 0 or null. Only getCurrentStage
 * returns a value; every other branch, and any unmatched name, returns null.
 */
package com.didi.hummerx.internal.views;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SDDJStagePanelView$$Invoker extends BaseInvoker<SDDJStagePanelView> {

    @Override
    public String getName() {
        // Same string as the view's @Component value and its TAG.
        return "SDDJStagePanelView";
    }

    @Override
    public SDDJStagePanelView createInstance(JSValue jsThis, Object[] args) {
        // viewType stays null when the argument is absent or null; any other value goes through
        // String.valueOf, so a number 3 becomes "3".
        String viewType = null;

        // Get 'viewType' arg
        if (args.length > 0) {
            if (args[0] != null) {
                viewType = String.valueOf(args[0]);
            }
        }

        return new SDDJStagePanelView(mHummerContext, jsThis, viewType);
    }

    @Override
    public Object invoke(SDDJStagePanelView instance, String method, Object[] args) {
        switch (method) {
            case "setStagePanelContentView": {
                // A missing or null id leaves 0, which is looked up like any other id;
                // setStagePanelContentView returns early if the lookup yields null or a view
                // without a native view.
                long contentViewId = 0;
                // Get 'contentView' arg
                if (args.length > 0) {
                    if (args[0] != null) {
                        contentViewId = ((Number) args[0]).longValue();
                    }
                }
                HMBase contentView = (HMBase) mInstanceManager.get(contentViewId);

                SDDJStagePanelView.PanelSize panelSize = null;
                // Get 'panelSize' arg
                if (args.length > 1) {

                    // panelSize is accepted either as a JSON object or array string, which Gson
                    // turns into a PanelSize, or as any other value, including null, which is cast
                    // directly.
                    if((args[1] instanceof String) && (HMGsonUtil.isJsonObject((String)args[1]) || HMGsonUtil.isJsonArray((String)args[1])) ){
                        panelSize = (SDDJStagePanelView.PanelSize) HMGsonUtil.fromJson((String)args[1], new TypeToken<SDDJStagePanelView.PanelSize>(){}.getType());
                    } else {
                        panelSize = (SDDJStagePanelView.PanelSize) args[1];
                    }
                }

                int radius = 0;
                // Get 'radius' arg
                if (args.length > 2) {
                    if (args[2] != null) {
                        // Any numeric type is accepted; longValue/intValue truncate fractions, so
                        // 8.7 becomes a radius of 8.
                        radius = ((Number) args[2]).intValue();
                    }
                }

                instance.setStagePanelContentView(contentView, panelSize, radius);
                break;
            }
            case "setStagePanelHeights": {
                List<Object> heights = null;
                // Get 'heights' arg
                if (args.length > 0) {
                    if (args[0] != null) {
                        // Heights come as a JSON array string parsed into plain Objects, so
                        // numbers arrive as Double and unit strings stay strings; the view
                        // converts each element through HummerStyleUtils.g.
                        heights = (List<Object>) HMGsonUtil.fromJson((String) args[0], new TypeToken<List<Object>>(){}.getType());
                    }
                }

                instance.setStagePanelHeights(heights);
                break;
            }
            case "moveToStage": {
                int index = 0;
                // Get 'index' arg
                if (args.length > 0) {
                    if (args[0] != null) {
                        // index is truncated the same way, and 0 is used when none is given.
                        index = ((Number) args[0]).intValue();
                    }
                }

                Object animated = null;
                // Get 'animated' arg
                if (args.length > 1) {

                    // JSON object or array strings are parsed into generic maps or lists; booleans
                    // and other values pass through unchanged, and absence leaves null for
                    // moveToStage to read with its default of true.
                    if((args[1] instanceof String) && (HMGsonUtil.isJsonObject((String)args[1]) || HMGsonUtil.isJsonArray((String)args[1])) ){
                        animated = HMGsonUtil.fromJson((String)args[1], new TypeToken<Object>(){}.getType());
                    } else {
                        animated = args[1];
                    }
                }

                JSCallback callback = null;
                // Get 'callback' arg
                if (args.length > 2) {
                    if (args[2] != null) {
                        // Optional; with null, moveToStage still moves but notifies no one when
                        // the move finishes.
                        callback = (JSCallback) args[2];
                    }
                }

                instance.moveToStage(index, animated, callback);
                break;
            }
            case "setPreparedCallback": {
                JSCallback callback = null;
                // Get 'callback' arg
                if (args.length > 0) {
                    if (args[0] != null) {
                        callback = (JSCallback) args[0];
                    }
                }

                instance.setPreparedCallback(callback);
                break;
            }
            case "getCurrentStage": {
                // The int is boxed and returned to the script side.
                int invokeResult = instance.getCurrentStage();

                return invokeResult;
            }
            case "setLeftSuspendedView": {
                long viewId = 0;
                // Get 'view' arg
                if (args.length > 0) {
                    if (args[0] != null) {
                        viewId = ((Number) args[0]).longValue();
                    }
                }
                // If the id resolves to nothing, setLeftSuspendedView keeps any earlier side view
                // but still refreshes the panel.
                HMBase view = (HMBase) mInstanceManager.get(viewId);

                instance.setLeftSuspendedView(view);
                break;
            }
            case "setRightSuspendedView": {
                long viewId = 0;
                // Get 'view' arg
                if (args.length > 0) {
                    if (args[0] != null) {
                        viewId = ((Number) args[0]).longValue();
                    }
                }
                HMBase view = (HMBase) mInstanceManager.get(viewId);

                instance.setRightSuspendedView(view);
                break;
            }
            // This branch and the next two each store one listener on the view, and a null
            // argument clears it.
            case "setStageSlideChangingListener": {
                JSCallback listener = null;
                // Get 'listener' arg
                if (args.length > 0) {
                    if (args[0] != null) {
                        listener = (JSCallback) args[0];
                    }
                }

                instance.setStageSlideChangingListener(listener);
                break;
            }
            case "setStageSlideStartListener": {
                JSCallback listener = null;
                // Get 'listener' arg
                if (args.length > 0) {
                    if (args[0] != null) {
                        listener = (JSCallback) args[0];
                    }
                }

                instance.setStageSlideStartListener(listener);
                break;
            }
            case "setStageSlideStopListener": {
                JSCallback listener = null;
                // Get 'listener' arg
                if (args.length > 0) {
                    if (args[0] != null) {
                        listener = (JSCallback) args[0];
                    }
                }

                instance.setStageSlideStopListener(listener);
                break;
            }
            case "setSuspendedViewFadeOut": {
                List<Object> fadeHeight = null;
                // Get 'fadeHeight' arg
                if (args.length > 0) {
                    if (args[0] != null) {
                        // Expected as a JSON array of at least two entries [in, out]; fewer
                        // entries or null make the view turn fading off.
                        fadeHeight = (List<Object>) HMGsonUtil.fromJson((String) args[0], new TypeToken<List<Object>>(){}.getType());
                    }
                }

                instance.setSuspendedViewFadeOut(fadeHeight);
                break;
            }
        }
        // Setter branches break out to here, as do unmatched names.
        return null;
    }
    
}
