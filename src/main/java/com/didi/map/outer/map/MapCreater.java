/*
 * Builds the DidiMap implementation by reflection: it loads a fixed class name and calls its
 * (MapView, Context) constructor. Any failure, such as a missing class or a missing or throwing
 * constructor, is printed or reported and yields null, so callers of getDidiMap get null instead
 * of an exception.
 */
package com.didi.map.outer.map;

import android.content.Context;

import com.didi.util.CrashTryCatcher;

import java.lang.reflect.Constructor;

/**
 * 创建一个类的工具类
 */
public class MapCreater {
    /**
     * Private constructor: the class is only used through its static methods.
     */
    private MapCreater() {

    }


    public static DidiMap getDidiMap(Context context,MapView mapView){
        Object didiMap = null;
        try {
            didiMap = getInstance("com.didi.map.outer.map.DidiMap_V1",
                    new Class[]{MapView.class, Context.class},new Object[]{mapView,context});
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return (DidiMap) didiMap;
    }


    private static Object getInstance(String className, Class[] classType, Object[] objects) throws ClassNotFoundException {
        Object object=null;
        Class cls = loadClassNoException(className);
        if(cls == null){
            return null;
        }
        try {
            // The parameter types must match the declared constructor exactly and in this order.
            // getDeclaredConstructor also finds non-public constructors.
            Constructor cons = cls.getDeclaredConstructor(classType);
            object = cons.newInstance(objects);
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return object;
    }

    /**
     * Returns null instead of throwing when the class cannot be loaded.
     */
    private static Class loadClassNoException(String className) {
        Class cls = null;
        try {
            cls = Class.forName(className);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cls;
    }
}
