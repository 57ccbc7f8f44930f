package com.didichuxing.tracklib;

import java.util.Map;

/**
 * The environment the host app points the tracker at: the KOP gateway's URL and the extra
 * headers every KOP request carries.
 */
public interface IEnvContext {
    String getUrlKop();

    Map<String, String> getKopHeaders();
}
