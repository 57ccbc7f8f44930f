/*
 * Hands each tracking event unchanged to BlameTracker, with no fields added and nothing filtered.
 */
package com.didi.daijia.driver.drn.turbomodules.blame;

import com.didi.alvilix.driver.base.blame.BlameTracker;

import java.util.Map;

public class BlameServiceImpl implements BlameService {
    @Override
    public void track(String eventId, String evetName, Map<String, Object> params) {
        BlameTracker.track(eventId, evetName, params);
    }
}
