/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's functions. With no engine behind them an action answers NG_RET_FAIL, a count or value
 * 0 (a route id ZERO), a create call a handle with nothing behind it, and nothing is filled in or
 * handed on to a callback, but the route answer's data: an order answering NG_RET_FAIL with no route.
 */
package com.didi.hawiinav.swig;

public class swig_hawiinav_didi {
    public static void LogJavaConfig(int a0, String a1) {
    }

    public static SWIGTYPE_p_void Nav_CreatePbParser(byte[] a0, int a1, int a2) {
        return new SWIGTYPE_p_void();
    }

    public static void Nav_DestroyPbParser(SWIGTYPE_p_void a0) {
    }

    /** No engine reads the answer: the data handed out is an order with NG_RET_FAIL and no route. */
    public static void Nav_GetPbData(SWIGTYPE_p_void a0, RGPbData_t_pp a1) {
        RGOrderPbData_t order = new RGOrderPbData_t();
        order.setRet_code(swig_hawiinav_didiConstants.NG_RET_FAIL);
        order.setTrafficEvent(new SWIGTYPE_p_unsigned_char(new int[0]));
        order.setExtendData(new SWIGTYPE_p_unsigned_char(new int[0]));
        RGPbData_t data = new RGPbData_t();
        data.setOrderPbData(order);
        data.setNgInfos(new RGNaviGuidePbData_t());
        a1.assign(data);
    }

    public static void RG_AddNewRouteData(SWIGTYPE_p_void a0, byte[] a1, int a2, int a3, int a4, int a5) {
    }

    public static void RG_AddNewRouteDataV2(SWIGTYPE_p_void a0, SWIGTYPE_p_void a1, int a2) {
    }

    public static void RG_AddRouteSelectBroadcast(SWIGTYPE_p_void a0, String a1) {
    }

    public static void RG_AddSafeNotifyInfo(SWIGTYPE_p_void a0, RGSafeNotifyInfo_t a1) {
    }

    public static int RG_CalculateIntersectionOfCurrentRoute(SWIGTYPE_p_void a0, RGGeoPoint_t a1, RGGeoPoint_t a2, int a3, RGMapRoutePoint_t a4, int[] a5) {
        return swig_hawiinav_didiConstants.NG_RET_FAIL;
    }

    public static void RG_ClearTemporaryVoice(SWIGTYPE_p_void a0, RGTemporaryVoiceTypeEnum a1) {
    }

    public static int RG_ClearTrafficIconPoints(SWIGTYPE_p_void a0, java.math.BigInteger a1) {
        return swig_hawiinav_didiConstants.NG_RET_FAIL;
    }

    public static void RG_CloseCurrentMjo(SWIGTYPE_p_void a0) {
    }

    public static SWIGTYPE_p_void RG_Create(RGCreatPara_t a0) {
        return new SWIGTYPE_p_void();
    }

    public static void RG_Destroy(SWIGTYPE_p_void a0) {
    }

    public static int RG_DistanceBetweenPoints(RGGeoPoint_t a0, RGGeoPoint_t a1) {
        return 0;
    }

    public static void RG_DistanceOfTwoRoutePoint_Wrap(SWIGTYPE_p_void a0, double a1, double a2, int a3, int a4, double a5, double a6, int a7, double a8, int[] a9) {
    }

    public static int RG_ExclusiveSelectRoute(SWIGTYPE_p_void a0, java.math.BigInteger a1, RGSelectRouteTypeEnum a2) {
        return swig_hawiinav_didiConstants.NG_RET_FAIL;
    }

    public static int RG_GetActiveLargeMapDistances(SWIGTYPE_p_void a0, int[] a1, int[] a2) {
        return swig_hawiinav_didiConstants.NG_RET_FAIL;
    }

    public static void RG_GetArrvieInfo(SWIGTYPE_p_void a0, RGBIArrvie_t a1) {
    }

    public static java.math.BigInteger RG_GetBestRouteId(SWIGTYPE_p_void a0) {
        return java.math.BigInteger.ZERO;
    }

    public static void RG_GetCanRouteBubbleTag(SWIGTYPE_p_void a0, java.math.BigInteger a1, int[] a2, ng_char_pp a3) {
    }

    public static void RG_GetCanRouteIds(SWIGTYPE_p_void a0, int[] a1, ng_uint64_pp a2) {
    }

    public static int RG_GetCurActiveDisplayItem(SWIGTYPE_p_void a0, RGDIKindEnum a1, int a2, RGDIInfo_t a3) {
        return swig_hawiinav_didiConstants.NG_RET_FAIL;
    }

