/*
 * Wraps one native route-guidance engine reached through SWIG bindings in swig_hawiinav_didi, and
 * keeps the engine's opaque handle in nativeHandle from initEngine until destroy. Most instance
 * methods are synchronized, call MainThreadChecker first, and forward to a native function with
 * that handle. Query methods share one pattern: a one-slot int array and a pointer-to-pointer
 * holder act as out-parameters, the native side fills in a count and an array address, and the
 * Java side wraps that address as a SWIG array and converts each item, turning engine coordinates
 * into LatLng through MercatorUtils. Static helpers turn native char, 16-bit and int buffers into
 * Java bytes and strings. Some state lives only in fields here: mjoLinkIds is filled by
 * getMjoLinkInfos and read by indexOfMjoLinkId, and mjoEnable gates hasMjoEvent.
 */
package com.didi.hawiinav.core.model.car;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.model.MercatorLatLng;
import com.didi.hawiinav.core.model.NavigationJniCbk;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.search.RouteParser;
import com.didi.hawiinav.route.util.DistanceToStringUtil;
import com.didi.hawiinav.swig.GpsHealth_t;
import com.didi.hawiinav.swig.LinkBrief_t;
import com.didi.hawiinav.swig.LinkBrief_tArray;
import com.didi.hawiinav.swig.LinkBrief_t_pp;
import com.didi.hawiinav.swig.RGAISafeStrategyEnum;
import com.didi.hawiinav.swig.RGAccidentConfig_t;
import com.didi.hawiinav.swig.RGAppActionType;
import com.didi.hawiinav.swig.RGAvoidJamTypeEnum;
import com.didi.hawiinav.swig.RGBIArrvie_t;
import com.didi.hawiinav.swig.RGCameraDisplayStyle;
import com.didi.hawiinav.swig.RGCreatPara_t;
import com.didi.hawiinav.swig.RGDIHint_t;
import com.didi.hawiinav.swig.RGDIInfo_t;
import com.didi.hawiinav.swig.RGDIIntersection_t;
import com.didi.hawiinav.swig.RGDIKindEnum;
import com.didi.hawiinav.swig.RGDILane_t;
import com.didi.hawiinav.swig.RGDIMarker_t;
import com.didi.hawiinav.swig.RGDIMarker_tArray;
import com.didi.hawiinav.swig.RGDIMarker_t_pp;
import com.didi.hawiinav.swig.RGFunctionConfigTypeEnum_t;
import com.didi.hawiinav.swig.RGFunctionControlParams_t;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_LonLat_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_tArray;
import com.didi.hawiinav.swig.RGGeoPoint_t_pp;
import com.didi.hawiinav.swig.RGMJOLinkModel_t;
import com.didi.hawiinav.swig.RGMJOLinkModel_tArray;
import com.didi.hawiinav.swig.RGMJOLinkModel_t_pp;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.RGMapRoutePoint_tArray;
import com.didi.hawiinav.swig.RGMapRoutePoint_t_pp;
import com.didi.hawiinav.swig.RGMarkerSection_t;
import com.didi.hawiinav.swig.RGMarkerSection_tArray;
import com.didi.hawiinav.swig.RGMarkerSection_t_pp;
import com.didi.hawiinav.swig.RGMatchedRouteInfo_t;
import com.didi.hawiinav.swig.RGNaviCommonParams_t;
import com.didi.hawiinav.swig.RGPageTypeEnum;
import com.didi.hawiinav.swig.RGQueryActionVoiceTypeEnum;
import com.didi.hawiinav.swig.RGReasonForUnreasonableRoute_t;
import com.didi.hawiinav.swig.RGReasonForUnreasonableRoute_tArray;
import com.didi.hawiinav.swig.RGReasonForUnreasonableRoute_t_pp;
import com.didi.hawiinav.swig.RGRemainTime_tArray;
import com.didi.hawiinav.swig.RGRemainTime_t_pp;
import com.didi.hawiinav.swig.RGRoadName_t;
import com.didi.hawiinav.swig.RGRoadName_tArray;
import com.didi.hawiinav.swig.RGRoadName_t_pp;
import com.didi.hawiinav.swig.RGRouteRequestOptionEnum;
import com.didi.hawiinav.swig.RGRouteRequestOption_t;
import com.didi.hawiinav.swig.RGRouteTag_t;
import com.didi.hawiinav.swig.RGRouteTag_tArray;
import com.didi.hawiinav.swig.RGRouteTag_t_pp;
import com.didi.hawiinav.swig.RGSafeNotifyInfo_t;
import com.didi.hawiinav.swig.RGSafeNotifyTypeEnum;
import com.didi.hawiinav.swig.RGSafeVoiceFlag;
import com.didi.hawiinav.swig.RGSelectRouteTypeEnum;
import com.didi.hawiinav.swig.RGTemporaryVoiceTypeEnum;
import com.didi.hawiinav.swig.RGTemporaryVoice_t;
import com.didi.hawiinav.swig.RGToastInfo_t;
import com.didi.hawiinav.swig.RGToastInfo_tArray;
import com.didi.hawiinav.swig.RGToastInfo_t_pp;
import com.didi.hawiinav.swig.RGTrafficEtasInfo_t;
import com.didi.hawiinav.swig.RGTrafficEtasInfo_tArray;
import com.didi.hawiinav.swig.RGTrafficIconPoint_t;
import com.didi.hawiinav.swig.RGTrafficInfo_t;
import com.didi.hawiinav.swig.RGTrafficLine_t;
import com.didi.hawiinav.swig.RGTrafficLine_tArray;
import com.didi.hawiinav.swig.RGTrafficLine_t_pp;
import com.didi.hawiinav.swig.RGVISentenceScenceEnum;
import com.didi.hawiinav.swig.RGVoiceAssistantStateEnum;
import com.didi.hawiinav.swig.RGVoiceOnLineComposePara_t;
import com.didi.hawiinav.swig.RGVoicePlayModeEnum;
import com.didi.hawiinav.swig.RGZoneDayNightMode;
import com.didi.hawiinav.swig.SWIGTYPE_p_unsigned_char;
import com.didi.hawiinav.swig.SWIGTYPE_p_unsigned_short;
import com.didi.hawiinav.swig.SWIGTYPE_p_void;
import com.didi.hawiinav.swig.TunnelGeoInfo_t;
import com.didi.hawiinav.swig.TunnelGeoInfo_tArray;
import com.didi.hawiinav.swig.TunnelGeoInfo_t_pp;
import com.didi.hawiinav.swig.VPMode_t;
import com.didi.hawiinav.swig.ng_charArray;
import com.didi.hawiinav.swig.ng_char_pp;
import com.didi.hawiinav.swig.ng_uint64Array;
import com.didi.hawiinav.swig.ng_uint64_pp;
import com.didi.hawiinav.swig.ng_wcharArray;
import com.didi.hawiinav.swig.ng_wchar_pp;
import com.didi.hawiinav.swig.swig_hawiinav_didi;
import com.didi.hawiinav.swig.swig_hawiinav_didiConstants;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.common.ApolloHawaii;
import com.didi.map.common.BlockAccidentApolloManager;
import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.core.element.ReasonForUnreasonableRouteIconParam;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MainThreadChecker;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.util.CrashTryCatcher;
import com.didi.vdr.entity.GeoPoint;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No engine exists until initEngine runs. Calls made before then pass a null handle: some methods
 * test for it and return a neutral value, while others hand it straight to native code.
 */
public class RouteGuidanceJniWrapper {

    /**
     * Original link ids as decimal strings, kept at the same positions as the native MJO link
     * items last read by getMjoLinkInfos. The array is replaced only when that call finds at least
     * one item, and it stays null until then, so indexOfMjoLinkId answers -1. An entry stays null
     * when the native item at its index was null.
     */
    public String[] mjoLinkIds;
    /**
     * Written by setMjoEnable only when a handle exists. hasMjoEvent ANDs it with the engine's
     * answer, so an MJO event is reported only while this is true.
     */
    public boolean mjoEnable;

    /**
     * Read once in the static initializer by a native call, so the native library must already be
     * loaded when this class is first touched, or class initialization fails.
     */
    public static final int pbVersion = swig_hawiinav_didi.getPbVersionFromNative();
    /**
     * Null means there is no engine: before initEngine and after destroy. Methods that test it
     * return null, false, 0, 1 or -1 depending on the method, instead of calling native code.
     */
    public SWIGTYPE_p_void nativeHandle = null;

    /**
     * MODE_DEFAULT and MODE_ALTERNATE are the option codes that setRouteRequestOption maps to
     * NEW_ROUTE and NO_NEW_ROUTE. setVpMode splits on the same 0 and 1 using literals.
     */
    public static final int MODE_DEFAULT = 0;//默认模式
    public static final int MODE_ALTERNATE = 1;

    public static final String TAG = "RGJniWrapper";

    /**
     * Copies exactly size bytes from the native buffer without looking for a terminator, so the
     * caller must pass a size no larger than the native data. A null pointer gives null, a size of
     * 0 gives an empty array, and any exception thrown while reading is reported and also gives
     * null.
     */
    public static byte[] readNativeBytes(SWIGTYPE_p_unsigned_char cPtrUChar, int size) {
        if (cPtrUChar == null) {
            return null;
        }
        try {
            ng_charArray charArray = ng_charArray.frompointer(cPtrUChar);
            byte[] bytes = new byte[size];
            for (int i = 0; i < size; i++) {
                // The mask and the cast keep the low 8 bits of each item, so item values stored as
                // signed or unsigned both map to the same byte.
                bytes[i] = (byte) (charArray.getitem(i) & 0xFF);
            }
            return bytes;
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
            return null;
        }
    }

    /**
     * Copies the two coordinates unchanged into a new native struct, so the argument must already
     * be in Mercator form; distanceBetweenPoints converts its LatLng arguments through
     * MercatorUtils.toMercator before calling this.
     */
    public static RGGeoPoint_t toRGGeoPoint(MercatorLatLng latLng) {
        RGGeoPoint_t geoPoint = new RGGeoPoint_t();
        geoPoint.setLng(latLng.lng);
        geoPoint.setLat(latLng.lat);
        return geoPoint;
    }

    /**
     * Makes two passes over the native 16-bit buffer. The first counts the units before the first
     * zero, capped at size-1 units. The second writes each unit low byte first and then two zero
     * bytes. Example: the units 0x4E2D, 0x0041, 0 with a size of 8 give a count of 2 and the bytes
     * 2D 4E 41 00 00 00. A zero first unit gives just the two terminator bytes.
     */
    public static byte[] wcharToBytes(SWIGTYPE_p_unsigned_short arrayString, int size) {
        if (arrayString == null) {
            return null;
        }
        ng_wcharArray array = ng_wcharArray.frompointer(arrayString);
        int charTmp = array.getitem(0);
        int charNum = 0;
        // The loop starts at index 1 because index 0 was read above, so every pass counts the unit
        // before the one it reads; with no zero in range, the count stops at size-1.
        for (int i = 1; charTmp != 0 && i < size; i++) {
            charTmp = array.getitem(i);
            charNum += 1;
        }
        // Two bytes per counted unit plus two for the trailing zero unit.
        byte[] bytes = new byte[charNum * 2 + 2];
        charTmp = array.getitem(0);
        int i;
        // charTmp always holds the unit at index i-1 when it is written, which is why the index is
        // read after the two bytes are stored.
        for (i = 1; i <= charNum; i++) {
            bytes[2 * (i - 1)] = (byte) charTmp;
            bytes[(2 * (i - 1)) + 1] = (byte) (charTmp >> 8);
            charTmp = array.getitem(i);
        }
        // After the loop, i equals charNum+1, so these two slots are the last two bytes of the
        // array and form the zero terminator.
        bytes[2 * (i - 1)] = 0;
        bytes[2 * (i - 1) + 1] = 0;
        return bytes;
    }

