/*
 * Base class for process-level delegates: it keeps the Application passed to onCreate, carries the
 * menu id that the manager assigns, and answers main-process and process-name questions through
 * ApplicationCompat.
 */
package com.didi.sdk.app.delegate;

import android.app.Application;
import android.content.Context;

import com.didi.sdk.util.ApplicationCompat;

public abstract class ApplicationDelegate {

    /**
     * Set only by this base onCreate; a subclass that overrides onCreate without calling super
     * leaves it null.
     */
    protected Application mDIDIBaseApplication;

    private String menuID;

    public String getMenuID() {
        return menuID;
    }

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }

    public boolean isMainProcess(Context context) {
        return isMainProcess(context, android.os.Process.myPid());
    }

    // processId is unused; the check is delegated to ApplicationCompat
    public static boolean isMainProcess(Context context, int processId) {
        return ApplicationCompat.isMainProcess(context);
    }

    public static String getCurProcessName(Context context) {
        return ApplicationCompat.currentProcessName(context);
    }

    public void onCreate(Application application) {
        mDIDIBaseApplication = application;
    }

}
