/*
 * Loads every ApplicationDelegate, tags it with its host id as menu id, and runs each onCreate in
 * load order while holding back black-listed ids. Two sets are built from DelegateManager.
 * allBlackList holds the plain list plus the special list and decides what notifyOnCreateMethod
 * skips. blackList holds only the plain list and lets initApplication start a held-back delegate
 * later, once per id. The combined list is reported to Omega during construction, and
 * blockStringTemp gathers a text trace of skips and timings.
 */
package com.didi.sdk.app.delegate;

import android.app.Application;

import com.didi.sdk.util.ApplicationCompat;
import com.didi.sdk.util.DiDiLaunching;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.OmegaConfig;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Manager of all application or process delegates deriving from ApplicationDelegate.
 */
public class ApplicationDelegateManager
    extends AbstractDelegateManager<ApplicationDelegate> {

    private Set<ApplicationDelegate> delegates = new LinkedHashSet<>();
    private Set<String> blackList = new LinkedHashSet<>();
    /**
     * The plain black list plus the special one; the special part is empty unless
     * DelegateManager.isApolloHit() was true when the lists were loaded.
     */
    private Set<String> allBlackList = new LinkedHashSet<>();
    private String blockStringTemp = "";
    private Application application;

    private static ApplicationDelegateManager applicationDelegateManager;

    /**
     * Only the Application from the first call is used; once the instance exists, later arguments
     * are ignored.
     */
    public static ApplicationDelegateManager getInstance(Application application) {
        if (null == applicationDelegateManager) {
            applicationDelegateManager = new ApplicationDelegateManager(application);
        }
        return applicationDelegateManager;
    }

    public String getBlockString() {
        return allBlackList.toString();
    }

    private ApplicationDelegateManager(Application application) {

        this.application = application;

        blackList.clear();

        DelegateManager.getInstance().init(application);
        try {
            blackList.addAll(DelegateManager.getInstance().getApplicationBlackList());
            allBlackList.addAll(DelegateManager.getInstance().getApplicationBlackList());
            allBlackList.addAll(DelegateManager.getInstance().getApplicationSpecialBlackList());
            if (!allBlackList.isEmpty()) {
                if (Omega.isInit()) {
                    Map<String, Object> trackMap = new HashMap<String, Object>();
                    trackMap.put("block_list", allBlackList.toString());
                    trackMap.put("report_type", "1");
                    Omega.trackEvent("tech_boot2_mvp_black", "", trackMap);
                } else {
                    Omega.setInitListener(new OmegaConfig.IInitListener() {
                        @Override
                        public void initFinished() {
                            Map<String, Object> trackMap = new HashMap<String, Object>();
                            trackMap.put("block_list", allBlackList.toString());
                            trackMap.put("report_type", "1");
                            Omega.trackEvent("tech_boot2_mvp_black", "", trackMap);
                        }
                    });
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // The host id passed by the loader becomes the delegate's menu id, which both black lists
        // and initApplication match against.
        loadDelegates(ApplicationDelegate.class,
                new DelegateListener<ApplicationDelegate>() {

                    @Override
                    public void onDelegate(String hostId, ApplicationDelegate delegate) {
                        delegates.add(delegate);
                        delegate.setMenuID(hostId);
                    }
                });
    }

    public void initApplication(String menuId) {
        // An id found only in the special list is not in blackList, so it can't be started here.
        // The first call removes the id, so later calls for it do nothing. Every delegate sharing
        // that menu id gets onCreate, because the removal changes blackList, not delegates.
        if(blackList.contains(menuId)) {
            for (ApplicationDelegate delegate : delegates) {
                if(delegate.getMenuID().equals(menuId)) {
                    blockStringTemp += menuId + "拦截初始化";
                    delegate.onCreate(application);
                    blackList.remove(menuId);
                    Map<String, Object> trackMap = new HashMap<String, Object>();
                    trackMap.put("init_triger", menuId);
                    trackMap.put("report_type", "2");
                    Omega.trackEvent("tech_boot2_mvp_black", "", trackMap);
                }
            }
        }
    }

    public void notifyOnCreateMethod() {
        String currentProcess = ApplicationCompat.getProcessName();
        for (ApplicationDelegate delegate : delegates) {
            String menuId = delegate.getMenuID();
            // Example: with plain list [a] and special list [b], delegates a and b are both
            // skipped here, and only a can later be started through initApplication.
            if(allBlackList.contains(menuId)) {
                blockStringTemp += menuId + "再黑名单所以跳过";
                continue;
            }
            // The start time is taken before logStart, so the recorded duration also covers both
            // launch-log calls; each trace entry has the form menuId-class-millis|.
            long start = System.currentTimeMillis();
            String className = delegate.getClass().getName();

            DiDiLaunching.getInstance().logStart(currentProcess, className, "notifyOnCreateMethod");
            delegate.onCreate(application);
            DiDiLaunching.getInstance().logEnd(currentProcess, className, "notifyOnCreateMethod");
            blockStringTemp += menuId +"-" + delegate.getClass() + "-" + (System.currentTimeMillis() - start) + "|";
        }
    }
}
