/*
 * Sends Activity lifecycle callbacks to the ActivityDelegate instances attached to one Activity,
 * filtered by business id. The constructor first makes sure DelegateManager has read its stored
 * black lists and copies the activity black list. It then reports that list to Omega, either at
 * once or after Omega finishes initializing. Last, it loads the delegates and tags each one with a
 * BizInfo that carries its id. Every notify method walks the delegates in insertion order and
 * forwards the call only when isShouldNotify allows that id, and notifyOnCreateMethod also reports
 * each delegate it skips.
 */
package com.didi.sdk.app.delegate;

import android.app.Activity;
import android.content.Intent;

import com.didi.sdk.home.model.BizInfo;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.OmegaConfig;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Manager of all activity or page delegates deriving from ActivityDelegate.
 */
public class ActivityDelegateManager extends AbstractDelegateManager<ActivityDelegate> {
    /**
     * LinkedHashSet keeps delegates in the order they were added, so callbacks run in load order,
     * and adding the same instance twice has no effect.
     */
    private Set<ActivityDelegate> delegates = new LinkedHashSet<>();

    private Activity activity;

    /**
     * Filled from DelegateManager in the constructor; an id in this set is never notified, even
     * when it is also whitelisted.
     */
    private Set<String> blackList = new LinkedHashSet<>();
    /**
     * Only these five ids can receive callbacks; any other id is skipped whatever the black list
     * says.
     */
    private Set<String> whiteList = new LinkedHashSet<>();

    public ActivityDelegateManager(Activity activity) {
        this.activity = activity;
        whiteList.add("carmate");
        whiteList.add("extended");
        whiteList.add("flash");
        whiteList.add("dache");
        whiteList.add("bike");

        blackList.clear();
        // init must run before getActivityBlackList, otherwise the stored list is not loaded yet
        // and an empty list comes back; init does its work only on its first call in the process.
        DelegateManager.getInstance().init(activity.getApplication());

        try {
            blackList.addAll(DelegateManager.getInstance().getActivityBlackList());
            if(!blackList.isEmpty()) {
                // If Omega is not ready yet, the same event is sent from its init callback, so the
                // report still goes out once Omega finishes starting.
                if (Omega.isInit()) {
                    HashMap<String, Object> trackMap = new HashMap<String, Object>();
                    trackMap.put("block_list", blackList.toString());
                    trackMap.put("report_type", "3");
                    Omega.trackEvent("tech_boot2_mvp_black", "", trackMap);
                } else {
                    Omega.setInitListener(new OmegaConfig.IInitListener() {
                        @Override
                        public void initFinished() {
                            HashMap<String, Object> trackMap = new HashMap<String, Object>();
                            trackMap.put("block_list", blackList.toString());
                            trackMap.put("report_type", "3");
                            Omega.trackEvent("tech_boot2_mvp_black", "", trackMap);
                        }
                    });
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // Each delegate the loader reports gets a fresh BizInfo holding its id, and isShouldNotify
        // later relies on that id.
        loadDelegates(ActivityDelegate.class, new DelegateListener<ActivityDelegate>() {
            @Override
            public void onDelegate(String id, ActivityDelegate delegate) {
                delegates.add(delegate);
                BizInfo bizInfo = new BizInfo();
                bizInfo.setBusinessId(id);
                delegate.setBizInfo(bizInfo);
            }
         });

    }

    /**
     * 只通知白名单内且不在黑名单内的业务，黑名单优先于白名单
     */
    private boolean isShouldNotify(ActivityDelegate activityDelegate){
        // Example: id "bike" with an empty black list returns true, "bike" in the black list
        // returns false, and an id outside the whitelist such as "x" returns false. The delegate
        // must already carry a BizInfo; the constructor's callback sets one, but
        // addActivityDelegate does not.
        String bizId = activityDelegate.getBizInfo().getBusinessId();

        if(whiteList.contains(bizId)){
            return !blackList.contains(bizId);
        }
        return false;
    }

    /**
     * A delegate added here is notified only if it already carries a BizInfo with a whitelisted,
     * non-black-listed id.
     */
    public void addActivityDelegate(ActivityDelegate activityDelegate) {
        delegates.add(activityDelegate);
    }

    public void notifyNewIntentMethod(Intent intent) {
        for (ActivityDelegate delegate : delegates) {
            if(isShouldNotify(delegate)) {
                delegate.onNewIntent(intent);
            }
        }
    }

    public void notifyOnCreateMethod() {
        for (ActivityDelegate delegate : delegates) {
            if(isShouldNotify(delegate)) {
                delegate.onCreate(activity);
            }else {
                // A skipped delegate is reported with its id under report_type 4, while the other
                // notify methods skip without reporting.
                HashMap<String, Object> trackMap = new HashMap<String, Object>();
                trackMap.put("init_triger", delegate.getBizInfo().getBusinessId());
                trackMap.put("report_type", "4");
                Omega.trackEvent("tech_boot2_mvp_black", "", trackMap);
            }
        }
    }

    public void notifyOnDestroyMethod() {
        for (ActivityDelegate delegate : delegates) {
            if(isShouldNotify(delegate)) {
                delegate.onDestroy(activity);
            }
        }
    }

    public void notifyOnPauseMethod() {
        for (ActivityDelegate delegate : delegates) {
            if(isShouldNotify(delegate)) {
                delegate.onPause(activity);
            }
        }
    }

    public void notifyOnPreCreateMethod() {
        for (ActivityDelegate delegate : delegates) {
            if(isShouldNotify(delegate)) {
                delegate.onPreCreate(activity);
            }
        }
    }

    public void notifyOnResumeMethod() {
        for (ActivityDelegate delegate : delegates) {
            if(isShouldNotify(delegate)) {
                delegate.onResume(activity);
            }
        }
    }

    public void notifyOnStartMethod() {
        for (ActivityDelegate delegate : delegates) {
            if(isShouldNotify(delegate)) {
                delegate.onStart(activity);
            }
        }
    }

    public void notifyOnStopMethod() {
        for (ActivityDelegate delegate : delegates) {
            if(isShouldNotify(delegate)) {
                delegate.onStop(activity);
            }
        }
    }

    public void notifyOnWindowFocusChanged(boolean hasFocus) {
        for (ActivityDelegate delegate : delegates) {
            if(isShouldNotify(delegate)) {
                delegate.onWindowFocusChanged(hasFocus);
            }
        }
    }

    public void removeActivityDelegate(ActivityDelegate activityDelegate) {
        delegates.remove(activityDelegate);
    }

}
