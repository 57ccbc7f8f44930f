/*
 * Base for application-level listeners. onCreate stores the Application for subclasses, a menu ID
 * is kept through a plain setter and getter, and the process-name and main-process checks delegate
 * to ApplicationCompat.
 */
package com.didi.sdk.app.initialize.temp;

import android.app.Application;
import android.content.Context;

import com.didi.sdk.util.ApplicationCompat;

public abstract class TempApplicationListener {

    protected Application mDIDIBaseApplication;

    private String menuID;

    /**
     * Return current process name
     */
    public static String getCurProcessName(Context context) {
        return ApplicationCompat.currentProcessName(context);
    }

    public String getMenuID() {
        return menuID;
    }

    public boolean isMainProcess(Context context) {
        return isMainProcess(context, android.os.Process.myPid());
    }

    public static boolean isMainProcess(Context context, int pid) {
        return ApplicationCompat.isMainProcess(context);
    }

    /**
     * 保存Application引用
     *
     * @param applicationContext
     */
    public void onCreate(Application applicationContext) {
        // Must run before subclasses read mDIDIBaseApplication, which stays null until then.
        mDIDIBaseApplication = applicationContext;
    }

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }
}