    /**
     * Gets the buffer as bytes from cdata_UShort, scans it in byte pairs for the first 00 00 pair,
     * and decodes only the pairs before it as UTF-16LE. Example: the bytes 41 00 42 00 00 00 give
     * a count of 2 and the string "AB". A null pointer or an empty byte array gives null, while a
     * buffer that starts with 00 00 gives an empty string. An odd trailing byte is never examined,
     * because of the i + 1 test.
     */
    public static String utf16PtrToString(SWIGTYPE_p_unsigned_short arrayString, int size) {
        if (arrayString == null) {
            return null;
        }

        try {
            byte[] array = swig_hawiinav_didi.cdata_UShort(arrayString, size);
            if (array == null || array.length == 0) {
                return null;
            }
            int charNum = 0;
            for (int i = 0; i + 1 < array.length; i += 2) {
                if (array[i] == 0 && array[i + 1] == 0) {
                    break;
                }
                charNum++;
            }
            // The decode length is charNum * 2 bytes, so the terminator and anything after it are
            // left out.
            return new String(swig_hawiinav_didi.cdata_UShort(arrayString, size), 0, charNum * 2, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            CrashTryCatcher.reportCrash(e);
        }
        return null;
    }

    /**
     * Treats each int as a Unicode code point, which is what the String(int[], int, int)
     * constructor expects. The length stops at the first 0, at size, or at the end of the array,
     * whichever comes first: {72, 105, 0, 88} with a size of 10 gives "Hi". A null or empty array
     * gives null. An invalid code point makes the constructor throw; that is reported and also
     * gives null.
     */
    public static String intArrayToString(int[] codes, int size) {
        if (codes == null) {
            return null;
        }
        try {
            if (codes == null || codes.length == 0) {
                return null;
            }
            int length = 0;
            for (int index = 0; index < codes.length; ++index) {
                if (index >= size || codes[index] == 0) {
                    break;
                }
                ++length;
            }
            return new String(codes, 0, length);
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return null;
    }

    /**
     * Appends each 16-bit unit as one char until it meets a zero unit or has appended size-1
     * units, so the result holds at most size-1 chars. A zero first unit gives an empty string.
     * Surrogate pairs pass through unchanged as two chars, because each unit is copied as it is.
     */
    public static String wcharPtrToString(SWIGTYPE_p_unsigned_short arrayString, int size) {
        if (arrayString == null) {
            return null;
        }
        ng_wcharArray array = ng_wcharArray.frompointer(arrayString);
        int charTmp = array.getitem(0);
        StringBuffer buffer = new StringBuffer(size);
        for (int i = 1; charTmp != 0 && i < size; i++) {
            buffer.append((char) charTmp);
            charTmp = array.getitem(i);
        }
        return buffer.toString();
    }

    /**
     * A subclass whose only job is to reach the SWIG proxy's getCPtr, so that a plain
     * RGGeoPoint_tArray can hand its raw native address to RG_RGGeoPoints2LatLngs.
     */
    public static class RGGeoPoint_tArrayExtend extends RGGeoPoint_tArray {
        /**
         * Follows the SWIG convention: cMemoryOwn true makes this Java object responsible for
         * freeing the native memory at cPtr.
         */
        public RGGeoPoint_tArrayExtend(long cPtr, boolean cMemoryOwn) {
            super(cPtr, cMemoryOwn);
        }

        public static long getNativePointer(RGGeoPoint_tArray array) {
            return getCPtr(array);
        }

        public RGGeoPoint_tArrayExtend(int size) {
            super(size);
        }
    }

    /**
     * Only the raw address and the count cross to native code, so the array must hold at least
     * size items. The raw ArrayList is passed as it is for the native side to fill.
     */
    public static void convertGeoPoints(RGGeoPoint_tArray array, long size, ArrayList points) {
        swig_hawiinav_didi.RG_RGGeoPoints2LatLngs(RGGeoPoint_tArrayExtend.getNativePointer(array), size, points);
    }

    /**
     * Takes no engine handle, so it works before initEngine and after destroy.
     */
    public synchronized void setVpAccLimit(final int limit) {
        MainThreadChecker.checkMainThread("nav_sdk");
        HWLog.info("hw","jni RG_SetVpAccLimit,acc :" + limit);
        swig_hawiinav_didi.RG_SetVpAccLimit(limit);
    }

    /**
     * Reads the route's tags and returns true only when a tag with the key "charge" has exactly
     * the value "1". Any other value, a missing tag, zero tags, or an exception (for example a
     * null key) gives false. With duplicate "charge" tags, the scan keeps going past a non-"1"
     * value, so any "1" among them wins.
     */
    public synchronized boolean isChargeRoute(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] size = new int[1];
            RGRouteTag_t_pp tagsPP = new RGRouteTag_t_pp();
            // size and tagsPP are out-parameters: native code writes the tag count into size[0]
            // and the array address into tagsPP. Both must be read before the next native tag
            // query.
            swig_hawiinav_didi.RG_GetRouteTags(this.nativeHandle, BigInteger.valueOf(routeID), size, tagsPP.cast());
            if (size[0] == 0) {
                return false;
            }
            RGRouteTag_tArray tagsArray = RGRouteTag_tArray.frompointer(tagsPP.value());
            for (int i = 0; i < size[0]; i++) {
                RGRouteTag_t tag = tagsArray.getitem(i);
                if (tag.getKey().equals("charge")) {
                    String value = tag.getValue();
                    if (value != null) {
                        if ("1".equals(value)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return false;
    }

    /**
     * Like setVpAccLimit, this is a global engine setting with no handle, logged before it is
     * sent.
     */
    public synchronized void setVpOutWayDis(final int dis) {
        MainThreadChecker.checkMainThread("nav_sdk");
        HWLog.info("hw","jni RG_SetVpOutWayDis,dis :" + dis);
        swig_hawiinav_didi.RG_SetVpOutWayDis(dis);
    }

    /**
     * Same tag scan as isChargeRoute, but for the key "IsMultiRoute": only the value "1" counts,
     * and every failure path gives false.
     */
    public synchronized boolean isMultiRoute(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] size = new int[1];
            RGRouteTag_t_pp tagsPP = new RGRouteTag_t_pp();
            swig_hawiinav_didi.RG_GetRouteTags(this.nativeHandle, BigInteger.valueOf(routeID), size, tagsPP.cast());
            if (size[0] == 0) {
                return false;
            }
            RGRouteTag_tArray tagsArray = RGRouteTag_tArray.frompointer(tagsPP.value());
            for (int i = 0; i < size[0]; i++) {
                RGRouteTag_t tag = tagsArray.getitem(i);
                if (tag.getKey().equals("IsMultiRoute")) {
                    String value = tag.getValue();
                    if (value != null) {
                        if ("1".equals(value)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return false;
    }

    /**
     * Takes no handle and returns the native result code unchanged.
     */
    public synchronized int updateApolloPara() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_UpdateApolloPara();
    }

    /**
     * Only infoType 1 is handled; any other type is ignored without logging. Reads a JSON object:
     * missing text becomes one space, and missing broadcast_type becomes the TTS-only voice flag.
     * extra_info is optional, but when it is present without a usable strategy, nothing is sent at
     * all. Each other extra field is optional and only logged when absent. Malformed JSON, or a
     * value that getInt or getDouble cannot parse, raises a JSONException that is reported, and
     * nothing reaches the engine.
     */
    public synchronized void addSafeNotifyInfo(int infoType, String safeInfo) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (infoType == 1) {
            RGSafeNotifyInfo_t newSafeNotify = new RGSafeNotifyInfo_t();
            try {
                JSONObject rootSafeNotify = new JSONObject(safeInfo);
                if (!rootSafeNotify.has("text") || rootSafeNotify.isNull("text") || rootSafeNotify.getString("text").isEmpty()) {
                    // A missing, null or empty text field is replaced by a single space, so the
                    // TTS content passed on is never an empty string.
                    newSafeNotify.setTtsContent(" ");
                } else {
                    newSafeNotify.setTtsContent(rootSafeNotify.getString("text"));
                }

                if (!rootSafeNotify.has("broadcast_type") || rootSafeNotify.isNull("broadcast_type")) {
                    newSafeNotify.setVoiceFlag(RGSafeVoiceFlag.RG_SAFE_VOICE_FLAG_ONLE_TTS);
                } else {
                    // The integer goes through RGSafeVoiceFlag.swigToEnum, so it must be one of
                    // that enum's values.
                    newSafeNotify.setVoiceFlag(RGSafeVoiceFlag.swigToEnum(rootSafeNotify.getInt("broadcast_type")));
                }
                if (rootSafeNotify.has("extra_info") && !rootSafeNotify.isNull("extra_info")) {
                    JSONObject extraInfo = rootSafeNotify.getJSONObject("extra_info");
                    // getString also returns numbers as text, so this emptiness test works whether
                    // strategy arrives as a number or as a numeric string.
                    if (!extraInfo.has("strategy") || extraInfo.isNull("strategy") || extraInfo.getString("strategy").isEmpty()) {
                        // This return skips RG_AddSafeNotifyInfo entirely: an extra_info object
                        // without a strategy drops the whole notice, while a notice with no
                        // extra_info at all is still sent.
                        return;
                    }
                    newSafeNotify.setStrategy(RGAISafeStrategyEnum.swigToEnum(extraInfo.getInt("strategy")));
                    if (!extraInfo.has("strategy_ready_timestamp") || extraInfo.isNull("strategy_ready_timestamp") || extraInfo.getString("strategy_ready_timestamp").isEmpty()) {
                        // A missing timestamp is sent as 0 rather than left unset; the other
                        // optional numeric fields, except action_level, are simply left at the
                        // struct's default.
                        newSafeNotify.setTimestamp(0);
                        HWLog.info("navPushData", "no timeStamp");
                    } else {
                        newSafeNotify.setTimestamp(extraInfo.getInt("strategy_ready_timestamp"));
                    }
                    if (!extraInfo.has("speed_lmt") || extraInfo.isNull("speed_lmt") || extraInfo.getString("speed_lmt").isEmpty()) {
                        HWLog.info("navPushData", "no speed_lmt");
                    } else {
                        newSafeNotify.setLimitSpeed(extraInfo.getInt("speed_lmt"));
                    }
                    if (!extraInfo.has("speed") || extraInfo.isNull("speed") || extraInfo.getString("speed").isEmpty()) {
                        HWLog.info("navPushData", "no speed");
                    } else {
                        // The speed is read as a double and narrowed to float for the native
                        // field.
                        newSafeNotify.setAiUsedSpeed((float)extraInfo.getDouble("speed"));
                    }
                    if (!extraInfo.has("action_level") || extraInfo.isNull("action_level") || extraInfo.getString("action_level").isEmpty()) {
                        // Without action_level, the intervention type is set explicitly to
                        // NONE_SAFE_NOTIFY.
                        newSafeNotify.setInterveneType(RGSafeNotifyTypeEnum.NONE_SAFE_NOTIFY);
                        HWLog.info("navPushData", "no action_level");
                    } else {
                        newSafeNotify.setInterveneType(RGSafeNotifyTypeEnum.swigToEnum(extraInfo.getInt("action_level")));
                    }
                    // Both coordinates must be present and non-empty; if only one is present, no
                    // point is set at all.
                    if (!extraInfo.has("longitude") || extraInfo.isNull("longitude") || extraInfo.getString("longitude").isEmpty()
                            || !extraInfo.has("latitude") || extraInfo.isNull("latitude") || extraInfo.getString("latitude").isEmpty()){
                        HWLog.info("navPushData", "no lng lat");
                    } else {
                        RGGeoPoint_LonLat_t RGGeoPoint = new RGGeoPoint_LonLat_t();
                        RGGeoPoint.setLng(extraInfo.getDouble("longitude"));
                        RGGeoPoint.setLat(extraInfo.getDouble("latitude"));
                        newSafeNotify.setGeoPoint(RGGeoPoint);
                    }
                    if (!extraInfo.has("link_id") || extraInfo.isNull("link_id") || extraInfo.getString("link_id").isEmpty()) {
                        HWLog.info("navPushData", "no link_id");
                    } else {
                        // The link id is read as a long and wrapped in a BigInteger for the native
                        // 64-bit field.
                        newSafeNotify.setLinkId(BigInteger.valueOf(extraInfo.getLong("link_id")));
                    }
                    if (!extraInfo.has("map_version") || extraInfo.isNull("map_version") || extraInfo.getString("map_version").isEmpty()) {
                        HWLog.info("navPushData", "no map_version");
                    } else {
                        newSafeNotify.setMapVersion(extraInfo.getString("map_version"));
                    }
                    if (!extraInfo.has("distance") || extraInfo.isNull("distance") || extraInfo.getString("distance").isEmpty()) {
                        HWLog.info("navPushData", "no distance");
                    } else {
                        newSafeNotify.setDistance(extraInfo.getInt("distance"));
                    }
                }
                // Reached with or without extra_info, but never after the early return for a
                // missing strategy.
                swig_hawiinav_didi.RG_AddSafeNotifyInfo(nativeHandle, newSafeNotify);
            } catch (JSONException e) {
                CrashTryCatcher.reportCrash(e);
            }
        }
    }

    public synchronized int setGuideType(int guideType) {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_SetGuideType(nativeHandle, guideType);
    }

    /**
     * Builds one GuidInfo from several native queries in a fixed order. The last matched
     * intersection is required; without it the result is null. Then come the engine's jam-section
     * check, and the destination item, which is optional: without it the method returns early with
     * no route distance, time, lanes or hints. Last come the first lane item and every hint item.
     * One RGDIInfo_t is reused for all of these, so each part is read before the next native call
     * overwrites it.
     */
    public synchronized GuidInfo getGuidInfo() {
        MainThreadChecker.checkMainThread("nav_sdk");

        try {
            if (nativeHandle == null) {
                return null;
            }

            RGDIInfo_t diInfo = new RGDIInfo_t();
            swig_hawiinav_didi.RG_GetLastMatchedDisplayIntersectionItem(nativeHandle, diInfo);
            // A display item of any other kind means there is no current intersection, and null is
            // returned even if a destination is known.
            if (diInfo.getInfoKind() != RGDIKindEnum.RGDIKind_Intersection) {
                return null;
            }

            GuidInfo guidInfo = new GuidInfo();
            RGDIIntersection_t intersection = diInfo.getInfoDIIntersection();

            guidInfo.turnIcon = intersection.getIntersection();
            guidInfo.newTurnIcons = intersection.getNewIntersections();
            guidInfo.continuousTurnIcon = intersection.getNextIntersection();
            // Road names come back as code-point int arrays, decoded up to the first 0 and bounded
            // by RG_MAX_SIZE_ROUTE_NAME.
            guidInfo.continuousRoadName = intArrayToString(intersection.getNextSegOutRoadName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_ROUTE_NAME);

            RGMapRoutePoint_t targetPos = intersection.getTargetPos();
            guidInfo.targetCoorIndex = targetPos.getCoorIdx();
            guidInfo.targetShapeOffset =targetPos.getShapeOffset();
            RGGeoPoint_t targetGeoPoint = targetPos.getGeoPoint();
            // fillLatLng writes into the preallocated final targetPos instead of replacing it.
            MercatorUtils.fillLatLng(targetGeoPoint.getLng(), targetGeoPoint.getLat(), guidInfo.targetPos);

            // The new-target fields are filled only when the engine created a new target.
            // Otherwise hasNewTarget stays false and newTargetPos stays at (0, 0).
            if (intersection.getIsCreateNewTarget()) {
                guidInfo.hasNewTarget = true;
                RGMapRoutePoint_t newTargetPos = intersection.getNewTargetPos();
                guidInfo.newTargetCoorIndex = newTargetPos.getCoorIdx();
                guidInfo.newTargetShapeOffset =newTargetPos.getShapeOffset();
                guidInfo.newTargetOffsetRate = intersection.getNewTargetOffsetRate();
                RGGeoPoint_t newTargetGeoPoint = newTargetPos.getGeoPoint();
                MercatorUtils.fillLatLng(newTargetGeoPoint.getLng(), newTargetGeoPoint.getLat(), guidInfo.newTargetPos);
            }

            guidInfo.roadSigns = intArrayToString(intersection.getOutRoadName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_ROUTE_NAME);
            guidInfo.segmentLeftDistance = diInfo.getDistanceOfVehicleToTarget();
            guidInfo.actionLength = intersection.getActionLength();
            guidInfo.maxActionLength = intersection.getMaxActionLength();
            guidInfo.connectionLength = intersection.getConnectLength();
            guidInfo.tailMaxActionLength = intersection.getTailMaxActionLength();

            // This point is an out-parameter, read only when RG_IsVehicleInJamSection returns
            // true; otherwise hasJamSection stays false.
            RGMapRoutePoint_t jamSectionEndPoint = new RGMapRoutePoint_t();
            if (swig_hawiinav_didi.RG_IsVehicleInJamSection(nativeHandle, jamSectionEndPoint)) {
                guidInfo.hasJamSection = true;
                RGGeoPoint_t geoPoint = jamSectionEndPoint.getGeoPoint();
                MercatorUtils.fillLatLng(geoPoint.getLng(), geoPoint.getLat(), guidInfo.jamSectionEndPoint);
            }

            // Every intersection field has already been copied out, because this call writes the
            // destination item into the same diInfo.
            swig_hawiinav_didi.RG_GetLastMatchedDisplayDestinationItem(nativeHandle, diInfo);
            // An early return here leaves routeLeftDistance and leftTime at 0 and laneInfo and
            // hints at null.
            if (diInfo.getInfoKind() != RGDIKindEnum.RGDIKind_Destination) {
                return guidInfo;
            }
            guidInfo.routeLeftDistance = diInfo.getDistanceOfVehicleToTarget();
            guidInfo.leftTime = diInfo.getTimeOfVehicleToTarget();

            // 获取车道信息
            int count = swig_hawiinav_didi.RG_GetCurActiveDisplayItemCnt(nativeHandle, RGDIKindEnum.RGDIKind_Lane);
            // Only the first active lane item, index 0, is converted, even when the count is
            // higher.
            if (count > 0) {
                swig_hawiinav_didi.RG_GetCurActiveDisplayItem(nativeHandle, RGDIKindEnum.RGDIKind_Lane, 0, diInfo);
                RGDILane_t lane_t = diInfo.getInfoDILane();
                if (lane_t != null) {
                    guidInfo.laneInfo = RouteGuidanceLaneInfo.fromRGDILane(lane_t);
                }
            }

            //获取提示类型
            count = swig_hawiinav_didi.RG_GetCurActiveDisplayItemCnt(nativeHandle, RGDIKindEnum.RGDIKind_Hint);
            if (count > 0) {
                // The array is sized by the hint count. An entry whose hint or hint type comes
                // back null stays 0.
                guidInfo.hints = new int[count];
                for (int i = 0; i < count; i++) {
                    swig_hawiinav_didi.RG_GetCurActiveDisplayItem(nativeHandle, RGDIKindEnum.RGDIKind_Hint, i, diInfo);
                    RGDIHint_t hint_t = diInfo.getInfoDIHint();
                    if (hint_t != null && hint_t.getSegHintType() != null) {
                        guidInfo.hints[i] = hint_t.getSegHintType().swigValue();
                    }
                }
            }
            return guidInfo;
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return null;
    }

    /**
     * Sends the action without checking the handle.
     */
    public synchronized void notifyAppAction(RGAppActionType type) {
        MainThreadChecker.checkMainThread("nav_sdk");
        swig_hawiinav_didi.RG_NotifyAppAction(nativeHandle, type);
    }

    /**
     * A lighter form of getGuidInfo for the next matched intersection. It fills no new target,
     * newTurnIcons, tailMaxActionLength, lanes, hints or jam section. The destination data still
     * come from the last matched destination item, read into a separate RGDIInfo_t, and when that
     * item is missing, guidInfo is returned without route distance and time.
     */
    public synchronized GuidInfo getNextGuidInfo() {
        MainThreadChecker.checkMainThread("nav_sdk");

        try {
            if (nativeHandle == null) {
                return null;
            }
            RGDIInfo_t diInfo = new RGDIInfo_t();
            swig_hawiinav_didi.RG_GetNextMatchedDisplayIntersectionItem(nativeHandle, diInfo);
            if (diInfo.getInfoKind() != RGDIKindEnum.RGDIKind_Intersection) {
                return null;
            }

            GuidInfo guidInfo = new GuidInfo();
            RGDIIntersection_t intersection = diInfo.getInfoDIIntersection();

            guidInfo.turnIcon = intersection.getIntersection();
            guidInfo.continuousTurnIcon = intersection.getNextIntersection();
            guidInfo.continuousRoadName = intArrayToString(intersection.getNextSegOutRoadName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_ROUTE_NAME);
            // getTargetPos is called for each field here instead of being held in a local as
            // getGuidInfo does; the values read are the same target position.
            guidInfo.targetCoorIndex = intersection.getTargetPos().getCoorIdx();
            guidInfo.targetShapeOffset = intersection.getTargetPos().getShapeOffset();
            RGGeoPoint_t targetGeoPoint = intersection.getTargetPos().getGeoPoint();
            MercatorUtils.fillLatLng(targetGeoPoint.getLng(), targetGeoPoint.getLat(), guidInfo.targetPos);
            guidInfo.roadSigns = intArrayToString(intersection.getOutRoadName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_ROUTE_NAME);
            guidInfo.segmentLeftDistance = diInfo.getDistanceOfVehicleToTarget();
            guidInfo.actionLength = intersection.getActionLength();
            guidInfo.maxActionLength = intersection.getMaxActionLength();
            guidInfo.connectionLength = intersection.getConnectLength();

            RGDIInfo_t destInfo = new RGDIInfo_t();
            swig_hawiinav_didi.RG_GetLastMatchedDisplayDestinationItem(nativeHandle, destInfo);
            if (destInfo.getInfoKind() != RGDIKindEnum.RGDIKind_Destination) {
                return guidInfo;
            }
            guidInfo.routeLeftDistance = destInfo.getDistanceOfVehicleToTarget();
            guidInfo.leftTime = destInfo.getTimeOfVehicleToTarget();
            return guidInfo;
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return null;
    }

    /**
     * Returns the native result. triggerManualVoice and queryManualVoice call the same native
     * function; the first also checks the handle and drops the result.
     */
    public synchronized int manualVoice() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_MannalVoice(nativeHandle);
    }

    @SuppressWarnings("unused")
    public synchronized IntersectionInfo getPreviousIntersectionInfo() {
        MainThreadChecker.checkMainThread("nav_sdk");

        try {
            if (nativeHandle == null) {
                return null;
            }
            int code = 0;

            RGDIInfo_t diInfo = new RGDIInfo_t();
            code = swig_hawiinav_didi.RG_GetPreviousMatchedDisplayIntersectionItem(nativeHandle, diInfo);
            if (code != swig_hawiinav_didiConstants.NG_RET_OK) {
                return null;
            }

            IntersectionInfo intersectionInfo = new IntersectionInfo();
            RGDIIntersection_t intersection = diInfo.getInfoDIIntersection();

            intersectionInfo.turnIcon = intersection.getIntersection();
            intersectionInfo.newTurnIcons = intersection.getNewIntersections();
            intersectionInfo.continuousTurnIcon = intersection.getNextIntersection();
            intersectionInfo.continuousRoadName = intArrayToString(intersection.getNextSegOutRoadName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_ROUTE_NAME);

            RGMapRoutePoint_t targetPos = intersection.getTargetPos();
            intersectionInfo.targetCoorIndex = targetPos.getCoorIdx();
            intersectionInfo.targetShapeOffset =targetPos.getShapeOffset();
            RGGeoPoint_t targetGeoPoint = targetPos.getGeoPoint();
            MercatorUtils.fillLatLng(targetGeoPoint.getLng(), targetGeoPoint.getLat(), intersectionInfo.targetPos);

            intersectionInfo.roadSigns = intArrayToString(intersection.getOutRoadName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_ROUTE_NAME);
            intersectionInfo.segmentLeftDistance = diInfo.getDistanceOfVehicleToTarget();
            intersectionInfo.actionLength = intersection.getActionLength();
            intersectionInfo.maxActionLength = intersection.getMaxActionLength();
            intersectionInfo.connectionLength = intersection.getConnectLength();


            return intersectionInfo;
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Appends route data from the route's parser to the engine, using the parser's native handle,
     * and returns the native result. It returns 0 without a native call when the handle, the route
     * or its parser is missing, and a null GPS point is passed on as null. The source tag is
     * parsed with Long.valueOf, so it must be a decimal number; otherwise the
     * NumberFormatException propagates to the caller.
     */
    public synchronized int tryAppendRouteData(Route route, boolean isBigProtoBuf, RouteGuidanceGPSPoint gps, boolean isSwitchRoute) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (nativeHandle != null && route != null) {
            RouteParser routeParser = route.getParser();
            if(routeParser != null) {
                RGGPSPoint_t gps_t = gps == null ? null : gps.toRGGpsPoint();
                return swig_hawiinav_didi.RG_TryAppendBigProtobufDataV2(nativeHandle, routeParser.getNativeParser(), isBigProtoBuf,
                        BigInteger.valueOf(Long.valueOf(route.getSourceTag())),gps_t, isSwitchRoute);
            }
            return 0;
        }
        return 0;
    }

    /**
     * Not synchronized, so it does not wait for the object lock. It returns without a call when
     * there is no handle.
     */
    public void setAccidentDialogState(long routeID, boolean isShow, boolean isAutoShow) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if(nativeHandle == null) return;
        swig_hawiinav_didi.RG_SetAccidentDialogState(nativeHandle, BigInteger.valueOf(routeID), isShow, isAutoShow);
    }

    /**
     * Result of calculateIntersection. When there is no hit, intersected is false and the other
     * fields keep their defaults, with position null.
     */
    public static class SegmentIntersection {
        public boolean intersected;
        public int coorIdx;
        public double shapeOffset;
        public LatLng position;
        public int segmentIndex;
    }

    /**
     * Returns null if any argument is null. Otherwise it builds the closed quadrilateral from1 to
     * to1 to to2 to from2 and back to from1 as four edges: array 1 holds each edge's start and
     * array 2 its end, pairing (from1, to1), (to1, to2), (to2, from2), (from2, from1). Every
     * corner goes through toMercator first. The engine tests these edges against the current
     * route; a non-null result with intersected false means no hit.
     */
    public synchronized SegmentIntersection calculateIntersection(LatLng from1, LatLng to1,
                                                                        LatLng from2, LatLng to2) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (from1 == null || to1 == null || from2 == null || to2 == null) {
            return null;
        }
        LatLng[] tmpLatLng1 = new LatLng[4];
        LatLng[] tmpLatLng2 = new LatLng[4];
        tmpLatLng1[0] = from1;
        tmpLatLng1[1] = to1;
        tmpLatLng1[2] = to2;
        tmpLatLng1[3] = from2;
        tmpLatLng2[0] = to1;
        tmpLatLng2[1] = to2;
        tmpLatLng2[2] = from2;
        tmpLatLng2[3] = from1;

        SegmentIntersection segmentIntersection = new SegmentIntersection();
        RGGeoPoint_tArray lonlatArray1 = new RGGeoPoint_tArray(4);
        RGGeoPoint_tArray lonlatArray2 = new RGGeoPoint_tArray(4);
        for (int i=0; i<4; i++) {
            MercatorLatLng lonlat1 = MercatorUtils.toMercator(tmpLatLng1[i]);
            MercatorLatLng lonlat2 = MercatorUtils.toMercator(tmpLatLng2[i]);

            RGGeoPoint_t geoPoint_t = new RGGeoPoint_t();
            geoPoint_t.setLng(lonlat1.lng);
            geoPoint_t.setLat(lonlat1.lat);
            lonlatArray1.setitem(i, geoPoint_t);
            geoPoint_t = new RGGeoPoint_t();
            geoPoint_t.setLng(lonlat2.lng);
            geoPoint_t.setLat(lonlat2.lat);
            lonlatArray2.setitem(i, geoPoint_t);
        }
        RGMapRoutePoint_t geoPoint = new RGMapRoutePoint_t();
        // An out-parameter the native call writes into. It is copied into segmentIndex only when
        // the call returns NG_RET_OK.
        int[] lineIndex = new int[1];
        lineIndex[0] = 0;
        int ret = swig_hawiinav_didi.RG_CalculateIntersectionOfCurrentRoute(nativeHandle, lonlatArray1.cast(), lonlatArray2.cast(), 4, geoPoint, lineIndex);
        if (ret == swig_hawiinav_didiConstants.NG_RET_OK) {
            segmentIntersection.intersected = true;
            segmentIntersection.coorIdx = geoPoint.getCoorIdx();
            segmentIntersection.shapeOffset = geoPoint.getShapeOffset();
            segmentIntersection.segmentIndex = lineIndex[0];
            // The native route point is in the engine's coordinates, so it goes through
            // MercatorUtils.fromMercator before being stored as a LatLng.
            segmentIntersection.position = MercatorUtils.fromMercator(geoPoint.getGeoPoint().getLng(), geoPoint.getGeoPoint().getLat());
        }

        return segmentIntersection;
    }

    /**
     * Maps the flag to a jam-avoid mode: 0 gives AVOID_JAM_NOT_SHOW, 2 gives AVOID_JAM_USE_OLD,
     * and 1 or any other value keeps the initial AVOID_JAM_USE_NEW. A flag of 5, for example,
     * gives AVOID_JAM_USE_NEW. The value is sent without checking the handle.
     */
    public synchronized void setAvoidJamType(int flag) {
        MainThreadChecker.checkMainThread("nav_sdk");

        RGAvoidJamTypeEnum type = RGAvoidJamTypeEnum.AVOID_JAM_USE_NEW;
        HWLog.d("navi", "setAvoidJamType flag=" + flag);
        switch (flag) {
            case 0:
                type = RGAvoidJamTypeEnum.AVOID_JAM_NOT_SHOW;
                break;
            case 1:
                break;
            case 2:
                type = RGAvoidJamTypeEnum.AVOID_JAM_USE_OLD;
                break;
            default:
                break;
        }
        swig_hawiinav_didi.RG_SetAvoidJamType(nativeHandle, type);
    }

    /**
     * Not synchronized, with no main-thread or handle check; the type goes straight to the engine.
     */
    public void clearTemporaryVoice(RGTemporaryVoiceTypeEnum type) {
        swig_hawiinav_didi.RG_ClearTemporaryVoice(nativeHandle, type);
    }

    /**
     * Installs the native-to-Java callback object. Before initEngine, the call is dropped
     * silently, so it has to come after the engine is created.
     */
    public synchronized void setCallback(NavigationJniCbk callback) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if(nativeHandle == null) return;
        swig_hawiinav_didi.rg_api_setcallback(nativeHandle, callback);
    }

    public synchronized void closeCurrentMjo() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (nativeHandle != null) {
            swig_hawiinav_didi.RG_CloseCurrentMjo(nativeHandle);
        }
    }

    /**
     * Returns true only when the native call returns 0, and false when there is no handle.
     */
    public synchronized boolean setDayNightMode(boolean isNight) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (nativeHandle == null) {
            return false;
        }
        int ret;
        if (isNight) {
            ret = swig_hawiinav_didi.RG_SetDayNightMode(nativeHandle, RGZoneDayNightMode.RGZone_Night_Mode);
        } else {
            ret = swig_hawiinav_didi.RG_SetDayNightMode(nativeHandle, RGZoneDayNightMode.RGZone_Day_Mode);
        }
        return ret == 0;
    }


    /**
     * Needs no handle and is not synchronized. Both corners are converted to Mercator and packed
     * as native points before the engine measures the distance.
     */
    public int distanceBetweenPoints(LatLng leftBottom, LatLng rightTop) {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_DistanceBetweenPoints(
                toRGGeoPoint(MercatorUtils.toMercator(leftBottom)),
                toRGGeoPoint(MercatorUtils.toMercator(rightTop))
        );
    }

    /**
     * Passed on without checking the handle.
     */
    public synchronized void setReadyToAddRouteCallback(boolean canSendRoute) {
        MainThreadChecker.checkMainThread("nav_sdk");
        swig_hawiinav_didi.rg_api_SetReadyToAddRouteCallback(nativeHandle, canSendRoute);
    }

    public synchronized void discardRouteData(byte[] routeData) {

    }

    public synchronized void serializeLinkPairs(int[] link1, int[] link2, int num) {
        if (nativeHandle != null && link1 != null && link2 != null) {
            MapSerializeUtil util = new MapSerializeUtil();
            util.appendByteArray(MapSerializeUtil.intToBytes(num));
            for (int i = 0; i < num; i++) {
                util.appendByteArray(MapSerializeUtil.intToBytes(link1[i]));
                util.appendByteArray(MapSerializeUtil.intToBytes(link2[i]));
            }
            byte[] bytes = util.toByteArray();
        }
    }

    /**
     * Skips the main-thread check. Clearing the handle makes repeated calls no-ops, makes methods
     * that test the handle return their neutral values, and lets a later initEngine create a fresh
     * engine.
     */
    public synchronized void destroy() {
        if(nativeHandle != null) {
            swig_hawiinav_didi.RG_Destroy(nativeHandle);
            nativeHandle = null;
        }
    }

    /**
     * Same native call as manualVoice, but guarded by the handle check, and the result is
     * discarded.
     */
    public synchronized void triggerManualVoice() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if(nativeHandle == null) return;
        swig_hawiinav_didi.RG_MannalVoice(nativeHandle);
    }

    /**
     * Returns 1 when there is no handle, otherwise the native result.
     */
    public synchronized int passViaPoint() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if(nativeHandle == null) return 1;
        return swig_hawiinav_didi.RG_PassViaPoint(nativeHandle);
    }

    /**
     * The field and the engine are updated together and only when a handle exists, so a call made
     * before initEngine leaves mjoEnable unchanged.
     */
    public synchronized void setMjoEnable(boolean enable) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (nativeHandle != null) {
            mjoEnable = enable;
            swig_hawiinav_didi.RG_SetMjoEnable(nativeHandle, enable);
        }
    }

