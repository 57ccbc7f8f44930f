/*
 * Builds navigation objects through a registry of NavFactory instances keyed by an integer. Each
 * create method first loads known implementation classes by name so that their static setup can
 * run, then picks a factory. The default lookup uses the key in NavigationWrapperUtil.logLevel and
 * the navi lookup uses key 2; both fall back to whichever entry the map iterates first. Every
 * create method returns null when no factory is registered.
 */
package com.didi.navi.outer;

import android.content.Context;

import com.didi.map.travel.DriverController;
import com.didi.map.travel.PassengerController;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didi.navi.outer.wrapper.NavigationSimulateCreator;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NavCreater {

    /**
     * The map is filled through registerFactory, or by direct puts since it is public; a later
     * registration under the same key replaces the earlier one.
     */
    public static final Map<Integer, NavFactory> factories = new HashMap<>(2);

    public static NavFactory getDefaultFactory() {
        loadNavImplementations();
        NavFactory ret = factories.get(NavigationWrapperUtil.logLevel);
        if (ret == null) {
            // Fall back to the first registered factory and remember its key
            Set<Map.Entry<Integer, NavFactory>> entries = factories.entrySet();
            Iterator<Map.Entry<Integer, NavFactory>> iterator = entries.iterator();
            if (entries.size() == 0 || iterator == null) {
                return null;
            }
            // Which entry comes first follows HashMap iteration order, not the order in which
            // factories were registered.
            Map.Entry<Integer, NavFactory> next = iterator.next();
            // Writing the key back lets later calls find the factory on the first lookup, and it
            // also changes NavigationWrapperUtil.logLevel for every other reader of that field.
            NavigationWrapperUtil.logLevel = next.getKey();
            ret = next.getValue();
        }
        return ret;
    }

    public static void loadNavImplementations() {
        loadClassQuietly("com.didi.hawiinav.outer.navigation.NavigationWrapper_V2");
        loadClassQuietly("com.didi.hawiinav.outer.navigation.NaviWrapper");
    }

    /**
     * Class.forName loads and initializes the class, running its static initializers. A missing
     * class is printed and ignored, while an Error thrown during initialization is not an
     * Exception and so passes through.
     */
    public static void loadClassQuietly(String impl) {
        try {
            Class.forName(impl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void registerFactory(int level, NavFactory factory) {
        factories.put(level, factory);
    }

    /**
     * This is the same lookup as getDefaultFactory but with the fixed key 2, and its fallback
     * leaves NavigationWrapperUtil.logLevel unchanged.
     */
    public static NavFactory getNaviFactory() {
        loadNavImplementations();
        NavFactory ret = factories.get(2);
        if (ret == null) {
            Set<Map.Entry<Integer, NavFactory>> entries = factories.entrySet();
            Iterator<Map.Entry<Integer, NavFactory>> iterator = entries.iterator();
            if (entries.size() == 0 || iterator == null) {
                return null;
            }
            ret = iterator.next().getValue();
        }
        return ret;
    }

    public static NavigationSimulateCreator createSimulateCreator(NavigationPlanDescriptor descriptor) {
        NavFactory factory = getDefaultFactory();
        if (factory != null) {
            return factory.createSimulateCreator(descriptor);
        }
        return null;
    }

    public static NavigationWrapper createNavigationWrapper(Context context) {
        NavFactory factory = getDefaultFactory();
        if (factory != null) {
            return factory.createNavigationWrapper(context);
        }
        return null;
    }

    public static PassengerController createPassengerController(Context context) {
        NavFactory factory = getDefaultFactory();
        if (factory != null) {
            return factory.createPassengerController(context);
        }
        return null;
    }

    public static DriverController createDriverController(Context context) {
        NavFactory factory = getDefaultFactory();
        if (factory != null) {
            return factory.createDriverController(context);
        }
        return null;
    }

    public static INaviWrapper createNaviWrapper(Context context) {
        NavFactory factory = getNaviFactory();
        if (factory != null) {
            return factory.createNaviWrapper(context);
        }
        return null;
    }
}
