/*
 * Plug-in chosen by URL prefix that writes rewritten event fields into a supplied map.
 */
package com.didiglobal.carrot.omg;

import java.util.Map;

public interface ICarrotInterceptor {

    String getUrlPrefix();

    void transformEvent(String strUrl, Map<String, Object> netEvents);
}
