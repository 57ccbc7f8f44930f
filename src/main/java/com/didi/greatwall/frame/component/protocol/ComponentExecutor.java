/*
 * Static helpers that move a Component through its lifecycle. create calls component.start with
 * the context, params and listener. start, resume, pause and stop forward only to components that
 * implement ThemeComponent, while destroy calls onDestroy on any component. Every helper returns
 * quietly on a null component, so callers can pass a component that may be missing. The combined
 * helpers fix the call order: startAndResume runs onStart before onResume, and stopAndDestroy runs
 * onStop before onDestroy.
 */
package com.didi.greatwall.frame.component.protocol;

import android.content.Context;
import android.os.Bundle;

import com.didi.greatwall.protocol.Component;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.greatwall.protocol.ThemeComponent;

/**
 * 组件生命周期执行器
 */
public class ComponentExecutor {

    public static void start(Component component) {
        if (component == null) {
            return;
        }
        // A plain Component has no start hook here; only a ThemeComponent receives onStart.
        if (component instanceof ThemeComponent) {
            ((ThemeComponent) component).onStart();
        }
    }

    public static void resume(Component component) {
        if (component == null) {
            return;
        }
        if (component instanceof ThemeComponent) {
            ((ThemeComponent) component).onResume();
        }
    }

    public static void pause(Component component) {
        if (component == null) {
            return;
        }
        if (component instanceof ThemeComponent) {
            ((ThemeComponent) component).onPause();
        }
    }

    public static void stop(Component component) {
        if (component == null) {
            return;
        }
        if (component instanceof ThemeComponent) {
            ((ThemeComponent) component).onStop();
        }
    }


    /**
     * 组件创建
     */
    public static void create(Component component, Context context, Bundle params, ComponentListener listener) {

        if (component != null) {
            component.start(context, params, listener);
        }
    }

    /**
     * 启动执行
     */
    public static void startAndResume(Component current) {
        start(current);
        resume(current);
    }

    /**
     * 组件结束执行
     */
    public static void pauseAndStop(Component current) {
        pause(current);
        stop(current);
    }

    /**
     * 组件销毁
     */
    public static void destroy(Component current) {
        if (current != null) {
            current.onDestroy();
        }
    }

    public static void stopAndDestroy(Component current) {
        stop(current);
        destroy(current);
    }
}
