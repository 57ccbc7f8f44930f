/*
 * Turns navigation events (order start, route plan, spoken prompts, lost voices and cross
 * enlargements) into pipe-delimited lines queued on FileWriterManager, and triggers trace uploads.
 * startRecording initialises the writer, uploads an existing trace file if UploaderUtils finds
 * one, sets collecting, stamps AmapTrack.trackExtra, then writes an order line followed by the
 * last route plan. stopRecording releases the writer and uploads. Each record method wraps a JSON
 * payload in an anonymous DidiNaviItemInfo, whose getPathId returns the JSON and getStatus the
 * record kind, and buildItemInfoLine flattens it at once. State is static: collecting,
 * lastRoutePlan, and trackExtra, which becomes every payload's path id.
 */
package com.didi.nav.sdk.driver.collect.didi;

import android.content.Context;

import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.driver.collect.amap.AMapUtil;
import com.didi.nav.sdk.driver.collect.uploader.INaviItemInfoProvider;
import com.didi.nav.sdk.driver.collect.uploader.UploaderUtils;
import com.didi.nav.sdk.driver.collect.uploader.fwriter.FileWriterManager;
import com.didi.nav.sdk.driver.collect.uploader.model.OrderModel;
import com.didi.nav.sdk.driver.collect.uploader.track.AmapTrack;
import com.didi.nav.sdk.driver.collect.uploader.upload.FileUploadManager;
import com.didi.navi.core.model.NavLostVoicesInfo;
import com.didi.navi.outer.navigation.NavigationTtsTextInfo;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;

public class FileWriterDidiHelper {

    /**
     * Becomes the first field of every line through DidiNaviItemInfo.getVersion.
     */
    public static final String VERSION = "2000";

    /**
     * Kept so recordOrderStart can write a plan that arrived before recording began. Cleared by
     * reset.
     */
    public static RoutePlanModel lastRoutePlan;

    /**
     * True from startRecording until stopRecording or reset. It decides whether setRoutePlan
     * writes immediately, and it makes stopRecording act only once per start.
     */
    public static boolean collecting;

    /**
     * The four build*Record methods only forward to their build*Json counterparts.
     */
    public static String buildCrossEnlargeRecord(boolean isEnlargeImageShown, String routeId,
                                           String frontPicUrl, String backPicUrl) {
        return buildCrossEnlargeJson(isEnlargeImageShown, routeId, frontPicUrl, backPicUrl);
    }

    public static String buildLostVoiceRecord(NavLostVoicesInfo.voiceInfo voiceInfo, String routeId) {
        return buildLostVoiceJson(voiceInfo, routeId);
    }

    public static String buildOrderRecord(LatLng from, LatLng to) {
        return buildOrderModelJson(from, to);
    }

    public static String buildVoiceRecord(NavigationTtsTextInfo tts, String routeId) {
        return buildTtsVoiceJson(tts, routeId);
    }

    public static String buildCrossEnlargeJson(boolean isEnlargeImageShown, String routeId,
                                                String frontPicUrl, String backPicUrl) {
        CrossEnlargeModel model = new CrossEnlargeModel();

        // Uses trackExtra as it is when the JSON is built. The record methods build it inside
        // buildItemInfoLine, so that is the value current at record time.
        model.setPathId(AmapTrack.trackExtra);
        model.setRouteId(routeId);
        model.setFrontPicUrl(frontPicUrl);
        model.setBackPicUrl(backPicUrl);

        if (isEnlargeImageShown) {
            model.setIsEnlargeImageShown(1);
        } else {
            model.setIsEnlargeImageShown(0);
        }

        return new Gson().toJson(model);
    }

    public static String buildLostVoiceJson(NavLostVoicesInfo.voiceInfo lostVoiceInfo, String routeId) {
        // A null voice yields an empty string, which becomes an empty path-id field in the line.
        if (lostVoiceInfo == null) {
            return "";
        }

        VoiceModel model = new VoiceModel();

        model.setPathId(AmapTrack.trackExtra);
        model.setRouteId(routeId);

        model.setPlayTtsString(lostVoiceInfo.getTtsText());
        model.setEventIndex(lostVoiceInfo.getEventIndex());
        model.setDistanceKind(lostVoiceInfo.getDistanceKind());
        model.setEventKind(lostVoiceInfo.getEventKind());
        // 0 separates lost voices from spoken prompts, which set 1. sub_target_kind stays at its
        // default 0 here.
        model.setPlayed(0);
        model.setMissedTtsInfo(lostVoiceInfo.getMissedTtsInfo());

        return new Gson().toJson(model);
    }