    public static int RG_GetCurActiveDisplayItemCnt(SWIGTYPE_p_void a0, RGDIKindEnum a1) {
        return 0;
    }

    public static java.math.BigInteger RG_GetCurRouteId(SWIGTYPE_p_void a0) {
        return java.math.BigInteger.ZERO;
    }

    public static void RG_GetDistanceToTerminalPoint(SWIGTYPE_p_void a0, java.math.BigInteger a1, long[] a2) {
    }

    public static int RG_GetEtaEdaToIdxDestination(SWIGTYPE_p_void a0, int a1, int[] a2, int[] a3) {
        return swig_hawiinav_didiConstants.NG_RET_FAIL;
    }

    public static void RG_GetEtas(SWIGTYPE_p_void a0, java.math.BigInteger a1, int[] a2, RGRemainTime_t_pp a3) {
    }

    public static void RG_GetGpsHealth(SWIGTYPE_p_void a0, GpsHealth_t a1) {
    }

    public static void RG_GetLastMatchedDisplayDestinationItem(SWIGTYPE_p_void a0, RGDIInfo_t a1) {
    }

    public static void RG_GetLastMatchedDisplayIntersectionItem(SWIGTYPE_p_void a0, RGDIInfo_t a1) {
    }

    public static void RG_GetLastMatchedSucessPoint(SWIGTYPE_p_void a0, java.math.BigInteger a1, RGGPSPoint_t a2) {
    }

    public static void RG_GetLinkBriefs(SWIGTYPE_p_void a0, java.math.BigInteger a1, int[] a2, LinkBrief_t_pp a3) {
    }

    public static void RG_GetMapPoints(SWIGTYPE_p_void a0, java.math.BigInteger a1, int[] a2, RGGeoPoint_t_pp a3) {
    }

    public static void RG_GetMarkerSections(SWIGTYPE_p_void a0, java.math.BigInteger a1, int[] a2, RGMarkerSection_t_pp a3) {
    }

    public static void RG_GetMarkers(SWIGTYPE_p_void a0, java.math.BigInteger a1, int[] a2, RGDIMarker_t_pp a3) {
    }

    public static int RG_GetMatchedPoint(SWIGTYPE_p_void a0, java.math.BigInteger a1, RGGPSPoint_t a2) {
        return swig_hawiinav_didiConstants.NG_RET_FAIL;
    }

    public static void RG_GetMatchedRouteInfo(SWIGTYPE_p_void a0, RGMatchedRouteInfo_t a1) {
    }

    public static void RG_GetMjoLinkData(SWIGTYPE_p_void a0, java.math.BigInteger a1, int[] a2, RGMJOLinkModel_t_pp a3) {
    }

    public static int RG_GetNavVersion() {
        return 0;
    }

    public static int RG_GetNextActionVoiceContent(SWIGTYPE_p_void a0, ng_wchar_pp a1, RGQueryActionVoiceTypeEnum a2) {
        return swig_hawiinav_didiConstants.NG_RET_FAIL;
    }

    public static void RG_GetNextMatchedDisplayIntersectionItem(SWIGTYPE_p_void a0, RGDIInfo_t a1) {
    }

    public static int RG_GetPreviousMatchedDisplayIntersectionItem(SWIGTYPE_p_void a0, RGDIInfo_t a1) {
        return swig_hawiinav_didiConstants.NG_RET_FAIL;
    }

    public static void RG_GetReasonIcons(SWIGTYPE_p_void a0, java.math.BigInteger a1, int[] a2, RGReasonForUnreasonableRoute_t_pp a3) {
    }

    public static void RG_GetRoadNames(SWIGTYPE_p_void a0, java.math.BigInteger a1, int[] a2, RGRoadName_t_pp a3) {
    }

    public static int RG_GetRouteEventType(SWIGTYPE_p_void a0, java.math.BigInteger a1) {
        return 0;
    }

    public static void RG_GetRouteJamCost(SWIGTYPE_p_void a0, java.math.BigInteger a1, long[] a2) {
    }

    public static int RG_GetRouteSavingTime(SWIGTYPE_p_void a0, java.math.BigInteger a1) {
        return 0;
    }

    public static void RG_GetRouteTags(SWIGTYPE_p_void a0, java.math.BigInteger a1, int[] a2, RGRouteTag_t_pp a3) {
    }

    public static void RG_GetRouteType(SWIGTYPE_p_void a0, int[] a1) {
    }

    public static void RG_GetToastInfos(SWIGTYPE_p_void a0, java.math.BigInteger a1, int[] a2, RGToastInfo_t_pp a3) {
    }

    public static void RG_GetTrafficInfo(SWIGTYPE_p_void a0, java.math.BigInteger a1, RGTrafficInfo_t a2) {
    }

