package com.didi.map.outer.map;

import java.lang.reflect.Method;

/**
 * The map's debug panel: texts the navigation pushes to it while it runs. The panel itself comes
 * with the debug kit (map.debugview.MapDebugView, as with {@link MapDebugKit}); where the kit is
 * not in the app, a text goes nowhere.
 */
public final class MapDebugView {

    private static final String KIT_VIEW = "map.debugview.MapDebugView";

    private MapDebugView() {
    }

    public static void pushDebugText(String text) {
        invoke("pushDebugText", text);
    }

    /** The time the traffic data stays valid, in its own line of the panel. */
    public static void showTTLTimeInfo(String text) {
        invoke("showTTLTimeInfo", text);
    }

    private static void invoke(String name, String text) {
        try {
            Method method = Class.forName(KIT_VIEW).getMethod(name, String.class);
            method.invoke(null, text);
        } catch (ClassNotFoundException e) {
            // no debug kit in this app
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
}
