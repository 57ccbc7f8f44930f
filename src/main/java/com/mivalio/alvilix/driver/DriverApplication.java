/*
 * Passes the application lifecycle on to a separate class loaded by name through reflection. After
 * the platform attaches the base context, it launches the patch facade and then calls that class's
 * attachBaseContext. On creation it calls the class's onCreate, each time with this Application.
 */
package com.mivalio.alvilix.driver;

import android.app.Application;
import android.content.Context;
import androidx.multidex.MultiDexApplication;

import com.didi.sdk.onehotpatch.ONEPatchFacade;

import java.lang.reflect.Method;

public class DriverApplication extends MultiDexApplication {

    private static final String APP_CLASS_NAME = "com.mivalio.alvilix.driver.App";

    @Override
    public void onCreate() {
        super.onCreate();
        invokeAppMethod(APP_CLASS_NAME, "onCreate");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ONEPatchFacade.launch(this);
        invokeAppMethod(APP_CLASS_NAME, "attachBaseContext");
    }

    private void invokeAppMethod(String className, String methodName) {
        // Each call makes a new instance, so the target class needs a no-argument constructor and
        // a one-Application-parameter method; any failure is rethrown unchecked and stops startup.
        try {
            Class<?> appClz = Class.forName(className, true, getClassLoader());
            Object appInst = appClz.newInstance();
            Method method = appClz.getDeclaredMethod(methodName, Application.class);
            method.setAccessible(true);
            method.invoke(appInst, this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
