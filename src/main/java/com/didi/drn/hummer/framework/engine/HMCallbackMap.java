package com.didi.drn.hummer.framework.engine;

import java.util.Map;

/**
 * A callback that receives one map (an error or a result) from a native service.
 */
public interface HMCallbackMap {
    Object call(Map<String, Object> map);
}
