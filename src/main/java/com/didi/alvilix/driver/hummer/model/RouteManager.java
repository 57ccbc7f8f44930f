/*
 * Lazily created single store of navigation routes plus a selected index. addAll replaces the list
 * by clearing it and wrapping each plan in a NaviPath, and clear also resets the selection to 0.
 * Lookups fall back to the first route when an index is too large, and to null or 0 when the list
 * is empty. getRoutes returns the live list, so changes to it affect this store.
 */
package com.didi.alvilix.driver.hummer.model;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.ArrayList;
import java.util.List;

@KeepClassMember
public class RouteManager {
    private static RouteManager mInstance;
    private List<NaviPath> routes = new ArrayList<>();
    private int selectIndex;

    public static RouteManager get() {
        if (mInstance == null) {
            mInstance = new RouteManager();
        }
        return mInstance;
    }

    private RouteManager() {
    }

    public void addAll(List<NavigationPlanDescriptor> paths) {
        clear();
        for (NavigationPlanDescriptor path : paths) {
            routes.add(new NaviPath(path));
        }
    }

    public void addRoute(NaviPath path) {
        this.routes.add(path);
    }

    public void clear() {
        routes.clear();
        selectIndex = 0;
    }

    public List<NaviPath> getRoutes() {
        return routes;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public NaviPath getSelectRoute() {
        // An index past the end falls back to route 0. For example, with 2 routes and selectIndex
        // 5 the first route is returned.
        if (routes.size() > selectIndex) {
            return routes.get(selectIndex);
        } else {
            if (routes.size() > 0) {
                return routes.get(0);
            }  else {
                return null;
            }
        }
    }

    public void setSelectRoute(long routeId){
        // An unknown routeId selects index 0, because getRouteIndex returns 0 when nothing
        // matches.
        selectIndex = getRouteIndex(routeId);
    }

    public long getRouteId(int index) {
        if (routes.size() > index) {
            return routes.get(index).routeId;
        } else {
            if (routes.size() > 0) {
                return routes.get(0).routeId;
            } else {
                return 0;
            }
        }
    }

    public int getRouteIndex(long routeId){
        for (int i = 0; i < routes.size(); i++) {
            if(routeId == routes.get(i).routeId){
                return i;
            }
        }
        // No match returns 0, the same value as a match on the first route, so callers cannot tell
        // the two cases apart.
        return 0;
    }
}
