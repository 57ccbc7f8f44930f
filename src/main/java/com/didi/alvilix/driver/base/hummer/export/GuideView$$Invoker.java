/*
 * Bridges the script-side "GuideView" component to HMGuideView: getName gives the registered name,
 * createInstance builds the native object, and invoke maps each method name from script to a call
 * on that object. Arguments arrive as an untyped Object array, and each case reads its slots by
 * position. A slot that is absent or null becomes null, false or 0, so a short argument list never
 * reads past the end. Node arguments come as numeric ids, which are resolved through
 * mInstanceManager. Only getElementById returns a value; every other case and any unknown name
 * returns null.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;
import com.google.gson.reflect.TypeToken;

public class GuideView$$Invoker extends BaseInvoker<HMGuideView> {
    @Override
    public String getName() {
        return "GuideView";
    }

    @Override
    public HMGuideView createInstance(JSValue jsValue, Object[] args) {
        // The first constructor argument, if present and non-null, is passed on in string form, so
        // a number 5 arrives as "5".
        return new HMGuideView(
                mHummerContext,
                jsValue,
                args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null
        );
    }

    @Override
    public Object invoke(HMGuideView instance, String methodName, Object[] args) {
        switch (methodName) {
            case "empty": {
                instance.empty();
                return null;
            }

            case "removeAll": {
                instance.removeAll();
                return null;
            }

            case "getElementById": {
                String elementId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // An id that finds no element returns null.
                HMBase element = instance.getElementById(elementId);
                // Script receives the JS-side value of the found node, not the native object.
                return element != null ? element.getJSValue() : null;
            }

            case "appendChild": {
                // A missing or null id falls back to 0 and is looked up like any other id; a JS
                // number such as 12.0 becomes id 12.
                long hmBaseId = args.length > 0 && args[0] != null ? ((Number)args[0]).longValue() : 0;
                instance.appendChild((HMBase) mInstanceManager.get(hmBaseId));
                return null;
            }

            case "insertBefore": {
                long hmBaseId = args.length > 0 && args[0] != null ? ((Number)args[0]).longValue() : 0;
                HMBase insertNode = (HMBase) mInstanceManager.get(hmBaseId);

                // The same local is reused for the second id: the first argument is the node to
                // insert and the second is the reference node, so their order must not be swapped.
                hmBaseId = args.length > 1 && args[1] != null ? ((Number)args[1]).longValue() : 0;
                HMBase ref = (HMBase) mInstanceManager.get(hmBaseId);

                instance.insertBefore(insertNode, ref);
                return null;
            }

            case "replaceChild": {
                long hmBaseId = args.length > 0 && args[0] != null ? ((Number)args[0]).longValue() : 0;
                HMBase newChild = (HMBase) mInstanceManager.get(hmBaseId);

                // The new child comes first and the child it replaces second, matching the
                // parameter order of replaceChild.
                hmBaseId = args.length > 1 && args[1] != null ? ((Number)args[1]).longValue() : 0;
                HMBase oldChild = (HMBase) mInstanceManager.get(hmBaseId);

                instance.replaceChild(newChild, oldChild);
                return null;
            }

            case "removeChild": {
                long hmBaseId = args.length > 0 && args[0] != null ? ((Number)args[0]).longValue() : 0;
                instance.removeChild((HMBase) mInstanceManager.get(hmBaseId));
                return null;
            }

            case "layout": {
                instance.layout();
                return null;
            }

            case "setImages": {
                // images stays null when no argument is given at all.
                String[] images = null;
                if (args.length > 0) {
                    // a JSON string is parsed into an array, anything else is taken as the array itself
                    if (args[0] instanceof String && (HMGsonUtil.isJsonObject((String) args[0]) || HMGsonUtil.isJsonArray((String) args[0]))) {
                        // For example, the string ["a.png","b.png"] yields a two-element array.
                        images = (String[]) HMGsonUtil.fromJson((String) args[0], new TypeToken<String[]>(){}.getType());
                    } else {
                        images = (String[]) args[0];
                    }
                }

                instance.setImages(images);
                return null;
            }

            case "setGuideFinishListener": {
                // A missing argument passes null through to setGuideFinishListener.
                JSCallback cb = args.length > 0 && args[0] != null ? (JSCallback)args[0] : null;
                instance.setGuideFinishListener(cb);
                return null;
            }
            // Unknown method names are ignored and yield null instead of raising.
            default:
                return null;

        }
    }
}
