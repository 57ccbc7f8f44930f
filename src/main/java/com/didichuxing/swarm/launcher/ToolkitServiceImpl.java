/*
 * Implements the toolkit service by keeping overlay views attached to whichever activity is in the
 * foreground. Views added through the delegate go to the window manager and are also recorded
 * there; on each resume the recorded views are added to the resumed activity's content, and on
 * each pause they are detached again. The foreground activity is tracked between those two
 * callbacks. Show and hide post their visibility changes to the main looper, so callers on any
 * thread reach the views on the UI thread.
 */
package com.didichuxing.swarm.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.WindowManager;

import com.didichuxing.swarm.toolkit.ToolkitService;

import java.util.Map;

import org.osgi.framework.launch.Framework;

/**
 * 提供工具包实现的类。非公开类
 */
class ToolkitServiceImpl implements ToolkitService
{
    public final Application application;
    
    public final Framework framework;

    public final Handler handler;

    public final ViewManagerDelegate delegate;
    
    /**
     * Null before the first resume and between a pause and the next resume.
     */
    public Activity currentActivity;
    
    /**
     * 构造函数
     */
    public ToolkitServiceImpl( Application application, Framework framework ){
        this.application = application;
        this.framework = framework;
        // Bound to the main looper so runnables posted by show and hide run on the UI thread
        // whatever thread calls them.
        this.handler = new Handler(Looper.getMainLooper());
        // Window service of the application; views added through the delegate reach it directly.
        this.delegate = new ViewManagerDelegate((WindowManager) application.getSystemService(Context.WINDOW_SERVICE));

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity target) {
                currentActivity = target;

                // Each recorded view is added with its stored layout parameters, in the order it
                // was first recorded, since the map is linked.
                for (Map.Entry<View, ViewGroup.LayoutParams> entry : delegate)
                    target.addContentView(entry.getKey(), entry.getValue());
            }

            @Override
            public void onActivityPaused(Activity target) {
                // Detaching on pause lets the next resumed activity add the same views again, as a
                // view can have only one parent at a time.
                for (Map.Entry<View, ViewGroup.LayoutParams> entry : delegate) {
                    View view = entry.getKey();
                    ((ViewGroup) view.getParent()).removeView(view);
                }

                currentActivity = null;
            }
            
            @Override
            public void onActivityCreated(Activity target, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(Activity target) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity target, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity target) {
            }

            @Override
            public void onActivityStopped(Activity target) {
            }
        });
    }
    
    @Override
    public ViewManager getViewManager(){
        return delegate;
    }

    public Application getApplication() {
        return application;
    }

    @Override
    public Activity getActivity() {
        return currentActivity;
    }

    @Override
    public void hide() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                delegate.hideViews();
            }
        });
    }

    @Override
    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                delegate.showViews();
            }
        });
    }
}
