/*
 * Receives each detection result together with the frame bytes it was computed from.
 */
package com.didi.safety.onesdk.callback.detection;

import com.didichuxing.alphaonesdk.databean.DetectResultBean;

public interface DetectListener {

    void onDetectResult(byte[] frame, DetectResultBean detectResult);

}
