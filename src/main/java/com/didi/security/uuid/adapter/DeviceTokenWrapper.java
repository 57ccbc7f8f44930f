/*
 * Gives callers one shared entry point to the session-id manager. init or initManager fetches the
 * DeviceTokenManager2 singleton and installs its callback once. getSessionId then reads through
 * that manager, and returns an empty string until one of those calls has run.
 */
package com.didi.security.uuid.adapter;

import android.content.Context;

import com.didi.security.uuid.ApolloCallBack;
import com.didi.security.uuid.newtoken.DeviceTokenManager2;

public class DeviceTokenWrapper {
    public static final String wafBlockTag = "pub_tech_native_waf_block_501_bt";

    /**
     * Holder class: the JVM builds instance when this class is first used, so getInstance needs no
     * locking.
     */
    public static class SigletonInstance {
        public static final DeviceTokenWrapper instance = new DeviceTokenWrapper();
        public static DeviceTokenWrapper getInstance() {
            return instance;
        }
    }

    public static DeviceTokenWrapper getInstance() {
        return SigletonInstance.getInstance();
    }
    
    public String getToken () {
        return "";
    }

    public String getSessionId () {
        if (manager != null) {
            return manager.getSessionId();
        }
        return "";
    }

    public DeviceTokenManager2 manager;

    /**
     * Synchronized with init so that two threads can't both see null and register the callback
     * twice; later calls change nothing.
     */
    public synchronized void initManager() {
        if (manager == null) {
            manager = DeviceTokenManager2.getInstance();
            if (manager != null) {
                registerCallback();
            }
        }
    }

    /**
     * The context argument is not read; only the manager lookup and callback registration happen
     * here.
     */
    public synchronized void init (Context context) {
        initManager();
    }

    public final void registerCallback() {
        // Both flags of the installed callback report true.
        manager.setCallback(new ApolloCallBack() {
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public boolean isDisabled() {
                return true;
            }
        });
    }
}
