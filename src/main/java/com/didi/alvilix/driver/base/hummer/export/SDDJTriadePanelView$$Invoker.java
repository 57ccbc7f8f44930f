/*
 * Dispatches script calls on the SDDJTriadePanelView component to the matching Java methods by
 * name. createInstance builds the view from the script instance and an optional view type string.
 * invoke then unpacks the positional argument array for each call, turning numbers, JSON text,
 * callbacks and object ids into the parameter types the view expects. It returns the view's value
 * for the three getters and null for every other call.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SDDJTriadePanelView$$Invoker extends BaseInvoker<SDDJTriadePanelView> {
    @Override
    public String getName() {
        return "SDDJTriadePanelView";
    }

    @Override
    public SDDJTriadePanelView createInstance(JSValue jsInstance, Object[] args) {
        // A missing or null first argument gives a null view type; any other value, such as the
        // number 3, becomes its string form "3".
        String viewType = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new SDDJTriadePanelView(mHummerContext, jsInstance, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(SDDJTriadePanelView instance, String methodName, Object[] args) {
        switch (methodName) {
            // The three getters hand back the view's own results: an int stage, and the reused
            // width/height maps for the two size queries.
            case "getCurrentStage": {
                return instance.getCurrentStage();
            }
            case "getListContentSize": {
                return instance.getListContentSize();
            }
            case "getListSize": {
                return instance.getListSize();
            }
            case "listScrollBy": {
                // Each coordinate is unwrapped the same way. An absent or null argument gives
                // null. A string that is a JSON object or array is decoded with Gson into maps or
                // lists. Any other value, such as a plain "10" or a number, is passed through
                // unchanged for the view to convert.
                Object dx = args.length > 0 && args[0] != null ?
                        (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ?
                                HMGsonUtil.fromJson((String) args[0],new TypeToken<Object>() {}.getType()) : args[0]) : null;
                Object dy = args.length > 1 && args[1] != null ?
                        (args[1] instanceof String && (HMGsonUtil.isJsonObject((String) args[1]) || HMGsonUtil.isJsonArray((String) args[1])) ?
                                HMGsonUtil.fromJson((String) args[1],new TypeToken<Object>() {}.getType()) : args[1]) : null;

                instance.listScrollBy(dx, dy);
                return null;
            }
            case "listScrollTo": {
                Object x = args.length > 0 && args[0] != null ?
                        (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0])) ?
                                HMGsonUtil.fromJson((String) args[0],new TypeToken<Object>() {}.getType()) : args[0]) : null;
                Object y = args.length > 1 && args[1] != null ?
                        (args[1] instanceof String && (HMGsonUtil.isJsonObject((String) args[1]) || HMGsonUtil.isJsonArray((String) args[1])) ?
                                HMGsonUtil.fromJson((String) args[1],new TypeToken<Object>() {}.getType()) : args[1]) : null;

                instance.listScrollTo(x, y);
                return null;
            }
            case "listScrollToPosition": {
                // Integer arguments are read through Number, so a script value 2.7 becomes 2 and a
                // missing or null argument becomes 0. A non-numeric value throws
                // ClassCastException here.
                int position = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;
                instance.listScrollToPosition(position);
                return null;
            }
            case "moveToStage": {
                int targetStage = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;
                Object targetOffset = args.length > 1 && args[1] != null ?
                        (args[1] instanceof String && (HMGsonUtil.isJsonObject((String) args[1]) || HMGsonUtil.isJsonArray((String) args[1])) ?
                                HMGsonUtil.fromJson((String) args[1],new TypeToken<Object>() {}.getType()) : args[1]) : null;
                // Callbacks are passed on as given, and a missing one becomes null.
                JSCallback offsetCallback = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;

                instance.moveToStage(targetStage, targetOffset, offsetCallback);
                return null;
            }
            case "onListItemCreate": {
                JSCallback callback = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;

                instance.onListItemCreate(callback);
                return null;
            }
            case "onListItemRegister": {
                JSCallback callback = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;

                instance.onListItemRegister(callback);
                return null;
            }
            case "onListItemUpdate": {
                JSCallback callback = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;

                instance.onListItemUpdate(callback);
                return null;
            }
            case "refreshList": {
                int count = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;
                instance.refreshList(count);
                return null;
            }
            case "setCeilingView": {
                // Script passes the numeric id of another component, which is looked up in the
                // invoker's instance manager and cast to HMBase. An absent argument looks up id 0.
                long ceilingView = args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0;
                instance.setCeilingView((HMBase) mInstanceManager.get(ceilingView));
                return null;
            }
            case "setCoordinateView": {
                long coordinateView = args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0;
                instance.setCoordinateView((HMBase) mInstanceManager.get(coordinateView));
                return null;
            }
            case "setInitailStage": {
                int stage = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;
                instance.setInitailStage(stage);
                return null;
            }
            case "setListOpacity": {
                // A missing alpha becomes 0, not 1, so calling setListOpacity with no argument
                // makes the list fully transparent.
                double alpha = args.length > 0 && args[0] != null ? ((Number) args[0]).doubleValue() : 0;
                instance.setListOpacity(alpha);
                return null;
            }
            case "setPanelHeights": {
                // Unlike the other object arguments, the heights must arrive as a JSON array
                // string, which is always parsed with Gson into a list. A non-string value fails
                // the String cast.
                List<Object> heights = args.length > 0 && args[0] != null ? (List<Object>) HMGsonUtil.fromJson((String) args[0], new TypeToken<List<Object>>() {}.getType()) : null;
                instance.setPanelHeights(heights);
                return null;
            }
            case "setPreparedCallback": {
                JSCallback callback = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;

                instance.setPreparedCallback(callback);
                return null;
            }
            case "setStageSlideChangingListener": {
                JSCallback callback = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;

                instance.setStageSlideChangingListener(callback);
                return null;
            }
            case "setStageSlideStartListener": {
                JSCallback callback = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;

                instance.setStageSlideStartListener(callback);
                return null;
            }
            case "setStageSlideStopListener": {
                JSCallback callback = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;

                instance.setStageSlideStopListener(callback);
                return null;
            }

        }
        // Names not handled above return null without reaching the view.
        return null;
    }
}