    /**
     * Returns the candidate route ids as longs. BigInteger.longValue keeps the low 64 bits, so a
     * uint64 id above Long.MAX_VALUE comes back negative. Zero routes give an empty list rather
     * than null; null is returned only after an exception, which hasRoute treats as "no route".
     */
    public synchronized List<Long> getCanRouteIds() {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            List<Long> result = new LinkedList<>();
            int[] size = new int[1];
            ng_uint64_pp uint64pp = new ng_uint64_pp();
            swig_hawiinav_didi.RG_GetCanRouteIds(nativeHandle, size, uint64pp.cast());

            ng_uint64Array arr = ng_uint64Array.frompointer(uint64pp.value());
            if (arr != null) {
                for (int i = 0; i < size[0]; i++) {
                    result.add(arr.getitem(i).longValue());
                }
            }
            return result;
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return null;
    }

    /**
     * The package info string is forwarded unchanged once a handle exists.
     */
    public synchronized void switchVoicePkg(String switch_voice_pkg_info) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if(nativeHandle == null) return;
        swig_hawiinav_didi.RG_SwitchVoicePkg(nativeHandle, switch_voice_pkg_info);
    }

    /**
     * Converts the engine's original, matched and destination points into three new LatLng
     * objects. The route id comes from getCurRouteId; Java monitors are reentrant, so calling that
     * synchronized method while holding the lock does not block. The callback type is always set
     * to 1. No handle gives null.
     */
    public synchronized NavArrivedEventBackInfo getArrivedInfo() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (nativeHandle == null) {
            return null;
        }
        RGBIArrvie_t rgbiArrvie_t = new RGBIArrvie_t();
        swig_hawiinav_didi.RG_GetArrvieInfo(nativeHandle, rgbiArrvie_t);
        LatLng origin = new LatLng(0,0);
        MercatorUtils.fillLatLng(rgbiArrvie_t.getOriginalPoint().getLng(), rgbiArrvie_t.getOriginalPoint().getLat(), origin);
        LatLng matched = new LatLng(0,0);
        MercatorUtils.fillLatLng(rgbiArrvie_t.getMatchedPoint().getLng(), rgbiArrvie_t.getMatchedPoint().getLat(), matched);
        LatLng dest = new LatLng(0,0);
        MercatorUtils.fillLatLng(rgbiArrvie_t.getDestPoint().getLng(), rgbiArrvie_t.getDestPoint().getLat(), dest);
        NavArrivedEventBackInfo info = new NavArrivedEventBackInfo();
        info.setOriginalPoint(origin);
        info.setMatchedPoint(matched);
        info.setDestPoint(dest);
        info.setDestNo(rgbiArrvie_t.getDestNo());
        info.setRouteId(String.valueOf(getCurRouteId()));
        info.setCallBackType(1);
        return info;
    }

    @SuppressWarnings("unused")
    public synchronized void setBriefVoiceInfo(int mode, String content) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if(nativeHandle == null) return;
        // The mode must be a value of RGVoicePlayModeEnum, because swigToEnum converts it.
        swig_hawiinav_didi.RG_SetBriefVoiceInfo(nativeHandle, RGVoicePlayModeEnum.swigToEnum(mode), content);
    }

    public synchronized long getBestRouteId() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // No handle check. The 64-bit native id is narrowed with longValue.
        return swig_hawiinav_didi.RG_GetBestRouteId(nativeHandle).longValue();
    }

    /**
     * Only array reaches the engine, with its full length. The GPS timestamp is divided by 1000
     * and cast to int, so 5250 becomes 5. Missing handle or array, or a RuntimeException from
     * native code, gives 0; the exception is reported first.
     */
    public synchronized int setRgData(byte[] byteArrays, byte[] array, long gps_timestamp, int converyType, boolean isRecover, long
            sourceId, RouteGuidanceGPSPoint gps, boolean isSwitch) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            if (nativeHandle != null && array != null) {
                RGGPSPoint_t gps_t = gps == null ? null : gps.toRGGpsPoint();
                return swig_hawiinav_didi.RG_SetRgData(nativeHandle, array, array.length, (int)
                        (gps_timestamp / 1000), converyType, isRecover, BigInteger.valueOf(sourceId), gps_t, isSwitch);
            }
        } catch (RuntimeException e) {
            CrashTryCatcher.reportCrash(e);
            return 0;
        }
        return 0;
    }

    /**
     * No main-thread or handle check. Copies tagLen bytes from the native pointer and decodes them
     * with the platform default charset through new String(byte[]). A null pointer gives an empty
     * string, not null.
     */
    public synchronized String getCanRouteBubbleTag(long sourceId) {
        ng_char_pp bubbleTagPp = new ng_char_pp();
        int[] tagLen = new int[1];
        swig_hawiinav_didi.RG_GetCanRouteBubbleTag(nativeHandle, BigInteger.valueOf(sourceId), tagLen, bubbleTagPp.cast());

        byte[] buff;
        buff = readNativeBytes(bubbleTagPp.value(), tagLen[0]);
        if (buff == null) {
            return "";
        }
        return new String(buff);
    }

    /**
     * Sends the route's parser handle instead of raw bytes. A missing native parser is only
     * logged, and the call is still made with it. It returns 0 when the handle, route or parser is
     * missing or a RuntimeException is thrown; the source tag must parse as a long.
     */
    public synchronized int setRgDataV2(Route route, boolean isRecover, RouteGuidanceGPSPoint gps, boolean isSwitch) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            if (nativeHandle != null && route != null) {
                RouteParser routeParser = route.getParser();
                if(routeParser != null) {
                    RGGPSPoint_t gps_t = gps == null ? null : gps.toRGGpsPoint();
                    if (routeParser.getNativeParser() == null) {
                        HWLog.info("setNavDataV2", "routeParser.getHandle() == null");
                    }
                    return swig_hawiinav_didi.RG_SetRgDataV2(nativeHandle, routeParser.getNativeParser(), isRecover,
                            BigInteger.valueOf(Long.valueOf(route.getSourceTag())), gps_t, isSwitch);
                }
            }
        } catch (RuntimeException e) {
            CrashTryCatcher.reportCrash(e);
        }
        return 0;
    }

    public synchronized List<LatLng> getRouteLatLngs() {
        // The shape points of the route the engine currently guides on, fetched through
        // getMapPoints.
        return getMapPoints(getCurRouteId());
    }
    /**
     * 0 selects automatic via-point passing, and every other value selects manual passing. It
     * returns 1 in every case, including when there is no handle.
     */
    public synchronized int setVpMode(int mode) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if(nativeHandle == null) return 1;
        switch (mode) {
            case 0: //默认模式
                swig_hawiinav_didi.RG_SetVPMode(nativeHandle, VPMode_t.AutoPassViaPointMode);
                break;
            case 1: //备选模式
            default:
                swig_hawiinav_didi.RG_SetVPMode(nativeHandle, VPMode_t.ManualPassViaPointMode);
                break;
        }
        return 1;
    }

    public synchronized long getCurRouteId() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // No handle check; the native 64-bit id is narrowed with longValue.
        return swig_hawiinav_didi.RG_GetCurRouteId(nativeHandle).longValue();
    }

    public synchronized void setRejectAvoidJam(boolean value) {
        MainThreadChecker.checkMainThread("nav_sdk");
        swig_hawiinav_didi.RG_SetRejectAvoidJam(nativeHandle, value);
    }

    /**
     * Both result arrays are out-parameters that the native side fills, so each needs at least one
     * slot. There is no main-thread check.
     */
    public synchronized int getEtaToIdxDestination(int coorIdx, int[] etaTime, int[] etaDis) {
        return swig_hawiinav_didi.RG_GetEtaEdaToIdxDestination(nativeHandle, coorIdx, etaTime, etaDis);
    }

    /**
     * MODE_ALTERNATE asks for no new route; MODE_DEFAULT and every other value ask for a new
     * route.
     */
    public synchronized void setRouteRequestOption(int option) {
        MainThreadChecker.checkMainThread("nav_sdk");

        if(nativeHandle == null) return;
        RGRouteRequestOptionEnum routeRequestOptionEnum;
        switch (option) {
            case MODE_ALTERNATE:
                routeRequestOptionEnum = RGRouteRequestOptionEnum.NO_NEW_ROUTE;
                break;
            case MODE_DEFAULT:
            default:
                routeRequestOptionEnum = RGRouteRequestOptionEnum.NEW_ROUTE;
        }
        RGRouteRequestOption_t option_t = new RGRouteRequestOption_t();
        option_t.setRoute_scene_type(routeRequestOptionEnum);
        swig_hawiinav_didi.RG_SetRouteRequestOption(nativeHandle, option_t);
    }

    /**
     * Returns one section per link brief, or null when there are none or an exception occurs. Only
     * the road name is filled, as the little-endian 16-bit bytes that wcharToBytes produces, with
     * a zero terminator and bounded by RG_MAX_SIZE_NAME. startNum and endNum are always 0, unlike
     * getRoadNames, which fills coordinate indices.
     */
    public synchronized List<RouteSectionWithName> getLinkBriefSections(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] linkBriefsSize = new int[1];
            LinkBrief_t_pp linkBriefsPP = new LinkBrief_t_pp();
            // new BigInteger(String.valueOf(routeID)) gives the same value as
            // BigInteger.valueOf(routeID) used elsewhere.
            swig_hawiinav_didi.RG_GetLinkBriefs(nativeHandle, new BigInteger(String.valueOf(routeID)),linkBriefsSize,linkBriefsPP.cast());
            if(linkBriefsSize[0] == 0) {
                return null;
            }
            List<RouteSectionWithName> routeSectionWithNameList = new ArrayList<>(linkBriefsSize[0]);
            LinkBrief_tArray linkBriefArrays = LinkBrief_tArray.frompointer(linkBriefsPP.value());
            for (int i = 0; i < linkBriefsSize[0]; i++) {
                RouteSectionWithName routeSectionWithName = new RouteSectionWithName();
                LinkBrief_t linkBrief = linkBriefArrays.getitem(i);
                routeSectionWithName.startNum = 0;
                routeSectionWithName.endNum = 0;
                routeSectionWithName.roadName = wcharToBytes(linkBrief.getRoadName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_NAME);
                routeSectionWithNameList.add(routeSectionWithName);
            }
            return routeSectionWithNameList;
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return null;
    }

    /**
     * A global switch with no handle; always returns 0.
     */
    public synchronized int setSimTickCountCallback(boolean isAatSimTickCount) {
        MainThreadChecker.checkMainThread("nav_sdk");
        swig_hawiinav_didi.rg_api_SetSimTickCountCallback(isAatSimTickCount);
        return 0;
    }

    /**
     * Copies the engine's last successfully matched point for a route into a NavAttachedPoint: the
     * route position becomes attachedPoint, and the time, speed, heading, accuracy, coordinate
     * index and shape offset are copied across. No handle check; any exception is reported and
     * gives null.
     */
    public synchronized NavAttachedPoint getLastMatchedAttachedPoint(long sourceId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            RGGPSPoint_t attachPoint = new RGGPSPoint_t();
            swig_hawiinav_didi.RG_GetLastMatchedSucessPoint(nativeHandle, new BigInteger(String.valueOf(sourceId)), attachPoint);
            NavAttachedPoint point = new NavAttachedPoint();

            RGMapRoutePoint_t mapAttachPos = attachPoint.getRouteMapPos();
            RGGeoPoint_t geoPoint = mapAttachPos.getGeoPoint();

            LatLng matchPoint = new LatLng(0, 0);
            MercatorUtils.fillLatLng(geoPoint.getLng(), geoPoint.getLat(), matchPoint);
            point.attachedPoint = matchPoint;
            point.timestamp = attachPoint.getTimestamp();
            point.speed = attachPoint.getVelocity();
            point.direction = attachPoint.getHeading();
            point.accuracy = attachPoint.getLocationAccuracy();
            point.prePointIndex = mapAttachPos.getCoorIdx();
            point.shapeOffset = mapAttachPos.getShapeOffset();
            return point;
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return null;
    }

    /**
     * Not synchronized. The route id is cast to int, which keeps only its low 32 bits, so an id
     * outside the int range reaches the engine as a different number.
     */
    public void setTrafficJamDialogState(long routeID, boolean isShow) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if(nativeHandle == null) return;
        swig_hawiinav_didi.RG_SetTrafficJamDialogState(nativeHandle, (int)routeID, isShow);
    }

    /**
     * A linear search that returns the index of the first equal entry, so duplicates report their
     * first position. It returns -1 when the array is null or has no match.
     */
    public synchronized int indexOfMjoLinkId(String linkId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (mjoLinkIds == null) {
            return -1;
        }
        for (int i = 0; i < mjoLinkIds.length; i++) {
            if (mjoLinkIds[i].equals(linkId)) {
                return i;
            }
        }
        return -1;
    }


    @SuppressWarnings("unused")
    public synchronized void setTrafficStatus(byte[] data, int size, long timestamp) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (nativeHandle != null && data != null) {
            swig_hawiinav_didi.RG_SetTrafficStatus(nativeHandle, data, size, (int) (timestamp / 1000));
        }
    }

    /**
     * Reads the route's MJO link items. Each non-null item becomes an MJOLinkInfo built from its
     * link id, direction and link distance, and its original link id is stored in mjoLinkIds at
     * the same index. The field is replaced only when at least one item exists. No handle, or zero
     * items, gives null.
     */
    public synchronized ArrayList<DidiMapExt.MJOLinkInfo> getMjoLinkInfos(BigInteger routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if(nativeHandle == null) {
            return null;
        }
        ArrayList<DidiMapExt.MJOLinkInfo> linkInfos = new ArrayList<>();
        RGMJOLinkModel_t_pp mjolinkModel_t_pp = new RGMJOLinkModel_t_pp();
        int[] size = new int[1];
        swig_hawiinav_didi.RG_GetMjoLinkData(nativeHandle, routeID, size, mjolinkModel_t_pp.cast());
        RGMJOLinkModel_tArray rgMjoLinkModelArray = RGMJOLinkModel_tArray.frompointer(mjolinkModel_t_pp.value());
        if(size[0] == 0 || rgMjoLinkModelArray == null) {
            return null;
        }
        // mjoLinkIds is reassigned here, so every earlier index from indexOfMjoLinkId refers to
        // the old array.
        mjoLinkIds = new String[size[0]];
        for (int i = 0; i < size[0]; i++) {
            RGMJOLinkModel_t linkModel_t = rgMjoLinkModelArray.getitem(i);
            if (linkModel_t != null) {
                long linkId = linkModel_t.getLinkId().longValue();
                int direction = linkModel_t.getDirection();
                double timestamp = linkModel_t.getLinkDistance();
                DidiMapExt.MJOLinkInfo linkInfo = new DidiMapExt.MJOLinkInfo(linkId, direction, timestamp);
                String orginLinkId = linkModel_t.getOriginalinkId().toString();
                mjoLinkIds[i] = orginLinkId;
                linkInfos.add(linkInfo);
            }
        }
        return linkInfos;
    }

    public synchronized void setVoiceAssistantState(int state) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Only 0 and 1 are forwarded; any other state is ignored.
        if(state == 0 || state == 1) {
            swig_hawiinav_didi.RG_SetVoiceAssistantState(nativeHandle, RGVoiceAssistantStateEnum.swigToEnum(state));
        }
    }

    /**
     * data must be non-null: its length is logged before the try block, so a null array throws a
     * NullPointerException that is not caught here. data.length and size are passed as two
     * separate arguments.
     */
    public synchronized void addNewRouteData(byte[] data, int size, int type, int profile) {
        MainThreadChecker.checkMainThread("nav_sdk");

        HWLog.d("jeremy","RouteGuidanceJniWrapper-RG_AddNewRouteData");
        HWLog.info("hw","jni RG_AddNewRouteData,data size :" + data.length);
        try {
            swig_hawiinav_didi.RG_AddNewRouteData(nativeHandle, data, data.length, size, type, profile);
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
    }

    /**
     * Holds one marker section of a route: its coordinate index range and both end positions as
     * LatLng.
     */
    public static class MarkerSection {
        public long routeId;
        public int beginCoorIdx;
        public int endCoorIdx;
        public LatLng beginPos;
        public LatLng endPos;
    }

    /**
     * Converts each native marker section into a MarkerSection that carries the requested route
     * id, the begin and end coordinate indices, and both positions converted through
     * MercatorUtils. Zero sections or an exception give null.
     */
    public synchronized List<MarkerSection> getMarkerSections(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] sectionsSize = new int[1];
            RGMarkerSection_t_pp sections = new RGMarkerSection_t_pp();
            swig_hawiinav_didi.RG_GetMarkerSections(nativeHandle, new BigInteger(String.valueOf(routeID)),sectionsSize,sections.cast());
            if(sectionsSize[0] == 0) {
                return null;
            }

            List<MarkerSection> sectionList = new ArrayList<>();

            RGMarkerSection_tArray sectionArray = RGMarkerSection_tArray.frompointer(sections.value());
            for (int i = 0; i < sectionsSize[0]; i++) {
                RGMarkerSection_t sectionSingle = sectionArray.getitem(i);
                RGMapRoutePoint_t RGStartMapRoutePoint = sectionSingle.getBeginPos();
                RGMapRoutePoint_t RGEndMapRoutePoint = sectionSingle.getEndPos();
                RGGeoPoint_t RGStartGeoPoint = RGStartMapRoutePoint.getGeoPoint();
                LatLng LatLngStartGeo = new LatLng(0,0);
                MercatorUtils.fillLatLng(RGStartGeoPoint.getLng(),RGStartGeoPoint.getLat(), LatLngStartGeo);

                RGGeoPoint_t RGEndGeoPoint = RGEndMapRoutePoint.getGeoPoint();
                LatLng LatLngEndGeo = new LatLng(0,0);
                MercatorUtils.fillLatLng(RGEndGeoPoint.getLng(), RGEndGeoPoint.getLat(), LatLngEndGeo);

                MarkerSection section = new MarkerSection();
                section.routeId = routeID;
                section.beginCoorIdx = RGStartMapRoutePoint.getCoorIdx();
                section.endCoorIdx = RGEndMapRoutePoint.getCoorIdx();
                section.beginPos = LatLngStartGeo;
                section.endPos = LatLngEndGeo;
                sectionList.add(section);
            }
            return sectionList;
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return null;
    }

    public synchronized int simTickCountIncrease() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // A global tick counter with no handle; always returns 0.
        swig_hawiinav_didi.rg_api_SimTickCountIncrease();
        return 0;
    }

    /**
     * A null route is ignored. A route without a parser throws a NullPointerException inside the
     * try, which is reported. No handle check.
     */
    public synchronized void addNewRouteDataV2(Route route, int profile) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if(route != null) {
            HWLog.info("hw","jni RG_AddNewRouteDataV2 route = " + route.getSourceTag());
            try {
                swig_hawiinav_didi.RG_AddNewRouteDataV2(nativeHandle, route.getParser().getNativeParser(), profile);
            } catch (Exception e) {
                CrashTryCatcher.reportCrash(e);
            }
        }
    }

    /**
     * Copies the engine's matched route state into a NavMatchedRouteInfo. The link ids and route
     * id are uint64 values rendered as decimal strings, the match point becomes a LatLng, and the
     * source is always "gps". No handle gives null.
     */
    public synchronized NavMatchedRouteInfo getMatchedRouteInfo() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (nativeHandle == null) {
            return null;
        }
        RGMatchedRouteInfo_t matchedRouteInfo = new RGMatchedRouteInfo_t();
        swig_hawiinav_didi.RG_GetMatchedRouteInfo(nativeHandle, matchedRouteInfo);
        String linkId = matchedRouteInfo.getLinkId().toString();
        String linkIdRow = matchedRouteInfo.getLinkIdRaw().toString();
        RGGPSPoint_t gpsPoint = matchedRouteInfo.getMatchPoint();
        RGMapRoutePoint_t mapRoutePoint = gpsPoint.getRouteMapPos();
        RGGeoPoint_t geoPoint = mapRoutePoint.getGeoPoint();
        int coorIdx =mapRoutePoint.getCoorIdx();
        double shapeOffset = mapRoutePoint.getShapeOffset();
        LatLng lngLat = new LatLng(0,0);
        MercatorUtils.fillLatLng(geoPoint.getLng(),geoPoint.getLat(), lngLat);
        float heading = gpsPoint.getHeading();
        float velocity = gpsPoint.getVelocity();
        long timestamp = gpsPoint.getTimestamp();
        float locationAccuracy = gpsPoint.getLocationAccuracy();
        NavMatchedRouteInfo info = new NavMatchedRouteInfo(linkId,linkIdRow,coorIdx, shapeOffset, lngLat, heading, locationAccuracy,
                velocity, timestamp, "gps", matchedRouteInfo.getRouteId().toString());
        return info;
    }

    public synchronized void addRouteSelectBroadcast(String text){
        // No main-thread or handle check.
        swig_hawiinav_didi.RG_AddRouteSelectBroadcast(nativeHandle, text);
    }

    /**
     * Checks chooseRouteType against the swig values of RG_SELECT_ROUTE_TYPE_NONE and
     * RG_SELECT_ROUTE_TYPE_AVOIDJAM_CANCLE before converting it, so a value outside that range
     * returns false without a native call. Otherwise it selects the route exclusively and returns
     * true only on NG_RET_OK.
     */
    public synchronized boolean chooseRoute(long routeID, int chooseRouteType) {
        MainThreadChecker.checkMainThread("nav_sdk");
        HWLog.info("hw", "jni RG_ChooseRoute,routeID :" + routeID + "chooseType=" + chooseRouteType);

        if (chooseRouteType > RGSelectRouteTypeEnum.RG_SELECT_ROUTE_TYPE_AVOIDJAM_CANCLE.swigValue()
            || chooseRouteType < RGSelectRouteTypeEnum.RG_SELECT_ROUTE_TYPE_NONE.swigValue()) {
            return false;
        }
        int ret = swig_hawiinav_didi.RG_ExclusiveSelectRoute(nativeHandle, new BigInteger(String.valueOf(routeID)), RGSelectRouteTypeEnum.swigToEnum(chooseRouteType));
        return (swig_hawiinav_didiConstants.NG_RET_OK == ret);
    }

    //主动查询下一个动作的导航语音，仅支持类型 1 和 2
    public synchronized String getNextActionVoiceContent(int actionVoiceType) {
        MainThreadChecker.checkMainThread("nav_sdk");
        String result = null;

        if (actionVoiceType == 1 || actionVoiceType == 2) {
            ng_wchar_pp ng_wchar_pp = new ng_wchar_pp();
            // Native code points ng_wchar_pp at its text; that text is read only when the call
            // returns NG_RET_OK.
            int ret = swig_hawiinav_didi.RG_GetNextActionVoiceContent(nativeHandle, ng_wchar_pp.cast(), RGQueryActionVoiceTypeEnum.swigToEnum(actionVoiceType));
            if (ret == swig_hawiinav_didiConstants.NG_RET_OK) {
                // Bounded by RG_MAX_SIZE_MSG, so at most one unit fewer than that is decoded. An
                // unsupported type or a failing call leaves result null.
                result = wcharPtrToString(ng_wchar_pp.value(), swig_hawiinav_didiConstants.RG_MAX_SIZE_MSG);
            }
        }
        return result;
    }

    public synchronized void updateTrafficEtas(long routeId, int[] etas) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (nativeHandle == null || etas == null) {
            return;
        }
        // The whole array goes to the engine, with its length as the count.
        swig_hawiinav_didi.RG_UpdateTrafficEtas(nativeHandle, BigInteger.valueOf(routeId), etas.length, etas);
    }

    /**
     * No handle check; returns the native code.
     */
    public synchronized int clearTrafficIconPoints(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_ClearTrafficIconPoints(nativeHandle, BigInteger.valueOf(routeID));
    }

    public synchronized int getNavVersion() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_GetNavVersion();
    }

    /**
     * Builds one native ETA struct per list entry and sends them all in one call. The entry's eta
     * field becomes the route id. The remaining-time count is the segment count capped at
     * RG_MAX_SEGEMENT_ETAS. The int array always has that full capacity, so a list of 3 segment
     * values fills slots 0 to 2 and leaves the rest 0. A null handle, or a null or empty list,
     * sends nothing.
     */
    public synchronized void updateOnlyEtas(List<NavigationData.TrafficEta> etaList) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (nativeHandle == null || etaList == null || etaList.size() <= 0) {
            return;
        }
        RGTrafficEtasInfo_tArray infoArray = new RGTrafficEtasInfo_tArray(etaList.size());
        int index = 0;
        for (NavigationData.TrafficEta eta : etaList) {
            RGTrafficEtasInfo_t info = new RGTrafficEtasInfo_t();
            info.setRouteId(BigInteger.valueOf(eta.eta));
            info.setRemainTimeCnt(Math.min(eta.segmentIds.size(), swig_hawiinav_didiConstants.RG_MAX_SEGEMENT_ETAS));
            int[] remainArr = new int[swig_hawiinav_didiConstants.RG_MAX_SEGEMENT_ETAS];
            int size = eta.segmentIds.size();
            if (size > remainArr.length) {
                size = remainArr.length;
            }
            for (int i = 0; i < size; i++) {
                remainArr[i] = eta.segmentIds.get(i);
            }
            info.setRemainTimes(remainArr);
            infoArray.setitem(index, info);
            index++;
        }
        // The count passed is the list size, which matches the number of slots set in infoArray.
        swig_hawiinav_didi.RG_UpdateOnlyEtas(nativeHandle, etaList.size(), infoArray.cast());
    }

    /**
     * Without a handle, resultArray[0] is set to -1 and nothing else is written; resultArray must
     * therefore hold at least one slot. Otherwise the raw longitude and latitude fields are passed
     * without the Mercator step that distanceBetweenPoints applies, along with two literal zeros,
     * the type and the bearing, and the native side writes its results into resultArray.
     */
    public synchronized void distanceOfTwoRoutePoints(LatLng startPoint, LatLng endPoint, int type,double bearing, int[] resultArray) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (nativeHandle == null) {
            resultArray[0] = -1;
            return;
        }
        swig_hawiinav_didi.RG_DistanceOfTwoRoutePoint_Wrap(
                nativeHandle,
                startPoint.longitude, startPoint.latitude, 0, 0,
                endPoint.longitude, endPoint.latitude, type,bearing,
                resultArray);
    }

    /**
     * Not synchronized, and returns the array itself, so callers see the same array that a later
     * getMjoLinkInfos replaces.
     */
    public String[] getMjoLinkIds() {
        return mjoLinkIds;
    }

    /**
     * The caller provides displayItem_t, which the native side fills; index should be below
     * getCurActiveDisplayItemCnt for the same kind.
     */
    public synchronized int getCurActiveDisplayItem(RGDIKindEnum kind, int index, RGDIInfo_t displayItem_t) {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_GetCurActiveDisplayItem(nativeHandle, kind, index, displayItem_t);
    }

    /**
     * getMarkers fills message and position only, so markerId stays 0.
     */
    public static class MarkerInfo {
        public long markerId;
        public LatLng position;
        public String message;
    }

    /**
     * Converts each native marker into a MarkerInfo: the message is decoded with intArrayToString
     * and bounded by RG_MAX_SIZE_MSG, and the target position is converted through MercatorUtils.
     * Zero markers or an exception give null.
     */
    public synchronized List<MarkerInfo> getMarkers(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] dataSize = new int[1];
            RGDIMarker_t_pp markersPP = new RGDIMarker_t_pp();
            swig_hawiinav_didi.RG_GetMarkers(nativeHandle, new BigInteger(String.valueOf(routeID)),dataSize,markersPP.cast());
            if(dataSize[0] == 0) {
                return null;
            }

            List<MarkerInfo> markersList = new ArrayList<>();
            RGDIMarker_tArray markersArray = RGDIMarker_tArray.frompointer(markersPP.value());
            for (int i = 0; i < dataSize[0]; i++) {
                MarkerInfo mInfo = new MarkerInfo();
                RGDIMarker_t markerTmp = markersArray.getitem(i);

                mInfo.message = intArrayToString(markerTmp.getMsg(),swig_hawiinav_didiConstants.RG_MAX_SIZE_MSG);
                RGGeoPoint_t RGGeoPoint = markerTmp.getTargetPos().getGeoPoint();
                LatLng LatLngGeo = new LatLng(0,0);
                MercatorUtils.fillLatLng(RGGeoPoint.getLng(),RGGeoPoint.getLat(), LatLngGeo);
                mInfo.position = LatLngGeo;
                markersList.add(mInfo);
            }
            return markersList;
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return null;
    }

    public synchronized int getCurActiveDisplayItemCnt(RGDIKindEnum kind) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // No handle check; the count bounds the index given to getCurActiveDisplayItem.
        return swig_hawiinav_didi.RG_GetCurActiveDisplayItemCnt(nativeHandle, kind);
    }

    /**
     * Returns one section per named road stretch, with begin and end coordinate indices and the
     * name converted by MapSerializeUtil.intsToBytesEndNull within RG_MAX_SIZE_NAME. Zero names or
     * an exception give null.
     */
    public synchronized List<RouteSectionWithName> getRoadNames(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] roadNameSize = new int[1];
            RGRoadName_t_pp roadNamePP = new RGRoadName_t_pp();
            swig_hawiinav_didi.RG_GetRoadNames(nativeHandle, new BigInteger(String.valueOf(routeID)),roadNameSize,roadNamePP.cast());
            if(roadNameSize[0] == 0) {
                return null;
            }

            List<RouteSectionWithName> routeSectionWithNameList = new ArrayList<>(roadNameSize[0]);
            RGRoadName_tArray roadNameArray = RGRoadName_tArray.frompointer(roadNamePP.value());
            for (int i = 0; i < roadNameSize[0]; i++) {
                RouteSectionWithName routeSectionWithName = new RouteSectionWithName();
                RGRoadName_t roadName = roadNameArray.getitem(i);
                routeSectionWithName.startNum = roadName.getBeginPos().getCoorIdx();
                routeSectionWithName.endNum = roadName.getEndPos().getCoorIdx();
                routeSectionWithName.roadName = MapSerializeUtil.intsToBytesEndNull(roadName.getRoadName(),swig_hawiinav_didiConstants.RG_MAX_SIZE_NAME);
                routeSectionWithNameList.add(routeSectionWithName);
            }
            return routeSectionWithNameList;
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return null;
    }

    /**
     * Copies the engine's five GPS counters into a fresh map. Note that the key "point_back" holds
     * the back_gps counter. No handle gives null.
     */
    public synchronized Map<String, Long> getGpsHealth() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (nativeHandle == null) {
            return null;
        }
        GpsHealth_t gpsHealthData = new GpsHealth_t();
        swig_hawiinav_didi.RG_GetGpsHealth(nativeHandle, gpsHealthData);
        Map<String, Long> healthData = new HashMap<>();
        healthData.put("all_gps",gpsHealthData.getAll_gps());
        healthData.put("angle_gps",gpsHealthData.getAngle_gps());
        healthData.put("av_gps",gpsHealthData.getAv_gps());
        healthData.put("point_back",gpsHealthData.getBack_gps());
        healthData.put("no_gps",gpsHealthData.getNo_gps());
        return healthData;
    }

    /**
     * Assembles a Route from many queries on the same source id, each of which fetches from the
     * engine again. The traffic time is divided by 60 with integer division, so 125 becomes 2, and
     * the distance is cast to int. List parts are added only when their query returns non-null.
     * Absent tag values arrive as empty strings and absent tag positions as null. Any exception is
     * reported and gives null.
     */
    public synchronized Route buildRoute(long sourceId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            Route route = new Route(getTrafficTime(sourceId) / 60,(int)getDistanceToTerminal(sourceId));
            route.setSourceTag(String.valueOf(sourceId));
            List<LatLng> viaPoints = getMapPoints(sourceId);
            if(viaPoints != null) {
                route.viaPoints.addAll(viaPoints);
            }
            route.routeKey = getRouteTagValue(sourceId, "routeTraitName");
            route.originPoint = getRouteTagPos(sourceId, "tollPos");
            route.routeDesc = getRouteTagValue(sourceId, "innerRoutePos");
            route.endPoint = getRouteTagPos(sourceId, "innerRoutePos");
            route.routeName = getRouteTagValue(sourceId, "toll_charge_price");
            // getRouteEventType returns -1 on failure, and that value is stored as the way index.
            route.setWayIndex(getRouteEventType(sourceId));

            HWLog.info("ccTestt","routeId :" + sourceId + "tags:" + route.routeKey + "," + route.originPoint + "," + route.routeDesc + "," + route.endPoint + "," + route.routeName);

            List<RouteSectionWithName> sections = getRoadNames(sourceId);
            if(sections != null) {
                route.sections.addAll(sections);
            }
            //插入sectionSet
            List<RouteSectionWithName> sectionSet = getLinkBriefSections(sourceId);
            if(sectionSet != null) {
                route.sectionSet.addAll(sectionSet);
            }

            // Formats the route's defaultRange through DistanceToStringUtil.
            route.routeLabel = DistanceToStringUtil.formatDistance(route.defaultRange);
            List<LatLng> trafficPoints = getTrafficLightPoints(sourceId);
            if(trafficPoints != null) {
                for (LatLng node:trafficPoints) {
                    route.pathPoints.add(node);
                }
            }
            // This and the next query both read the route's traffic lines: once as status objects
            // and once as flat index triples.
            List<RouteGuidanceTrafficStatus> trafficStatuses = getTrafficStatuses(sourceId);
            if(trafficStatuses != null) {
                route.trafficStatuses.addAll(trafficStatuses);
            }
            List<Integer> indexList = getTrafficLineData(sourceId);
            if(indexList != null) {
                route.indexList.addAll(indexList);
            }
            String keyRoadName = getRouteTagValue(sourceId,"KeyRoadName");
            HWLog.info("wrapper", "KeyRoadName = " + keyRoadName + " id: " + sourceId);
            route.setNavDesc(keyRoadName);
            return route;
        }catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return null;
    }

    /**
     * Returns every shape point of the route as a new LatLng, in the engine's order. Zero points
     * or an exception give null.
     */
    public synchronized List<LatLng> getMapPoints(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] dataSize = new int[1];
            RGGeoPoint_t_pp lonlatsPP = new RGGeoPoint_t_pp();
            swig_hawiinav_didi.RG_GetMapPoints(nativeHandle, BigInteger.valueOf(routeID),dataSize,lonlatsPP.cast());
            if(dataSize[0] == 0) {
                return null;
            }
            List<LatLng> passPointList = new ArrayList<>(dataSize[0]);
            RGGeoPoint_tArray geoArray = RGGeoPoint_tArray.frompointer(lonlatsPP.value());
            for (int i = 0; i < dataSize[0]; i++) {
                RGGeoPoint_t geoTmp = geoArray.getitem(i);
                LatLng latLngTmp = new LatLng(0,0);
                MercatorUtils.fillLatLng(geoTmp.getLng(), geoTmp.getLat(), latLngTmp);
                passPointList.add(latLngTmp);
            }
            return passPointList;
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return null;
    }

    // 路线标签 ABTest 的值不是 "A" 时返回 true
    public synchronized boolean isABTestExperimentGroup(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] size = new int[1];
            RGRouteTag_t_pp tagsPP = new RGRouteTag_t_pp();
            swig_hawiinav_didi.RG_GetRouteTags(nativeHandle, BigInteger.valueOf(routeID), size, tagsPP.cast());
            if (size[0] == 0) {
                return false;
            }
            RGRouteTag_tArray tagsArray = RGRouteTag_tArray.frompointer(tagsPP.value());
            for (int i = 0; i < size[0]; i++) {
                new MarkerInfo();
                RGRouteTag_t tag = tagsArray.getitem(i);
                if (tag.getKey().equals("ABTest")) {
                    return !tag.getValue().equals("A");
                }
            }
            return false;
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return false;
    }

    /**
     * The native struct is returned only when the call returns 0; any other code gives null.
     */
    public synchronized RGGPSPoint_t getMatchedPoint(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        RGGPSPoint_t matchedPoint = new RGGPSPoint_t();
        if (swig_hawiinav_didi.RG_GetMatchedPoint(nativeHandle, BigInteger.valueOf(routeID), matchedPoint) != 0) {
            return null;
        }
        return matchedPoint;
    }

    /**
     * Not synchronized. The one-slot array starts at 0, so a call that writes nothing returns 0,
     * and an exception is reported and also gives 0.
     */
    public long getDistanceToTerminal(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            long[] distance = new long[1];
            swig_hawiinav_didi.RG_GetDistanceToTerminalPoint(nativeHandle, BigInteger.valueOf(routeID), distance);
            return distance[0];
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return 0L;
    }

    /**
     * Converts each reason item into an icon parameter: both enums become their swig values, the
     * location goes through fromMercator, and the angle and reason id are copied. Zero reasons
     * give null; reasons that fail to wrap give an empty list; an exception gives null.
     */
    public synchronized List<ReasonForUnreasonableRouteIconParam> getReasonIcons(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            ArrayList<ReasonForUnreasonableRouteIconParam> iconParams = new ArrayList<>();
            int[] reasonSize = new int[1];
            RGReasonForUnreasonableRoute_t_pp reasonsPP = new RGReasonForUnreasonableRoute_t_pp();
            swig_hawiinav_didi.RG_GetReasonIcons(nativeHandle, BigInteger.valueOf(routeID), reasonSize, reasonsPP.cast());
            if (reasonSize[0] == 0) {
                return null;
            }
            RGReasonForUnreasonableRoute_tArray reasonArray = RGReasonForUnreasonableRoute_tArray.frompointer(reasonsPP.value());
            new ArrayList<>();
            if (reasonArray != null) {
                for (int i = 0; i < reasonSize[0]; i++) {
                    ReasonForUnreasonableRouteIconParam param = new ReasonForUnreasonableRouteIconParam();
                    RGReasonForUnreasonableRoute_t reason = reasonArray.getitem(i);
                    param.type = reason.getType().swigValue();
                    param.trafficRegulationsType = reason.getTrafficRegulationsType().swigValue();
                    param.actualLocation = MercatorUtils.fromMercator(reason.getActualLocation().getLng(),
                            reason.getActualLocation().getLat());
                    param.iconAngle = reason.getIconAngle();
                    param.reasonID = reason.getReasonID();
                    iconParams.add(param);
                }
            }
            return iconParams;
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return null;
    }

    // 返回第一个剩余时间，没有时返回 -1
    public synchronized long getFirstEta(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] etaSize = new int[1];
            RGRemainTime_t_pp remainTimesPP = new RGRemainTime_t_pp();
            swig_hawiinav_didi.RG_GetEtas(nativeHandle, BigInteger.valueOf(routeID), etaSize, remainTimesPP.cast());
            if (etaSize[0] == 0) {
                return -1L;
            }
            // The first entry alone is read; the rest of the array is ignored.
            RGRemainTime_tArray remainTimes = RGRemainTime_tArray.frompointer(remainTimesPP.value());
            if (remainTimes != null && etaSize[0] > 0) {
                return remainTimes.getitem(0).getTime();
            }
            return -1L;
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return -1L;
    }

    /**
     * Returns the text of the first toast whose kind matches, decoded char by char up to the first
     * 0. Zero toasts give null. No matching kind, an empty text array, or an exception gives an
     * empty string, so callers must treat null and "" as two different cases.
     */
    public synchronized String getToastText(long routeID, int kind) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] toastSize = new int[1];
            RGToastInfo_t_pp toastsPP = new RGToastInfo_t_pp();
            swig_hawiinav_didi.RG_GetToastInfos(nativeHandle, BigInteger.valueOf(routeID), toastSize, toastsPP.cast());
            if (toastSize[0] == 0) {
                return null;
            }
            RGToastInfo_tArray toastArray = RGToastInfo_tArray.frompointer(toastsPP.value());
            for (int i = 0; i < toastSize[0]; i++) {
                RGToastInfo_t toast = toastArray.getitem(i);
                if (toast.getKind().swigValue() == kind) {
                    int[] text = toast.getText();
                    if (text.length == 0) {
                        return "";
                    }
                    StringBuffer buffer = new StringBuffer(text.length);
                    for (int j = 0; j < text.length; j++) {
                        if (text[j] == 0) {
                            break;
                        }
                        buffer.append((char) text[j]);
                    }
                    return buffer.toString();
                }
            }
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return "";
    }

    public synchronized int getRouteEventType(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            // Returns the native value, or -1 when a call throws.
            return swig_hawiinav_didi.RG_GetRouteEventType(nativeHandle, BigInteger.valueOf(routeID));
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return -1;
    }

    // 每条交通线依次存放状态、起点索引、终点索引
    public synchronized List<Integer> getTrafficLineData(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] trafficLinesSize = new int[1];
            RGTrafficLine_t_pp trafficLinesPP = new RGTrafficLine_t_pp();
            swig_hawiinav_didi.RG_GetTrafficLines(nativeHandle, BigInteger.valueOf(routeID), trafficLinesSize, trafficLinesPP.cast());
            if (trafficLinesSize[0] == 0) {
                return null;
            }
            RGTrafficLine_tArray trafficArray = RGTrafficLine_tArray.frompointer(trafficLinesPP.value());
            List<Integer> lineData = new ArrayList<>();
            for (int i = 0; i < trafficLinesSize[0]; i++) {
                RGTrafficLine_t trafficLine = trafficArray.getitem(i);
                lineData.add(trafficLine.getStatus().swigValue());
                lineData.add(trafficLine.getTargetBeginPos().getCoorIdx());
                lineData.add(trafficLine.getTargetEndPos().getCoorIdx());
            }
            return lineData;
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return null;
    }

    public int getRouteJamCost(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            long[] jamCost = new long[1];
            // The 64-bit cost is narrowed to int, which keeps its low 32 bits; it returns 0 on an
            // exception.
            swig_hawiinav_didi.RG_GetRouteJamCost(nativeHandle, BigInteger.valueOf(routeID), jamCost);
            return (int) jamCost[0];
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return 0;
    }

    /**
     * Holds the intersection data shared by all three intersection readers. The defaults apply
     * only until a reader fills the object; the readers always overwrite roadSigns with the
     * decoded name, which can be null or empty.
     */
    public static class IntersectionInfo {
        public int targetCoorIndex = 0;

        public double targetShapeOffset = 0;

        /**
         * Final and preallocated, because MercatorUtils.fillLatLng writes into it in place rather
         * than assigning a new object.
         */
        public final LatLng targetPos = new LatLng(0, 0);

        public int actionLength = 0;

        public int maxActionLength = 0;

        public long connectionLength = 0;

        /**
         * Set to true only when the engine created a new target; the newTarget fields are
         * meaningful only then.
         */
        public boolean hasNewTarget;

        public int newTargetCoorIndex = 0;
        public double newTargetShapeOffset = 0;
        public float newTargetOffsetRate = 0;

        public final LatLng newTargetPos = new LatLng(0, 0);

        public int tailMaxActionLength = 0;
        public int turnIcon = 1;
        /**
         * Set only by getGuidInfo and getPreviousIntersectionInfo, and printed through
         * Arrays.toString, which also handles null.
         */
        public long[] newTurnIcons;
        public String roadSigns = "无名路";
        public int segmentLeftDistance = 0;
        public long continuousTurnIcon;
        public String continuousRoadName;

        @Override
        public String toString() {
            return "IntersectionInfo{" +
                    "targetCoorIndex=" + targetCoorIndex +
                    ", targetShapeOffset=" + targetShapeOffset +
                    ", targetPos=" + targetPos +
                    ", actionLength=" + actionLength +
                    ", maxActionLength=" + maxActionLength +
                    ", connectionLength=" + connectionLength +
                    ", newTargetCoorIndex=" + newTargetCoorIndex +
                    ", newTargetShapeOffset=" + newTargetShapeOffset +
                    ", newTargetOffsetRate=" + newTargetOffsetRate +
                    ", newTargetPos=" + newTargetPos +
                    ", turnIcon=" + turnIcon +
                    ", newTurnIcons=" + Arrays.toString(newTurnIcons) +
                    ", roadSigns='" + roadSigns + '\'' +
                    ", segmentLeftDistance=" + segmentLeftDistance +
                    ", tailMaxActionLength=" + tailMaxActionLength +
                    ", continuousTurnIcon=" + continuousTurnIcon +
                    ", continuousRoadName=" + continuousRoadName +
                    '}';
        }
    }

    /**
     * Adds destination, lane, hint and jam data to IntersectionInfo; getGuidInfo fills hints but
     * never the single hint field.
     */
    public static class GuidInfo extends IntersectionInfo {
        public int leftTime = 0;
        public int routeLeftDistance = 0;
        public RouteGuidanceLaneInfo laneInfo;
        public int hint = -1;
        public int[] hints;
        public boolean hasJamSection = false;
        /**
         * Final in practice: getGuidInfo writes into it in place when the vehicle is in a jam
         * section, and otherwise it stays (0, 0).
         */
        public LatLng jamSectionEndPoint = new LatLng(0, 0);

        @Override
        public String toString() {
            return super.toString() + " GuidInfo{" +
                    "leftTime=" + leftTime +
                    ", RouteLeftDistance=" + routeLeftDistance +
                    ", laneInfo=" + laneInfo +
                    ", hint=" + hint +
                    ", hints=" + Arrays.toString(hints) +
                    ", hasJamSection=" + hasJamSection +
                    ", jamSectionEndPoint=" + jamSectionEndPoint +
                    '}';
        }
    }

    public synchronized int getTrafficLightIdxOfFront(long sourceId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // No handle check; returns the native index unchanged.
        return swig_hawiinav_didi.RG_GetTrafficLightIdxOfCurVehicleFront(nativeHandle, BigInteger.valueOf(sourceId));
    }

    public synchronized int getRouteSavingTime(long sourceId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            // Returns the native value, or -1 when a call throws.
            return swig_hawiinav_didi.RG_GetRouteSavingTime(nativeHandle, BigInteger.valueOf(sourceId));
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return -1;
    }

    /**
     * Returns the route position of every traffic light as a new LatLng, in the engine's order.
     * Zero lights or an exception give null.
     */
    public synchronized List<LatLng> getTrafficLightPoints(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] pointSize = new int[1];
            RGMapRoutePoint_t_pp rgTrafficPointPP = new RGMapRoutePoint_t_pp();
            swig_hawiinav_didi.RG_GetTrafficLights(nativeHandle, BigInteger.valueOf(routeID),pointSize,rgTrafficPointPP.cast());
            if(pointSize[0] == 0) {
                return null;
            }
            List<LatLng> pointList = new ArrayList<>(pointSize[0]);
            RGMapRoutePoint_tArray lightPointArray = RGMapRoutePoint_tArray.frompointer(rgTrafficPointPP.value());
            for (int i = 0; i < pointSize[0]; i++) {
                RGMapRoutePoint_t trafficPointTmp = lightPointArray.getitem(i);
                RGGeoPoint_t geoTrafficLightPoint = trafficPointTmp.getGeoPoint();
                LatLng latLngTrafficPoint = new LatLng(0,0);
                MercatorUtils.fillLatLng(geoTrafficLightPoint.getLng(),geoTrafficLightPoint.getLat(), latLngTrafficPoint);
                pointList.add(latLngTrafficPoint);
            }
            return pointList;
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return null;
    }

    /**
     * Not synchronized. Passes true as the native flag, narrows the 64-bit count to int, and
     * returns 0 on an exception.
     */
    public int getTrafficLightsCount(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            long[] sizeExcludeBuses = new long[1];
            swig_hawiinav_didi.RG_GetTrafficLightsCnt(nativeHandle, BigInteger.valueOf(routeID),sizeExcludeBuses, true);
            return (int)sizeExcludeBuses[0];
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return 0;
    }


    // 交通状况,以交通线为单位排列
    public synchronized List<RouteGuidanceTrafficStatus> getTrafficStatuses(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");

        try {
            int[] trafficLinesSize = new int[1];
            RGTrafficLine_t_pp trafficLinesPP = new RGTrafficLine_t_pp();
            swig_hawiinav_didi.RG_GetTrafficLines(nativeHandle, BigInteger.valueOf(routeID),trafficLinesSize,trafficLinesPP.cast());
            if(trafficLinesSize[0] == 0) {
                return null;
            }
            RGTrafficLine_tArray trafficArray = RGTrafficLine_tArray.frompointer(trafficLinesPP.value());
            List<RouteGuidanceTrafficStatus> trafficList = new ArrayList<>();

            for (int i = 0; i < trafficLinesSize[0]; i++) {
                RGTrafficLine_t trafficLine = trafficArray.getitem(i);
                //以下建立RouteGuidanceTrafficStatus
                RouteGuidanceTrafficStatus trafficStatus = new RouteGuidanceTrafficStatus();
                trafficStatus.shapeType = 1;
                trafficStatus.direction = trafficLine.getColor();
                trafficStatus.length = trafficLine.getStatus().swigValue();
                trafficStatus.eventType = trafficLine.getStatus().swigValue();
                trafficStatus.coorStart = trafficLine.getTargetBeginPos().getCoorIdx();
                trafficStatus.coorEnd = trafficLine.getTargetEndPos().getCoorIdx();
                MercatorUtils.fillLatLng(trafficLine.getTargetBeginPos().getGeoPoint().getLng(), trafficLine.getTargetBeginPos().getGeoPoint().getLat(),trafficStatus.startPos);
                MercatorUtils.fillLatLng(trafficLine.getTargetEndPos().getGeoPoint().getLng(), trafficLine.getTargetEndPos().getGeoPoint().getLat(), trafficStatus.endPos);

                trafficList.add(trafficStatus);
            }
            return trafficList;
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return null;
    }

    public synchronized int getRouteType(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] routeType = new int[1];
            // Only the handle is passed to the engine; routeId plays no part, and -1 is returned
            // when the call throws.
            swig_hawiinav_didi.RG_GetRouteType(nativeHandle, routeType);
            return routeType[0];
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return -1;
    }

    public synchronized int queryManualVoice() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // No handle check; the same native call as manualVoice.
        return swig_hawiinav_didi.RG_MannalVoice(nativeHandle);
    }

    /**
     * Returns the value of the first tag whose key matches and whose value is non-null. A matching
     * tag with a null value lets the scan continue to later duplicates. Zero tags, no match, or an
     * exception give an empty string.
     */
    public synchronized String getRouteTagValue(long routeID, String tagKey) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] routeTagsSize = new int[1];
            RGRouteTag_t_pp routeTagsPP = new RGRouteTag_t_pp();
            swig_hawiinav_didi.RG_GetRouteTags(nativeHandle, BigInteger.valueOf(routeID),routeTagsSize,routeTagsPP.cast());
            if(routeTagsSize[0] == 0) {
                return "";
            }
            RGRouteTag_tArray routeTagsArray = RGRouteTag_tArray.frompointer(routeTagsPP.value());
            for (int i = 0; i < routeTagsSize[0]; i++) {
                RGRouteTag_t iTag = routeTagsArray.getitem(i);
                if(iTag.getKey().equals(tagKey)) {
                    String value = iTag.getValue();
                    if(value != null) {
                        return value;
                    }
                }
            }
            return "";
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return "";
    }

    /**
     * Unlike chooseRoute, it does not range-check chooseRouteType before converting it, and it
     * selects non-exclusively. It returns true only on NG_RET_OK.
     */
    public synchronized boolean multiChooseRoute(long routeID, int chooseRouteType) {
        MainThreadChecker.checkMainThread("nav_sdk");
        HWLog.info("hw","jni RG_MultiChooseRoute,routeID :" + routeID);
        int ret = swig_hawiinav_didi.RG_NonExclusiveSelectRoute(nativeHandle, new BigInteger(String.valueOf(routeID)), RGSelectRouteTypeEnum.swigToEnum(chooseRouteType));
        return (swig_hawiinav_didiConstants.NG_RET_OK == ret);
    }
    /**
     * The first tag with a matching key decides, whatever its value, and its position comes back
     * as a new LatLng. No match, zero tags, or an exception give null.
     */
    public synchronized LatLng getRouteTagPos(long routeID,String tagKey) {
        MainThreadChecker.checkMainThread("nav_sdk");

        try {
            int[] routeTagsSize = new int[1];
            RGRouteTag_t_pp routeTagsPP = new RGRouteTag_t_pp();
            swig_hawiinav_didi.RG_GetRouteTags(nativeHandle, BigInteger.valueOf(routeID),routeTagsSize,routeTagsPP.cast());
            if (routeTagsSize[0] == 0) {
                return null;
            }
            RGRouteTag_tArray routeTagsArray = RGRouteTag_tArray.frompointer(routeTagsPP.value());
            for (int i = 0; i < routeTagsSize[0]; i++) {
                RGRouteTag_t iTag = routeTagsArray.getitem(i);
                if (iTag.getKey().equals(tagKey)) {
                    LatLng pos = new LatLng(0,0);
                    MercatorUtils.fillLatLng(iTag.getPos().getLng(),iTag.getPos().getLat(), pos);
                    return pos;
                }
            }
            return null;
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
        return null;
    }

    public synchronized int openingVoice(RouteGuidanceGPSPoint gps, int voiceType) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // voiceType must be a value of RGVISentenceScenceEnum, and gps must be non-null, because
        // both are converted before the native call.
        RGVISentenceScenceEnum scene = RGVISentenceScenceEnum.swigToEnum(voiceType);
        gps.toRGGpsPoint();
        return swig_hawiinav_didi.RG_OpeningVoice(nativeHandle, gps.toRGGpsPoint(), scene);
    }

    /**
     * Decodes the road name as chars up to the first 0 and copies the type, distance, time and jam
     * flag into a new TrafficInfo, which is logged. No handle check.
     */
    public synchronized INaviWrapper.TrafficInfo getTrafficInfo(long sourceId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        RGTrafficInfo_t trafficInfo = new RGTrafficInfo_t();
        swig_hawiinav_didi.RG_GetTrafficInfo(nativeHandle, BigInteger.valueOf(sourceId), trafficInfo);

        int[] nameCodes = trafficInfo.getRoadName();
        StringBuffer buffer = new StringBuffer(nameCodes.length);
        for (int i = 0; i < nameCodes.length; i++) {
            int nameCode = nameCodes[i];
            if (nameCode == 0) {
                break;
            }
            buffer.append((char) nameCode);
        }
        String roadName = buffer.toString();

        INaviWrapper.TrafficInfo info = new INaviWrapper.TrafficInfo();
        info.type = trafficInfo.getType();
        info.distance = trafficInfo.getDistance();
        info.time = trafficInfo.getTime();
        info.roadName = roadName;
        info.inJamSection = trafficInfo.getInJamSection();
        HWLog.info(TAG, "getTrafficInfo:" + info);

        return info;
    }

    // 获取路线通行时间
    public synchronized int getTrafficTime(long routeID) {
        MainThreadChecker.checkMainThread("nav_sdk");
        long[] time = new long[1];
        swig_hawiinav_didi.RG_GetTrafficTime(nativeHandle, BigInteger.valueOf(routeID),time);
        return (int)time[0];
    }

    /**
     * gps_t must be non-null. The engine writes its processed point into refGps and its status
     * codes into status, and refGps is then wrapped as the return value.
     */
    public synchronized RouteGuidanceGPSPoint setGpsPointWrap(RouteGuidanceGPSPoint gps_t, @NonNull int[] status) {
        MainThreadChecker.checkMainThread("nav_sdk");
        RGGPSPoint_t refGps = new RGGPSPoint_t();
        swig_hawiinav_didi.RG_SetGPSPointWrap(nativeHandle, gps_t.toRGGpsPoint(), refGps, status);
        return RouteGuidanceGPSPoint.fromRGGPSPoint(refGps);
    }

    //获取要发给 AI 服务端的 tts 文本
    public synchronized String getTtsToAiServer() {
        MainThreadChecker.checkMainThread("nav_sdk");
        ng_wchar_pp ng_wchar_pp = new ng_wchar_pp();
        swig_hawiinav_didi.RG_GetTtsToAiServer(nativeHandle, ng_wchar_pp.cast());
        return wcharPtrToString(ng_wchar_pp.value(), swig_hawiinav_didiConstants.RG_MAX_SIZE_TO_AI_SERVER);
    }

    public synchronized RouteGuidanceGPSPoint convertGpsPoint(RouteGuidanceGPSPoint input_gps) {
        MainThreadChecker.checkMainThread("nav_sdk");
        input_gps.toRGGpsPoint();
        return RouteGuidanceGPSPoint.fromRGGPSPoint(new RGGPSPoint_t());
    }

    /**
     * Returns one GeoPoint per tunnel item. The native coordinates are truncated to int rather
     * than converted to LatLng, the coordinate index is copied across, and the end flag and the
     * default speed become the point's flag and limit speed. Zero items give an empty array. No
     * handle check.
     */
    public synchronized GeoPoint[] getTunnelGeoPoints(long sourceId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        int[] outSize = new int[1];
        TunnelGeoInfo_t_pp geoPointsPointerPP = new TunnelGeoInfo_t_pp();
        swig_hawiinav_didi.RG_GetTunnelGeoPoints(nativeHandle, BigInteger.valueOf(sourceId), outSize, geoPointsPointerPP.cast());
        TunnelGeoInfo_tArray geoPointsPointer = TunnelGeoInfo_tArray.frompointer(geoPointsPointerPP.value());
        GeoPoint[] data = new GeoPoint[outSize[0]];
        for (int i = 0; i < outSize[0]; i++) {
            TunnelGeoInfo_t geoPoint = geoPointsPointer.getitem(i);
            GeoPoint p = new GeoPoint((int)geoPoint.getGeoPoint().getLng(), (int)geoPoint.getGeoPoint().getLat(), geoPoint.getCoor_index());
            p.setFlag(geoPoint.getEnd());
            p.setTunnelLimitSpeed(geoPoint.getDefaultSpeed());
            data[i] = p;
        }
        return data;
    }

    public synchronized int setGpsWeak(boolean weak) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // No handle check; returns the native code.
        return swig_hawiinav_didi.RG_SetGpsWeak(nativeHandle, weak);
    }

    /**
     * Computes how far the vehicle has advanced toward the turn as 1 - left / total. With total
     * 400 and left 100 the result is 0.75. A negative left is clamped to 0, which gives 1.0. A
     * total of 0 or a failing call gives -1.
     */
    public synchronized float getTurnDistancePercent() {
        MainThreadChecker.checkMainThread("nav_sdk");
        float percent;
        int[] distanceToLeft = new int[]{-1}; //到转向点剩余距离
        int[] totalDistance = new int[]{-1}; //总距离

        int ret = swig_hawiinav_didi.RG_GetActiveLargeMapDistances(nativeHandle, totalDistance, distanceToLeft);
        if (ret == swig_hawiinav_didiConstants.NG_RET_OK) {
            if (distanceToLeft[0] < 0) {
                distanceToLeft[0] = 0;
            }
            if (totalDistance[0] != 0) {
                percent = 1 - (float)distanceToLeft[0] / totalDistance[0];
            } else {
                percent = -1f;
            }
        } else {
            percent = -1f;
        }
        HWLog.info("getTurnDistancePercent", "total=" + totalDistance[0] + ",left=" + distanceToLeft[0]);
        return percent;
    }

    public synchronized void setVoiceOnLineComposeInfo(RGVoiceOnLineComposePara_t voiceOnLineComposePara_t) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // The struct is passed through unchanged, without a handle check.
        swig_hawiinav_didi.RG_SetVoiceOnLineComposeInfo(nativeHandle, voiceOnLineComposePara_t);
    }

    /**
     * Asks the engine whether the route has an MJO event, then combines the answer with mjoEnable.
     * No handle gives false without a native call.
     */
    public synchronized boolean hasMjoEvent(BigInteger routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (nativeHandle != null) {
            boolean[] isHaveMJO = new boolean[1];
            swig_hawiinav_didi.RG_IsHaveMJOEvent(nativeHandle, routeId, isHaveMJO);
            HWLog.info("JniWrapperMJO", "hasMJOEvent:" + isHaveMJO[0] + ",mjoEnable:" + mjoEnable);
            //存在 MJO 事件且 MJO 开关打开时才返回 true
            return isHaveMJO[0] && mjoEnable;
        }
        return false;
    }

    public synchronized void setSystemTimeValid(boolean isValid) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Passed on without a handle check.
        swig_hawiinav_didi.RG_SetSystemTimeValid(nativeHandle, isValid);
    }

    /**
     * Creates the engine only when none exists, so a second call does nothing until destroy clears
     * the handle. Log configuration is sent before RG_Create. The creation struct is filled from
     * NavigationFlag getters and ngInfoAbsPath. Every later setup call needs the new handle, so
     * all of them must follow RG_Create: camera style, page type, accident options and config,
     * trip id, the jam bubble switch, and the brief voice info.
     */
    public synchronized void initEngine(NavigationFlag navigationFlag, String ngInfoAbsPath, String lastVoiceContent) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (nativeHandle != null) {
            return;
        }
        // This read is used only for the log line; LogJavaConfig reads the level again.
        int jniLogLevel = HWLog.getJniLogLevel();
        // 初始化log功能的native层的config
        swig_hawiinav_didi.LogJavaConfig(HWLog.getJniLogLevel(), HWLog.getLogConfig());
        HWLog.info(TAG, "initEngine jniLogLevel=" + jniLogLevel + ", isDolphin=" + navigationFlag.isStrictMode());

        RGCreatPara_t para = new RGCreatPara_t();
        para.setOrder_id(navigationFlag.getPageTitle());
        para.setForce_yaw(navigationFlag.isRerouting());
        para.setUserNGInfoDir(ngInfoAbsPath);
        para.setSzVoicePkgPath(navigationFlag.getLastMessage());
        para.setMulti_yaw(navigationFlag.isPaused());

        nativeHandle = swig_hawiinav_didi.RG_Create(para);

        swig_hawiinav_didi.RG_SetCameraDisplayStyle(nativeHandle, RGCameraDisplayStyle.Camera_Display_Style_New);

        // The page type is sent by its enum ordinal, so reordering that enum's constants changes
        // the value the engine receives.
        swig_hawiinav_didi.RG_SetPageType(nativeHandle, RGPageTypeEnum.swigToEnum(navigationFlag.getPageType().ordinal()));

        //true:单泡生效 False:不生效
        boolean showBubble = false;
        // The single-bubble option is true only when the Apollo switch is open and a navi option
        // exists with accident bubbles enabled; in every other case it stays false.
        if (BlockAccidentApolloManager.isApolloOpen()) {
            showBubble = (null == navigationFlag.getNaviOption())? false :navigationFlag.getNaviOption().isAccidentBubbleEnabled();
        }

        swig_hawiinav_didi.RG_SetTrafficAccidentOption(nativeHandle, showBubble, BlockAccidentApolloManager.isWindowAutoShow());

        // All distances and switches except the radar ones come from BlockAccidentApolloManager
        // when the engine is created, so later changes there do not reach this engine.
        RGAccidentConfig_t accidentConfig = new RGAccidentConfig_t();
        accidentConfig.setSingleBubbleShowDistance(BlockAccidentApolloManager.getsAccidentDistanceThreshold());  //单泡出现距离
        accidentConfig.setFusionBubbleShowDistance(BlockAccidentApolloManager.getsFusionDistanceThreshold());   //融合泡出现距离
        accidentConfig.setDialogShowDistance(BlockAccidentApolloManager.getsDialogDistanceThreshold());    //事故详情框自动弹出距离
        accidentConfig.setIsAutoShowJamDialog(BlockAccidentApolloManager.isTrafficWindowAutoShow());    //是否自动显示拥堵信息框
        accidentConfig.setJamDialogImgPreloadDistance(BlockAccidentApolloManager.getsTrafficBubbleDistance());   //拥堵信息框图片预加载距离
        accidentConfig.setJamDialogShowDistance(BlockAccidentApolloManager.getsTrafficWindowAutoShowDistance());    //拥堵信息框自动弹出距离
        accidentConfig.setShowRadar(true);    //是否显示雷达
        accidentConfig.setShowRadarDistance(5 * 1000);  //雷达显示距离
        swig_hawiinav_didi.RG_SetTrafficAccidentConfig(nativeHandle, accidentConfig);

        RGNaviCommonParams_t params_t = new RGNaviCommonParams_t();
        params_t.setTrip_id(NavigationGlobal.GlobalOmega.tripId);
        swig_hawiinav_didi.RG_SetCommonParams(nativeHandle, params_t);

        RGFunctionControlParams_t functionControlParams = new RGFunctionControlParams_t();
        functionControlParams.setType(RGFunctionConfigTypeEnum_t.CONFIG_TYPE_JAM_BUBBLE_MOVE);
        functionControlParams.setOpen(ApolloHawaii.USE_NEW_BLOCK_BUBBLE);
        swig_hawiinav_didi.RG_SetFunctionControlParams(nativeHandle, functionControlParams);

        // The voice play mode comes from getRoadLevel through swigToEnum, so that value must be
        // one of the enum's values.
        swig_hawiinav_didi.RG_SetBriefVoiceInfo(nativeHandle, RGVoicePlayModeEnum.swigToEnum(navigationFlag.getRoadLevel()), lastVoiceContent);
    }

    public synchronized int setTrafficIconPoints(long routeID,int arraySize,RGTrafficIconPoint_t iconPointsArray) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // arraySize is the count of points the native side reads, starting at iconPointsArray,
        // which must hold at least that many.
        return swig_hawiinav_didi.RG_SetTrafficIconPoints(nativeHandle,BigInteger.valueOf(routeID),arraySize,iconPointsArray);
    }

    public void insertTemporaryVoice(RGTemporaryVoice_t temporaryVoice_t) {
        // Not synchronized, with no main-thread or handle check.
        swig_hawiinav_didi.RG_InsertTemporaryVoice(nativeHandle, temporaryVoice_t);
    }

    /*
     * Modes, switches and states the engine is told or asked through calls the swig layer holds no
     * function for: a stand-in keeps them in plain fields (the engine behind them can't be had).
     */
    public int cameraMode;
    public int speakerMode;
    public int navMode;
    public int initMode;
    public boolean onlineMode;
    public boolean engineSwitch;
    public boolean dynamicRouteState;
    public RGTemporaryVoiceTypeEnum temporaryVoiceType;
    public String userInfo;
    /** The last state the navigation was set to (updateState) and the point it was set at. */
    public int routeState;
    public RouteGuidanceGPSPoint statePoint;
    /** Voice state: 0 is idle; the stand-in plays no voice. */
    public int voiceState;
    /** The last data pushed per business type. */
    public final Map<Integer, String> pushedData = new HashMap<>();
    /** Per route id: its selected and necessary options. */
    public final Map<Long, boolean[]> routeOptions = new HashMap<>();

    public synchronized void setCameraMode(int mode) {
        cameraMode = mode;
    }

    public synchronized void setSpeakerMode(int mode) {
        speakerMode = mode;
    }

    public synchronized void setNavMode(int mode) {
        navMode = mode;
    }

    public synchronized void setInitMode(int mode) {
        initMode = mode;
    }

    public synchronized void setOnlineMode(boolean online) {
        onlineMode = online;
    }

    public synchronized void setEngineSwitch(boolean enable) {
        engineSwitch = enable;
    }

    public synchronized void setDynamicRouteState(boolean state) {
        dynamicRouteState = state;
    }

    public synchronized void setTemporaryVoiceType(RGTemporaryVoiceTypeEnum type) {
        temporaryVoiceType = type;
    }

    public synchronized void setUserInfo(String info) {
        userInfo = info;
    }

    /**
     * A later push for the same business type replaces the earlier JSON; a null json is stored as
     * null.
     */
    public synchronized void pushData(int bizType, String json) {
        pushedData.put(bizType, json);
    }

    public synchronized void setRouteOption(long routeId, boolean selected, boolean necessary) {
        // Stored as a two-slot array, selected first and necessary second; a later call for the
        // same id replaces it.
        routeOptions.put(routeId, new boolean[]{selected, necessary});
    }

    public synchronized void updateState(RouteGuidanceGPSPoint point, int state) {
        // Both values are replaced together under the lock, so getRouteState and statePoint always
        // come from the same call.
        statePoint = point;
        routeState = state;
    }

    /**
     * Answers with the single state last given to updateState; the argument does not choose among
     * routes.
     */
    public synchronized int getRouteState(String routeId) {
        return routeState;
    }

    public synchronized int getVoiceState() {
        return voiceState;
    }

    /** A route is held when the engine lists it among its candidate routes. */
    public synchronized boolean hasRoute(long routeId) {
        // With no handle, it answers false without any native call. contains compares boxed Long
        // values, so an id of 42 matches a listed 42.
        List<Long> ids = nativeHandle == null ? null : getCanRouteIds();
        return ids != null && ids.contains(routeId);
    }

    public synchronized boolean isRouteMatched(BigInteger routeId) {
        // longValue keeps the low 64 bits of routeId, and a null argument throws a
        // NullPointerException.
        return hasRoute(routeId.longValue());
    }

    /** A route has a mark when the engine gives markers for it. */
    public synchronized boolean hasRouteMark(long routeId) {
        // A null list (zero markers or an exception in getMarkers) and an empty list both count as
        // no mark.
        List<MarkerInfo> markers = getMarkers(routeId);
        return markers != null && !markers.isEmpty();
    }

    /** The engine's text for the way-out toast; the stand-in engine gives none. */
    public synchronized String getOutwayToastText() {
        return "";
    }

    /**
     * Hands the engine a route as raw bytes: the first length bytes of data count. Goes to
     * setRgData, which takes the data as its own array.
     */
    public synchronized int setRoute(byte[] data, int length, long gpsTimestamp, int converyType, boolean isRecover,
                                     long sourceId, RouteGuidanceGPSPoint gps, boolean isSwitch) {
        // The copy is clamped to data.length: with 10 bytes, a length of 4 gives the first 4 bytes
        // and a length of 20 gives all 10. A negative length makes Arrays.copyOf throw. A null
        // data array leaves bytes null, so setRgData returns 0 without calling the engine.
        byte[] bytes = data == null ? null : Arrays.copyOf(data, Math.min(length, data.length));
        return setRgData(data, bytes, gpsTimestamp, converyType, isRecover, sourceId, gps, isSwitch);
    }

    public boolean mirror;
    public boolean muted;

    public synchronized void setMirror(boolean enable) {
        mirror = enable;
    }

    public synchronized void setMuted(boolean mute) {
        muted = mute;
    }

    /** The engine's notice code for a route: 0, the stand-in engine raises no notice. */
    public synchronized int getNaviNotifyCode(long routeId) {
        return 0;
    }

    /** The engine's text of a route: the stand-in engine holds none. */
    public synchronized String getRouteText(long routeId) {
        return "";
    }
}
