/*
 * Contract for sending one tracking event with its id, name and parameter map.
 */
package com.didi.daijia.driver.drn.turbomodules.blame;

import java.util.Map;

public interface BlameService {
    void track(String eventId, String evetName, Map<String, Object> params);
}
