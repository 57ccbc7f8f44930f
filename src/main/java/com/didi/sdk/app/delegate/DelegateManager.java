/*
 * Holds the process-wide black lists that decide which delegates are held back, read once from the
 * boot_monitor SharedPreferences file. init loads three ';'-separated strings into lists, along
 * with the isApolloHit flag. The getters turn a missing list into an empty one, and the special
 * list is returned only when isApolloHit is true. notifyTempOnCreateMethod uses the Application
 * kept by init to start listeners found through the service loader.
 */
package com.didi.sdk.app.delegate;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.app.initialize.temp.TempApplicationListener;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class DelegateManager {

    private Application sApplication;

    private List<String> sActivityBlackList;
    private List<String> sApplicationBlackList;
    private List<String> sApplicationSpecialBlackList;

    /**
     * Guards init so its body runs at most once per process, even if several managers call it.
     */
    private AtomicBoolean isInit = new AtomicBoolean(false);

    private Set<TempApplicationListener> sTempListeners = new LinkedHashSet<TempApplicationListener>();

    private boolean isApolloHit = false;

    private DelegateManager() {

    }

    public static class SingletonHolder {
        /**
         * Created when getInstance first touches the holder class; JVM class initialization makes
         * this happen only once.
         */
        private static final DelegateManager INSTANCE = new DelegateManager();

        private SingletonHolder() {
        }
    }

    public static DelegateManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public List<String> getActivityBlackList() {
        return sActivityBlackList == null ? Collections.<String>emptyList() :
                sActivityBlackList;
    }

    public boolean getActivityDelegateState(String bizId) {
        // Returns true when no list was loaded or the id is absent, and false only for a listed
        // id.
        return null == sActivityBlackList || !sActivityBlackList.contains(bizId);
    }

    public List<String> getApplicationBlackList() {
        return sApplicationBlackList == null ? Collections.<String>emptyList() :
                sApplicationBlackList;
    }

    public boolean getApplicationDelegateState(String bizId) {
        return null == sApplicationBlackList || !sApplicationBlackList.contains(bizId);
    }

    public List<String> getApplicationSpecialBlackList() {
        return sApplicationSpecialBlackList != null && isApolloHit ? sApplicationSpecialBlackList :
                Collections.<String>emptyList();
    }

    public void init(Application application) {
        // The flag flips before any work is done, so a later call does nothing even if this one
        // returned early or threw.
        if (isInit.compareAndSet(false, true)) {
            try {
                sApplication = application;
                SharedPreferences sp = application.getSharedPreferences("boot_monitor", Context.MODE_PRIVATE);
                //如果值为true说明已经初始化成功了
                boolean initFinished = sp.getBoolean("business_lazy_init_finished", true);
                // When the stored flag is false, no list is read this run and every getter returns
                // an empty list. Otherwise the flag is written false before the lists are read.
                if(!initFinished) {
                    return;
                }else {
                    sp.edit().putBoolean("business_lazy_init_finished", false).apply();
                }

                if (sp != null) {
                    String blackList = sp.getString("application_black_list", "");
                    String specialBlackList = sp.getString("application_special_black_list", "");
                    String activityBlackList = sp.getString("activity_black_list", "");
                    isApolloHit = sp.getBoolean("is_apollo_hit", false);
                    if ((null != blackList) && (!blackList.isEmpty())) {
                        // Example: "a;b" gives [a, b], while an empty string leaves the list null.
                        // The list from Arrays.asList is fixed-size, so nothing can be added to it
                        // or removed from it.
                        sApplicationBlackList = Arrays.asList(blackList.split(";"));
                    }
                    if ((null != specialBlackList) && (!specialBlackList.isEmpty())) {
                        sApplicationSpecialBlackList = Arrays.asList(specialBlackList.split(";"));
                    }
                    if ((null != activityBlackList) && (!activityBlackList.isEmpty())) {
                        sActivityBlackList = Arrays.asList(activityBlackList.split(";"));
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public boolean isApolloHit(){
        return isApolloHit;
    }

    public void notifyTempOnCreateMethod(Class<TempApplicationListener> delegateClass) {
        Iterator<TempApplicationListener> it = ServiceLoader.load(delegateClass).iterator();
        TempApplicationListener listener = null;
        while (it.hasNext()) {
            listener = it.next();
            // Providers without a ServiceProvider annotation are ignored, and of the rest only
            // those whose alias equals the literal are kept.
            ServiceProvider annotation = listener.getClass().getAnnotation(ServiceProvider.class);
            if (null == annotation) {
                continue;
            }
            if ("wyc_temp".equals(annotation.alias())) {
                sTempListeners.add(listener);
            }
        }
        // The set is kept between calls, so a second call runs onCreate again on listeners kept
        // earlier; nothing runs if init never stored an Application.
        for (TempApplicationListener applicationListener : sTempListeners) {
            if (null != sApplication) {
                applicationListener.onCreate(sApplication);
            }
        }

    }

}