    public static String buildItemInfoLine(INaviItemInfoProvider item) {
        if (item == null) {
            return "";
        }

        // Produces version|time|speed|accuracy|status|pathId|travelId|duration|userId| followed by
        // a newline. Each of the nine fields is followed by a pipe, so a line ends with a pipe
        // before the newline. The JSON payload sits in the pathId field unescaped.
        return new StringBuffer().append(item.getVersion()).append("|")
                .append(item.getTime()).append("|")
                .append(item.getSpeed()).append("|")
                .append(item.getAccuracy()).append("|")
                .append(item.getStatus()).append("|")
                .append(item.getPathId()).append("|")
                .append(item.getTravelId()).append("|")
                .append(item.getDuration()).append("|")
                .append(item.getUserId()).append("|")
                .append("\n").toString();
    }

    public static String buildOrderModelJson(LatLng from, LatLng to) {
        OrderModel model = new OrderModel();

        model.setDriverId(NavigationGlobalInfo.getInstance().getUserId());
        // A null endpoint is written as coordinates 0, 0 instead of failing.
        model.setFromLocationLatitude(from != null ? from.latitude : 0);
        model.setFromLocationLongitude(from != null ? from.longitude : 0);
        model.setToLocationLatitude(to != null ? to.latitude : 0);
        model.setToLocationLongitude(to != null ? to.longitude : 0);
        model.setOrderId(AmapTrack.orderId);
        model.setTravelId(NavigationGlobalInfo.getInstance().getSessionId());
        model.setPageStatus(3);

        // Read at build time, so the flag reflects AMapUtil.amapNaviEnabled when the order line is
        // written, not when recording started.
        model.setIsGdMapShown(AMapUtil.amapNaviEnabled ? 1 : 0);
        model.setPlatform("android");

        return new Gson().toJson(model);
    }

    public static String buildTtsVoiceJson(NavigationTtsTextInfo ttsInfo, String routeId) {
        // A null prompt yields an empty string.
        if (ttsInfo == null) {
            return "";
        }

        VoiceModel model = new VoiceModel();

        model.setPathId(AmapTrack.trackExtra);
        model.setRouteId(routeId);

        model.setPlayTtsString(ttsInfo.text);
        model.setEventIndex(ttsInfo.eventIndex);
        model.setDistanceKind(ttsInfo.distanceKind);
        model.setEventKind(ttsInfo.eventKind);
        model.setSubTargetKind(ttsInfo.subTargetKind);
        // missedTtsInfo stays null here, and Gson leaves null fields out by default, so
        // spoken-prompt JSON has no missedTtsInfo key.
        model.setPlayed(1);

        return new Gson().toJson(model);
    }

    public static void recordCrossEnlarge(Context context, LatLng location,
                                           boolean isEnlargeImageShown, final String routeId,
                                           final String frontPicUrl, final String backPicUrl) {
        // Status 3 marks cross-enlargement lines. The other kinds use 1 for the order, 2 for the
        // route plan and 5 for voices.
        DidiNaviItemInfo naviItem = new DidiNaviItemInfo(context, location) {
            @Override
            public String getPathId() {
                return buildCrossEnlargeRecord(isEnlargeImageShown, routeId, frontPicUrl, backPicUrl);
            }

            @Override
            public int getStatus() {
                return 3;
            }
        };

        // buildItemInfoLine calls getPathId now, so the JSON and trackExtra are captured within
        // this call, not later when the file is written.
        String line = buildItemInfoLine(naviItem);

        FileWriterManager.getInstance().put(line);
    }

    public static void recordLostVoices(Context context, LatLng location, NavLostVoicesInfo lostVoicesInfo) {
        // Nothing is written for a null info object or an empty voice list.
        if (lostVoicesInfo == null || CollectionUtil.isEmpty(lostVoicesInfo.getVoicesList())) {
            return;
        }

        // One route id string is shared by every voice in the batch.
        final String routeId =  String.valueOf(lostVoicesInfo.getRouteId());

        // Writes one line per lost voice, all with status 5 like spoken prompts. The played field
        // in the JSON, 0 here, tells the two apart.
        for (final NavLostVoicesInfo.voiceInfo voice : lostVoicesInfo.getVoicesList()) {
            DidiNaviItemInfo naviItem = new DidiNaviItemInfo(context, location) {
                @Override
                public String getPathId() {
                    return buildLostVoiceRecord(voice, routeId);
                }

                @Override
                public int getStatus() {
                    return 5;
                }
            };

            String line = buildItemInfoLine(naviItem);

            FileWriterManager.getInstance().put(line);
        }

    }

    public static void recordOrderStart(Context context, LatLng location, final LatLng from, final LatLng to) {
        DidiNaviItemInfo naviItem = new DidiNaviItemInfo(context, location) {
            @Override
            public String getPathId() {
                return buildOrderRecord(from, to);
            }

            @Override
            public int getStatus() {
                return 1;
            }
        };

        String line = buildItemInfoLine(naviItem);

        FileWriterManager.getInstance().put(line);

        // The route plan follows the order line straight away. If no plan has arrived yet,
        // recordRoutePlan returns without writing.
        recordRoutePlan(context, location, lastRoutePlan);
    }