    public static int RG_GetTrafficLightIdxOfCurVehicleFront(SWIGTYPE_p_void a0, java.math.BigInteger a1) {
        return 0;
    }

    public static void RG_GetTrafficLights(SWIGTYPE_p_void a0, java.math.BigInteger a1, int[] a2, RGMapRoutePoint_t_pp a3) {
    }

    public static void RG_GetTrafficLightsCnt(SWIGTYPE_p_void a0, java.math.BigInteger a1, long[] a2, boolean a3) {
    }

    public static void RG_GetTrafficLines(SWIGTYPE_p_void a0, java.math.BigInteger a1, int[] a2, RGTrafficLine_t_pp a3) {
    }

    public static void RG_GetTrafficTime(SWIGTYPE_p_void a0, java.math.BigInteger a1, long[] a2) {
    }

    public static void RG_GetTtsToAiServer(SWIGTYPE_p_void a0, ng_wchar_pp a1) {
    }

    public static void RG_GetTunnelGeoPoints(SWIGTYPE_p_void a0, java.math.BigInteger a1, int[] a2, TunnelGeoInfo_t_pp a3) {
    }

    public static void RG_InsertTemporaryVoice(SWIGTYPE_p_void a0, RGTemporaryVoice_t a1) {
    }

    public static void RG_IsHaveMJOEvent(SWIGTYPE_p_void a0, java.math.BigInteger a1, boolean[] a2) {
    }

    public static boolean RG_IsVehicleInJamSection(SWIGTYPE_p_void a0, RGMapRoutePoint_t a1) {
        return false;
    }

    public static int RG_MannalVoice(SWIGTYPE_p_void a0) {
        return swig_hawiinav_didiConstants.NG_RET_FAIL;
    }

    public static int RG_NonExclusiveSelectRoute(SWIGTYPE_p_void a0, java.math.BigInteger a1, RGSelectRouteTypeEnum a2) {
        return swig_hawiinav_didiConstants.NG_RET_FAIL;
    }

    public static void RG_NotifyAppAction(SWIGTYPE_p_void a0, RGAppActionType a1) {
    }

    public static int RG_OpeningVoice(SWIGTYPE_p_void a0, RGGPSPoint_t a1, RGVISentenceScenceEnum a2) {
        return 0;
    }

    public static SWIGTYPE_p_void RG_PG_CreateVPHandler(int a0) {
        return new SWIGTYPE_p_void();
    }

    public static void RG_PG_DestroyVPHandler(SWIGTYPE_p_void a0) {
    }

    public static int RG_PG_DistanceTwoPoint(SWIGTYPE_p_void a0, RGMapRoutePoint_t a1, RGGeoPoint_t a2) {
        return 0;
    }

    public static int RG_PG_Match(SWIGTYPE_p_void a0, RGGPSPoint_t a1, RGGPSPoint_t a2) {
        return swig_hawiinav_didiConstants.NG_RET_FAIL;
    }

    public static void RG_PG_SetMJOMode(SWIGTYPE_p_void a0, boolean a1) {
    }

    public static void RG_PG_SetRoute(SWIGTYPE_p_void a0, RGGeoPoint_t a1, int a2) {
    }

    public static int RG_PassViaPoint(SWIGTYPE_p_void a0) {
        return swig_hawiinav_didiConstants.NG_RET_FAIL;
    }

    public static void RG_RGGeoPoints2LatLngs(long a0, long a1, java.util.ArrayList a2) {
    }

    public static void RG_SetAccidentDialogState(SWIGTYPE_p_void a0, java.math.BigInteger a1, boolean a2, boolean a3) {
    }

    public static void RG_SetAvoidJamType(SWIGTYPE_p_void a0, RGAvoidJamTypeEnum a1) {
    }

    public static void RG_SetBriefVoiceInfo(SWIGTYPE_p_void a0, RGVoicePlayModeEnum a1, String a2) {
    }

    public static void RG_SetCameraDisplayStyle(SWIGTYPE_p_void a0, RGCameraDisplayStyle a1) {
    }

    public static void RG_SetCommonParams(SWIGTYPE_p_void a0, RGNaviCommonParams_t a1) {
    }

    public static int RG_SetDayNightMode(SWIGTYPE_p_void a0, RGZoneDayNightMode a1) {
        return swig_hawiinav_didiConstants.NG_RET_FAIL;
    }

    public static void RG_SetFunctionControlParams(SWIGTYPE_p_void a0, RGFunctionControlParams_t a1) {
    }

    public static void RG_SetGPSPointWrap(SWIGTYPE_p_void a0, RGGPSPoint_t a1, RGGPSPoint_t a2, int[] a3) {
    }

