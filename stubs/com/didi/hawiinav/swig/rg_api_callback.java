/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that
 * can't be had here). The engine's event callback: the engine would call onNaviEvent with an event,
 * its result code, message and data, and the RGCallback_ methods as guidance happens (a route
 * discarded or ready to add, slope and VDR link info, traffic lights placed, a voice, a behaviour, a
 * display item, voices lost, an analysis log); the base handles none and answers 0. With no engine
 * nothing calls them.
 */
package com.didi.hawiinav.swig;

public class rg_api_callback {

    public boolean onNaviEvent(int type, int retCode, String eventMsg, byte[] eventData) {
        return false;
    }

    public int RGCallback_OnDiscardRoute(RGDiscardRouteReason reason) {
        return 0;
    }

    public int RGCallback_ReadyToAddRoute(int reason, byte[] jsonStr, boolean isShown) {
        return 0;
    }

    public int RGCallback_SlopeInfo(RGSlopeInfo_t slopeInfo) {
        return 0;
    }

    public int RGCallback_VDRInfo(VDRLinkInfo_t linkInfo, int state) {
        return 0;
    }

    public int RGCallback_OnTrafficLightsPosUpdated(int routeID) {
        return 0;
    }

    public int RGCallback_VoiceHappen(SWIGTYPE_p_unsigned_short playText, byte[] voiceContent, RGVIPrefixKindEnum prefixKind,
                                      RGVoicePriorityEnum priority, RGVoiceTargetKindEnum targetKind, RGVoicePlayOption_t playOption) {
        return 0;
    }

    public int RGCallback_BehaviorHappen(RGBIInfo_t biInfo) {
        return 0;
    }

    public int RGCallback_DisplayHappen(RGDIInfo_t diInfo, byte[] datas, RGDisplayItemHappenKind kind) {
        return 0;
    }

    public int RGCallback_LostVoicesInfo(RGLostVoiceInfoToSever_t voiceInfoToSever) {
        return 0;
    }

    public int RGCallback_AnalysisLog(byte[] type, SWIGTYPE_p_p_char logKeys, SWIGTYPE_p_p_char logValues, byte[] msg, SWIGTYPE_p_unsigned_short paramsStr) {
        return 0;
    }
}