    public static void recordRoutePlan(Context context, LatLng location, final RoutePlanModel routePlan) {
        if (routePlan == null) {
            return;
        }

        DidiNaviItemInfo naviItem = new DidiNaviItemInfo(context, location) {
            @Override
            public String getPathId() {
                // Mutates the passed model, so lastRoutePlan keeps the newest trackExtra as its
                // path id after being written.
                routePlan.setPathId(AmapTrack.trackExtra);
                return new Gson().toJson(routePlan);
            }

            @Override
            public int getStatus() {
                return 2;
            }
        };

        String line = buildItemInfoLine(naviItem);

        FileWriterManager.getInstance().put(line);

    }

    public static void recordTtsVoice(Context context, LatLng location,
                                       final NavigationTtsTextInfo ttsInfo,
                                       final String routeId) {
        if (ttsInfo == null) {
            return;
        }

        DidiNaviItemInfo naviItem = new DidiNaviItemInfo(context, location) {
            @Override
            public String getPathId() {
                return buildVoiceRecord(ttsInfo, routeId);
            }

            @Override
            public int getStatus() {
                return 5;
            }
        };

        String line = buildItemInfoLine(naviItem);

        FileWriterManager.getInstance().put(line);

    }

    public static void setRoutePlan(Context context, LatLng location, RoutePlanModel model) {
        // Stored even when not collecting, so a later startRecording can still write it. It is
        // written immediately only while collecting.
        lastRoutePlan = model;

        if (collecting) {
            recordRoutePlan(context, location, model);
        }
    }

    public static void startRecording(final Context context, LatLng location,
                                      final LatLng from, final LatLng to) {
        // The writer is initialised on every start. Its formatter casts each queued object to
        // String and turns null into an empty string, so any non-String object would throw
        // ClassCastException.
        FileWriterManager.getInstance().init(context, new FileWriterManager.IFileContentProvider() {

            @Override
            public String format(Object data) {
                return data == null ? "" : (String) data;
            }
        });

        // Uploads any trace left from earlier before this session's lines are queued.
        if (UploaderUtils.getTraceFile(context) != null) {
            FileUploadManager.getInstance(context).upload();
        }

        collecting = true;
        // Must be set before recordOrderStart so the route plan written there gets the new id. For
        // example, order id 123 at millisecond 1000 gives 123_1000.
        AmapTrack.trackExtra = AmapTrack.orderId + "_" + System.currentTimeMillis();

        recordOrderStart(context, location, from, to);
    }

    /**
     * Only clears the flags. Unlike stopRecording, it neither releases the writer nor uploads.
     */
    public static void reset() {
        collecting = false;
        lastRoutePlan = null;
    }

    public static void stopRecording(Context context) {
        // Guarded so a second stop, or a stop without a start, does nothing.
        if (collecting) {
            collecting = false;

            FileWriterManager.getInstance().release();

            FileUploadManager.getInstance(context).upload();
        }
    }

    /**
     * Base for every record line. Subclasses supply getPathId with the JSON payload and getStatus
     * with the record kind, and the remaining fields come from here.
     */
    public abstract static class DidiNaviItemInfo implements INaviItemInfoProvider {
        public Context context;
        public LatLng location;

        public DidiNaviItemInfo(Context context, LatLng location) {
            this.context = context;
            this.location = location;

            // 优先使用定位SDK的最新位置
            if (context != null) {
                DIDILocation lastLoc = DIDILocationManager.getInstance(context).getLastLocation();
                // Prefers the location SDK's last fix over the passed location. The argument is
                // used only when context is null or there is no last fix.
                this.location = lastLoc != null ? new LatLng(lastLoc.getLatitude(), lastLoc.getLongitude()) : location;
            }
        }

        @Override
        public double getAccuracy() {
            return location != null ? location.longitude : 0;
        }

        @Override
        public long getDuration() {
            // Returns the last fix time in milliseconds from the location SDK, or 0 when there is
            // no context or no fix. The manager is queried twice, so the fix could change between
            // the check and the read.
            return context != null && DIDILocationManager.getInstance(context).getLastLocation() != null ?
                    DIDILocationManager.getInstance(context).getLastLocation().getTime() : 0;
        }

        @Override
        public double getSpeed() {
            return location != null ? location.latitude : 0;
        }

        @Override
        public long getTime() {
            // Wall-clock time when the line is built.
            return System.currentTimeMillis();
        }

        @Override
        public String getTravelId() {
            // Fills the travel-id field with the device id from WsgSecInfo.
            return WsgSecInfo.getDeviceId();
        }

        @Override
        public String getUserId() {
            return NavigationGlobalInfo.getInstance().getUserId();
        }

        @Override
        public String getVersion() {
            return FileWriterDidiHelper.VERSION;
        }
    }
}