    public static int RG_SetGpsWeak(SWIGTYPE_p_void a0, boolean a1) {
        return swig_hawiinav_didiConstants.NG_RET_FAIL;
    }

    public static int RG_SetGuideType(SWIGTYPE_p_void a0, int a1) {
        return swig_hawiinav_didiConstants.NG_RET_FAIL;
    }

    public static void RG_SetMjoEnable(SWIGTYPE_p_void a0, boolean a1) {
    }

    public static void RG_SetPageType(SWIGTYPE_p_void a0, RGPageTypeEnum a1) {
    }

    public static void RG_SetRejectAvoidJam(SWIGTYPE_p_void a0, boolean a1) {
    }

    public static int RG_SetRgData(SWIGTYPE_p_void a0, byte[] a1, int a2, int a3, int a4, boolean a5, java.math.BigInteger a6, RGGPSPoint_t a7, boolean a8) {
        return swig_hawiinav_didiConstants.NG_RET_FAIL;
    }

    public static int RG_SetRgDataV2(SWIGTYPE_p_void a0, SWIGTYPE_p_void a1, boolean a2, java.math.BigInteger a3, RGGPSPoint_t a4, boolean a5) {
        return swig_hawiinav_didiConstants.NG_RET_FAIL;
    }

    public static void RG_SetRouteRequestOption(SWIGTYPE_p_void a0, RGRouteRequestOption_t a1) {
    }

    public static void RG_SetSystemTimeValid(SWIGTYPE_p_void a0, boolean a1) {
    }

    public static void RG_SetTrafficAccidentOption(SWIGTYPE_p_void a0, boolean a1, boolean a2) {
    }

    public static void RG_SetTrafficAccidentConfig(SWIGTYPE_p_void a0, RGAccidentConfig_t a1) {
    }

    public static int RG_SetTrafficIconPoints(SWIGTYPE_p_void a0, java.math.BigInteger a1, int a2, RGTrafficIconPoint_t a3) {
        return swig_hawiinav_didiConstants.NG_RET_FAIL;
    }

    public static void RG_SetTrafficJamDialogState(SWIGTYPE_p_void a0, int a1, boolean a2) {
    }

    public static void RG_SetTrafficStatus(SWIGTYPE_p_void a0, byte[] a1, int a2, int a3) {
    }

    public static void RG_SetVPMode(SWIGTYPE_p_void a0, VPMode_t a1) {
    }

    public static void RG_SetVoiceAssistantState(SWIGTYPE_p_void a0, RGVoiceAssistantStateEnum a1) {
    }

    public static void RG_SetVoiceOnLineComposeInfo(SWIGTYPE_p_void a0, RGVoiceOnLineComposePara_t a1) {
    }

    public static void RG_SetVpAccLimit(int a0) {
    }

    public static void RG_SetVpOutWayDis(int a0) {
    }

    public static void RG_SwitchVoicePkg(SWIGTYPE_p_void a0, String a1) {
    }

    public static int RG_TryAppendBigProtobufDataV2(SWIGTYPE_p_void a0, SWIGTYPE_p_void a1, boolean a2, java.math.BigInteger a3, RGGPSPoint_t a4, boolean a5) {
        return swig_hawiinav_didiConstants.NG_RET_FAIL;
    }

    public static int RG_UpdateApolloPara() {
        return swig_hawiinav_didiConstants.NG_RET_FAIL;
    }

    public static void RG_UpdateOnlyEtas(SWIGTYPE_p_void a0, int a1, RGTrafficEtasInfo_t a2) {
    }

    public static void RG_UpdateTrafficEtas(SWIGTYPE_p_void a0, java.math.BigInteger a1, int a2, int[] a3) {
    }

    public static void SetApolloCallBack(long a0) {
    }

    public static byte[] cdata_UShort(SWIGTYPE_p_unsigned_short a0, int a1) {
        // Copies the UTF-16 units the pointer holds as little-endian bytes, as SWIG's cdata does.
        int count = Math.min(a1, a0.values.length);
        byte[] bytes = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            bytes[2 * i] = (byte) a0.values[i];
            bytes[2 * i + 1] = (byte) (a0.values[i] >> 8);
        }
        return bytes;
    }

    public static int getPbVersionFromNative() {
        return 0;
    }

    public static void rg_api_SetReadyToAddRouteCallback(SWIGTYPE_p_void a0, boolean a1) {
    }

    public static void rg_api_SetSimTickCountCallback(boolean a0) {
    }

    public static void rg_api_SimTickCountIncrease() {
    }

    public static void rg_api_setcallback(SWIGTYPE_p_void a0, rg_api_callback a1) {
    }
}
