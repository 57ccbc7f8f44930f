/*
 * Hands FusionEngine.g the name DRTCVOIPJSBridgeModule together with its module class.
 */
package com.didichuxing.mlcp.drtc.sdk;

import com.didi.onehybrid.FusionEngine;

public class DRTCFusionExport {
    public static void DRTCFusionExportModule(){
        FusionEngine.g("DRTCVOIPJSBridgeModule", DRTCVOIPJSBridgeModule.class);
    }
}
