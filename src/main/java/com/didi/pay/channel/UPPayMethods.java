/*
 * Routes a script-side channel call to a native pay method. callChannelMethod picks a usable
 * Context, reads channelId, action and data from the script parameters, and copies two tracker ids
 * into data. It then asks PayMethodFactory for a PayMethod, dispatches it, and returns the
 * Gson-encoded PayResponse through the JSCallback. Contexts come from two static lists that
 * addContext fills together, one of weak references and one of strong references. The getters scan
 * each list from newest to oldest and skip finishing or destroyed activities, while the remove
 * methods and releaseAll prune the lists.
 */
package com.didi.pay.channel;

import android.app.Activity;
import android.content.Context;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.pay.activity.HummerPayActivity;
import com.didi.pay.method.PayCallback;
import com.didi.pay.method.PayMethod;
import com.didi.pay.method.PayMethodFactory;
import com.didi.pay.model.PayResponse;
import com.didi.pay.router.AppManager;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.utils.JSValueParamWrapper;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UPPayMethods {

    public static final String TAG = "UPPayMethods";

    /**
     * The context is taken from the newest live weak entry, then from the current activity only if
     * it is a HummerPayActivity, then from the newest live strong entry. If all three fail, the
     * call logs and tracks an error and returns without invoking the callback.
     */
    public static void callChannelMethod(Map params, JSCallback callback, Map<String, Object> tracker) {
        Context context = getLastContext();
        if (context == null && AppManager.getInstance().getCurrentActivity() instanceof HummerPayActivity) {
            context = AppManager.getInstance().getCurrentActivity();
        }
        if (context == null) {
            context = getTmpLastContext();
        }
        if (context == null) {
            PayLogUtils.error("HummerPay", TAG, "call failed, sContext not valid.");
            PayTracker.getTracker().createErrorEvent("CONTEXT_INVALID_ERROR", "call UPPayMethods failed", "call failed, sContext not valid.").track();
            UPRavenUtil.trackError2("UPPayMethods_call", "call failed, sContext not valid");
            return;
        }

        MapParamWrapper paramWrapper = new JSValueParamWrapper(params);
        // channelId and action default to 0 when absent. data may be null, in which case no
        // tracker ids are copied and null is handed to dispatch.
        int channelId = paramWrapper.getInt("channelId", 0);
        int action = paramWrapper.getInt("action", 0);
        Map data = (Map) paramWrapper.getValue("data");

        if (data != null) {
            // tracker is dereferenced whenever data is non-null, so it must not be null then. Only
            // non-null tracker values are copied, and they overwrite any same-named key already in
            // data.
            if (tracker.containsKey("didipayChannelId") && tracker.get("didipayChannelId") != null) {
                data.put("didipayChannelId", tracker.get("didipayChannelId"));
            }
            if (tracker.containsKey("trafficSourceChannelId") && tracker.get("trafficSourceChannelId") != null) {
                data.put("trafficSourceChannelId", tracker.get("trafficSourceChannelId"));
            }
        }

        PayLogUtils.info("HummerPay", TAG, "call method, channel: " + channelId
                + ", action:" + action + ", data: " + new Gson().toJson(data));

        // A null method means the factory has no handler for this channel and action; that branch
        // tracks an error and never calls the callback.
        PayMethod method = PayMethodFactory.create(channelId, action, context, tracker);
        if (method != null) {
            PayLogUtils.info("HummerPay", TAG, "invoke method.call, class: " + method.getClass().getSimpleName());
            method.dispatch(action, data, new PayCallback() {
                @Override
                public void onResult(PayResponse response) {
                    // The callback receives the whole PayResponse as one JSON string. If either
                    // the response or the callback is null, the result is only logged and tracked.
                    if (response != null && callback != null) {
                        String result = new Gson().toJson(response);
                        PayLogUtils.info("HummerPay", TAG, "method result: " + result);
                        callback.call(result);
                    }
                    else {
                        PayLogUtils.warn("HummerPay", TAG, "response or callback not valid.");
                        PayTracker.getTracker().createErrorEvent("PARAMS_ERROR", "response or callback not valid.", "PayMethod callback params not valid.")
                                .addParam("channel", channelId)
                                .addParam("action", action)
                                .track();
                        UPRavenUtil.trackError2("UPPayMethods_call", "response is null? " + (response == null) + ", callback is null? " + (callback == null));
                    }
                }
            });
        }
        else {
            PayLogUtils.error("HummerPay", TAG, "method of channel: " + channelId + " not found.");
            PayTracker.getTracker().createErrorEvent("PARAMS_ERROR", "call UPPayMethods failed",
                    "method of channel: " + channelId + " not found.").track();
            UPRavenUtil.trackError2("UPPayMethods_call", "method of channel: " + channelId + " not found");
        }
    }

    // newest registered context first, skipping activities that are finishing or destroyed
    public static Context getLastContext() {
        if (weakContexts != null && !weakContexts.isEmpty()) {
            for (int i = weakContexts.size() - 1; i >= 0; --i) {
                WeakReference<Context> reference = weakContexts.get(i);
                // Cleared references are skipped. A context that is not an Activity, such as an
                // application context, is returned without any lifecycle check.
                if (reference != null && reference.get() != null) {
                    Context context = reference.get();
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            continue;
                        }
                    }

                    return reference.get();
                }
            }
        }
        return null;
    }

    /**
     * Runs the same newest-first scan as getLastContext, but over the strong list. That list keeps
     * its entries reachable until removeContext or releaseAll drops them, so this can still find a
     * context after releaseAll has nulled the weak list.
     */
    public static Context getTmpLastContext() {
        if (contexts != null && !contexts.isEmpty()) {
            for (int i = contexts.size() - 1; i >= 0; --i) {
                Context context = contexts.get(i);

                if (context != null) {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            continue;
                        }
                    }

                    return context;
                }
            }
        }
        return null;
    }

    /**
     * Two registries filled together by addContext: the weak list does not keep a context alive,
     * the strong list does.
     */
    public static List<WeakReference<Context>> weakContexts = new ArrayList<>();
    public static List<Context> contexts = new ArrayList<>();

    /**
     * Each call appends to both lists, so registering the same context twice leaves duplicate
     * entries. This recreates the weak list when releaseAll has set it to null.
     */
    public static void addContext(Context context) {
        if (weakContexts == null) {
            weakContexts = new ArrayList<>();
        }
        weakContexts.add(new WeakReference(context));

        contexts.add(context);
    }

    /**
     * Removes only the first entry whose referent is identical to context, so each duplicate
     * registration needs its own call.
     */
    public static void removeWeakContext(Context context) {
        if (weakContexts != null && !weakContexts.isEmpty()) {
            WeakReference<Context> findItem = null;
            Iterator iterator = weakContexts.iterator();

            while (iterator.hasNext()) {
                WeakReference<Context> item = (WeakReference<Context>) iterator.next();
                if (item != null && context == item.get()) {
                    findItem = item;
                    break;
                }
            }

            if (findItem != null) {
                weakContexts.remove(findItem);
            }
        }
    }

    /**
     * Removes the first entry identical to context from the strong list only; removeWeakContext
     * must be called separately for the weak list.
     */
    public static void removeContext(Context context) {
        if (contexts != null && !contexts.isEmpty()) {
            Context findItem = null;
            Iterator iterator = contexts.iterator();

            while (iterator.hasNext()) {
                Context item = (Context) iterator.next();
                if (item != null && context == item) {
                    findItem = item;
                    break;
                }
            }

            if (findItem != null) {
                contexts.remove(findItem);
            }
        }
    }


    /**
     * Every weak entry is cleared and the weak list becomes null, so getLastContext returns null
     * until the next addContext. Strong entries survive unless they are finishing or destroyed
     * activities.
     */
    public static void releaseAll() {
        // weakContexts
        if (weakContexts != null && !weakContexts.isEmpty()) {
            Iterator iterator = weakContexts.iterator();

            while(iterator.hasNext()) {
                WeakReference<Context> item = (WeakReference<Context>) iterator.next();
                if (item != null) {
                    item.clear();
                }
            }
            weakContexts.clear();
            weakContexts = null;
        }

        // contexts: only finishing or destroyed activities are dropped
        if (contexts != null && !contexts.isEmpty()) {
            // Matches are collected first and removed after the loop, because removing inside a
            // for-each over the same list would throw ConcurrentModificationException.
            List finishItems = new ArrayList();
            for (Context context : contexts) {
                boolean active = true;

                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        active = false;
                    }
                }

                if (!active) {
                    finishItems.add(context);
                }
            }

            if (!finishItems.isEmpty()) {
                contexts.removeAll(finishItems);
            }
        }
    }
}
