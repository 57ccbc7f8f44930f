/*
 * Has one method per object that NavCreater hands out: a simulate creator built from a plan
 * descriptor, and four objects built from an Android Context. NavCreater calls createNaviWrapper
 * on the factory found under key 2 and the other methods on its default factory.
 */
package com.didi.navi.outer;

import android.content.Context;

import com.didi.map.travel.DriverController;
import com.didi.map.travel.PassengerController;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didi.navi.outer.wrapper.NavigationSimulateCreator;

public interface NavFactory {

    NavigationSimulateCreator createSimulateCreator(NavigationPlanDescriptor descriptor);

    NavigationWrapper createNavigationWrapper(Context context);

    PassengerController createPassengerController(Context context);

    DriverController createDriverController(Context context);

    INaviWrapper createNaviWrapper(Context context);
}
