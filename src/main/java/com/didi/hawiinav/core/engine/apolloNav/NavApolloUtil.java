/*
 * registerCallBack passes the shared NavApolloImp's native pointer to the native layer; the static
 * field keeps that instance reachable.
 */
package com.didi.hawiinav.core.engine.apolloNav;

import com.didi.hawiinav.swig.swig_hawiinav_didi;

public class NavApolloUtil {

    public static NavApolloImp callBack = new NavApolloImp();

    public static void registerCallBack() {
        swig_hawiinav_didi.SetApolloCallBack(callBack.getNativePointor());
    }

}
