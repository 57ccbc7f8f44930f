package com.didi.sdk.keyreport.tools;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.model.LatLng;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.apolloparameter.DialogInfo;
import com.didi.sdk.keyreport.history.ReportHistoryParameter;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.VerificationEventResult;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didi.sdk.keyreport.web.KeyReportWebFactory;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.Omega;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The one-key report's shared helpers: who reports (driver or passenger), which protocol a history
 * request speaks, the device's last location, the report's files, what the map is told about a
 * report, the answer to a sent report, the parameters as log text and the tracking events.
 */
public class CommonUtil {

    /** The user's ticket for the user-experience requests, see HeaderInterception. */
    static volatile String userExpToken;

    public static void setUserExpToken(String token) {
        userExpToken = token;
    }

    /** True when the report's user type is the driver's ("1"); passengers are "2". */
    public static boolean isDriverClient(FixInfo fixInfo) {
        return fixInfo != null && Constant.USER_TYPE_DRIVER.equals(fixInfo.getUsertype());
    }

    /**
     * The history list speaks the new protocol when the caller hands its parameters in as
     * extendValue; without it the old, order-based request is sent.
     */
    public static boolean isNewAPiVersion(ReportHistoryParameter parameter) {
        return parameter != null && !TextUtils.isEmpty(parameter.extendValue);
    }

    /**
     * The dispatch type the caller put in its extra parameters (top-level "dispatchtype"), or -1
     * when there is none or they are not JSON.
     */
    public static int getDispatchtype(String extendValue) {
        if (TextUtils.isEmpty(extendValue)) {
            return -1;
        }
        try {
            return new org.json.JSONObject(extendValue).optInt("dispatchtype", -1);
        } catch (org.json.JSONException e) {
            return -1;
        }
    }

    /** Whether the Apollo experiment of the report dialog is on for this toggle and client. */
    public static boolean isApolloReady(String apolloKey, boolean isDriver) {
        return ApolloUtil.getOneKeyApolloExperiment(apolloKey, isDriver) != null;
    }

    /** Whether the running app is the report SDK's own demo app. */
    public static boolean isMyDemoPackage(Context context) {
        return context != null && Constant.DEMO_APP_ID.equals(context.getPackageName());
    }

    /** The last location the location service got, or null before it got one. */
    public static DIDILocation getLocation(Context context) {
        if (context == null) {
            return null;
        }
        return DIDILocationManager.getInstance(context.getApplicationContext()).getLastLocation();
    }

    /**
     * The folder a report's media of one kind ("screenshot", ...) is kept in: under the app's
     * external cache where there is one, else its internal cache.
     */
    public static File getMediaDir(Context context, String type) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(new File(base, "keyreport"), type);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** The request's parameters as one line of log text, key=value joined by '&'. */
    public static String getCurrentParam(Map<?, ?> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return text.toString();
    }

    /**
     * Tracks how long a report request took: its duration in milliseconds and its bucket (1 failed,
     * 2 slower than a second, 3 in time), with the order's state and the page it came from.
     */
    public static void trackEvent1(String eventId, String orderStatus, String pageId, long duration, int interval,
                                   FixInfo fixInfo) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("order_status", orderStatus);
        attrs.put("entrance_id", pageId);
        attrs.put("duration", duration);
        attrs.put("interval", interval);
        attrs.put("usertype", fixInfo == null ? "" : fixInfo.getUsertype());
        Omega.trackEvent(eventId, attrs);
    }

    /** The fix info's user type ("1" driver, "2" passenger), "" without one. */
    public static String getUserType(FixInfo fixInfo) {
        return fixInfo == null || fixInfo.getUsertype() == null ? "" : fixInfo.getUsertype();
    }

    /** True when the context is no activity, or its activity is finishing or gone. */
    public static boolean invalidActivity(Context context) {
        if (!(context instanceof Activity)) {
            return true;
        }
        Activity activity = (Activity) context;
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Where the report starts, for the tracking events: the page's id and the order's state ("0"
     * without an order), as pageId_orderStatus.
     */
    public static String getPageStatus(String orderStatus, String pageId) {
        return (TextUtils.isEmpty(pageId) ? "" : pageId) + "_"
                + (TextUtils.isEmpty(orderStatus) ? Constant.REPORT_ORDER_STATUS_NO_ORDER : orderStatus);
    }

    /**
     * Report pages open on the web when the host gave the report a web container; else the
     * native pages show.
     */
    public static boolean isUseWeb() {
        return KeyReportWebFactory.getSingleton().getWebContainerProvider() != null;
    }

    /** The real-time info as one line of log text. */
    public static String convertRealTimeParams(RealTimeInfo info) {
        if (info == null) {
            return "empty";
        }
        return "order=" + info.getOrderID() + ", status=" + info.getOrderStatus() + ", page=" + info.getCurrentPageId()
                + ", route=" + info.getRouteID() + ", city=" + info.getCityCode() + ", lng=" + info.getLongitude()
                + ", lat=" + info.getLatitude();
    }

    public static String getCurrentParamOfparams(Map<String, String> params) {
        return getCurrentParam(params);
    }

    public static String getVerificationEventResult(VerificationEventResult result) {
        return result == null ? "result is empty"
                : "missionErrormsg=" + result.missionErrormsg + ", toastString=" + result.toastString;
    }

    /** The last location as a map point, or null before the location service got one. */
    public static LatLng getRealLocation(Context context) {
        DIDILocation location = getLocation(context);
        return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** The file at the path, or null when there is none. */
    public static File getFile(String path) {
        return fileExists(path) ? new File(path) : null;
    }

    /**
     * A smaller copy of a screenshot to upload: read at 1/inSampleSize of its size and saved as a
     * JPEG beside it; the original when it can't be read or written.
     */
    public static File getCompressScreenShotFile(String path, int inSampleSize) {
        File origin = new File(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return origin;
        }
        File compressed = new File(origin.getParentFile(), "compress_" + origin.getName() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(compressed);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return compressed;
        } catch (IOException e) {
            return origin;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The icon of a report or mission type: the drawable named driver_report_type_TYPE (with
     * _night at night) where the app has one, else the default report icon of the time of day.
     */
    public static int getDrawableId(boolean isNightMode, String type) {
        try {
            return R.drawable.class.getField("driver_report_type_" + type + (isNightMode ? "_night" : "")).getInt(null);
        } catch (Exception e) {
            return isNightMode ? R.drawable.driver_report_default_icon_night : R.drawable.driver_report_default_icon_day;
        }
    }

    /**
     * Tells the map (its router and the navigation, through local broadcasts) about a report: a
     * chosen report type before it is sent, or the server's answer after it.
     */
    public static void reportToMapRouter(Context context, ReportResult result, ReportItem reportItem) {
        if (context == null) {
            return;
        }
        Intent intent;
        if (result == null) {
            intent = new Intent(Constant.ONE_KEY_REPORT_CLICK_ACTION);
            intent.putExtra(Constant.ONE_KEY_REPORT_ITEM_DATA, reportItem);
        } else {
            intent = new Intent(Constant.ONE_KEY_REPORT_NOTIFY_ACTION);
            intent.putExtra(Constant.ONE_KEY_REPORT_NOTIFY_RESULT, result);
        }
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /** Tells the map the report dialog closed. */
    public static void onCloseReportDialog(Context context) {
        if (context != null) {
            LocalBroadcastManager.getInstance(context.getApplicationContext())
                    .sendBroadcast(new Intent(Constant.ONE_KEY_REPORT_CLOSE_ACTION));
        }
    }

    /**
     * The answer to a sent report: the configuration's success or failure tip as a toast, and the
     * answer handed to the map.
     */
    public static RpcService.Callback<ReportResult> getReportCallback(final Activity activity, final FixInfo fixInfo,
                                                                       final DialogInfo dialogInfo, final ReportItem reportItem,
                                                                       final RealTimeInfo realTimeInfo) {
        final Context app = activity.getApplicationContext();
        return new RpcService.Callback<ReportResult>() {
            @Override
            public void onSuccess(ReportResult result) {
                boolean taken = result != null && result.errno == 0;
                if (taken && reportItem != null && reportItem.extraInfo != null) {
                    reportItem.extraInfo.mReportId = result.report_id;
                }
                showTip(app, taken ? (dialogInfo == null ? null : dialogInfo.report_success_tips)
                        : (dialogInfo == null ? null : dialogInfo.report_failed_tips));
                if (result != null) {
                    reportToMapRouter(app, result, reportItem);
                }
                trackEvent(taken ? "map_report_upload_success" : "map_report_upload_fail", getUserType(fixInfo),
                        result == null ? "" : result.report_id,
                        reportItem == null || reportItem.showInfo == null ? "" : reportItem.showInfo.report_type,
                        realTimeInfo, fixInfo, "");
            }

            @Override
            public void onFailure(IOException e) {
                showTip(app, dialogInfo == null ? null : dialogInfo.report_failed_tips);
                trackEvent("map_report_upload_fail", getUserType(fixInfo), "",
                        reportItem == null || reportItem.showInfo == null ? "" : reportItem.showInfo.report_type,
                        realTimeInfo, fixInfo, "");
            }
        };
    }

    private static void showTip(Context context, String tip) {
        if (!TextUtils.isEmpty(tip)) {
            Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the report once the details page (MoreInfoActivity) finished with them: the page hands
     * back the report item with its description and media; a page left without sending reports
     * nothing. The receiver unregisters itself after the first answer.
     */
    public static BroadcastReceiver getMoreInfoActivityFinishReceiver(final Activity activity, final FixInfo fixInfo,
                                                                      final RealTimeInfo realTimeInfo,
                                                                      final DialogInfo dialogInfo, final ReportItem reportItem) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(this);
                if (intent.getBooleanExtra(Constant.MORE_INFO_ABANDON_KEY, false)) {
                    return;
                }
                ReportItem item = (ReportItem) intent.getSerializableExtra(Constant.MORE_INFO_ITEM_KEY);
                if (item == null) {
                    item = reportItem;
                }
                ReportUtil.tryReport(activity, item, fixInfo, realTimeInfo,
                        getReportCallback(activity, fixInfo, dialogInfo, item, realTimeInfo));
            }
        };
    }

    /**
     * Tracks a step of the report dialog (opened, a type chosen, closed, sent) with who reports, the
     * report's id and type, where it started and how the dialog was closed.
     */
    public static void trackEvent(String eventId, String userType, String reportId, String reportType,
                                  RealTimeInfo realTimeInfo, FixInfo fixInfo, String closeType) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("usertype", userType);
        attrs.put("report_id", reportId == null ? "" : reportId);
        attrs.put("reporttype", reportType == null ? "" : reportType);
        if (realTimeInfo != null) {
            attrs.put("page_status", getPageStatus(realTimeInfo.getOrderStatus(), realTimeInfo.getCurrentPageId()));
            attrs.put("orderid", realTimeInfo.getOrderID());
        }
        if (fixInfo != null) {
            attrs.put("productid", fixInfo.getProductid());
        }
        attrs.put("close_type", closeType == null ? "" : closeType);
        Omega.trackEvent(eventId, attrs);
    }

    /** Tracks when a report's web page was opened, to time the report from its start. */
    public static void trackKeyReportStartTimeEvent(String userType, String reportId, String pageStatus) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("usertype", userType);
        attrs.put("report_trace_id", reportId);
        attrs.put("page_status", pageStatus);
        attrs.put("time", getCurrentTime());
        Omega.trackEvent("map_report_start_time", attrs);
    }

    /**
     * Tracks that the report button was tapped on a navigation page: the page, the order's state,
     * whether the navigation is the light one, and where the report comes from (source).
     */
    public static void omegaMapReportUploadBeginCk(boolean isDriver, String pageId, String orderStatus,
                                                   boolean isLightNavi, String source) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("usertype", isDriver ? Constant.USER_TYPE_DRIVER : Constant.USER_TYPE_PASSENGER);
        attrs.put("entrance_id", pageId);
        attrs.put("order_status", orderStatus);
        attrs.put("is_light_navi", isLightNavi ? 1 : 0);
        attrs.put("source", source);
        Omega.trackEvent("map_report_upload_begin_ck", attrs);
    }

    /** The same tap tracked where only the source and the page are known. */
    public static void omegaMapReportUploadBeginCk(String source, String pageId) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("entrance_id", pageId);
        attrs.put("source", source);
        Omega.trackEvent("map_report_upload_begin_ck", attrs);
    }

    /** Whether the app holds the permission. */
    public static boolean selfPermissionGranted(Context context, String permission) {
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** A new, empty file for the camera to write its picture to, in the report's camera folder. */
    public static File createTakePictureFile(Context context) {
        return newPictureFile(getMediaDir(context, "camera"));
    }

    /** The same for the driver app's own file provider, which serves the app's files folder. */
    public static File createTakePictureFile1(Context context) {
        return newPictureFile(new File(context.getFilesDir(), "keyreport"));
    }

    private static File newPictureFile(File dir) {
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** The name the content provider shows for a picked file, or null when it names none. */
    public static String getNameFromContentUri(Uri uri, ContentResolver resolver) {
        return queryColumn(uri, resolver, OpenableColumns.DISPLAY_NAME);
    }

    /** The path of a picked file on the device: its own path for a file uri, else the store's. */
    public static String getFilePathFromContentUri(Uri uri, ContentResolver resolver) {
        if (uri == null) {
            return null;
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        return queryColumn(uri, resolver, MediaStore.MediaColumns.DATA);
    }

    private static String queryColumn(Uri uri, ContentResolver resolver, String column) {
        if (uri == null || resolver == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            LogUtils.e("ReportTag", e, "query %s of %s", column, uri);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The picked picture saved as a JPEG under its own name in the report's gallery folder; its
     * path, or null when it can't be written.
     */
    public static String galleryImageBitmapToFile(Context context, String fileName, Bitmap bitmap) {
        File dir = getMediaDir(context, "gallery");
        if (bitmap == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getPath();
        } catch (IOException e) {
            LogUtils.e("ReportTag", e, "galleryImageBitmapToFile");
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The type of a picked file: the provider's for content, else the one its extension gives. */
    public static String getMimeType(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return context.getContentResolver().getType(uri);
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    /** Deletes the file at the path, where there is one. */
    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            new File(path).delete();
        }
    }

    /** Whether the report pages show at night, as the page that opened them last said. */
    private static volatile boolean sIsNightMode;

    public static void setIsNightMode(boolean isNightMode) {
        sIsNightMode = isNightMode;
    }

    public static boolean isIsNightMode() {
        return sIsNightMode;
    }

    /** The screen's width in pixels, read afresh each time. */
    public static int getScreenWidthWithoutCathe(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The report type written as a number, or null when it is none. */
    public static Integer getReportType(String type) {
        try {
            return Integer.valueOf(type.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /** Jams, closures and blocked roads (report types 2, 6 and 8), as the vote row tells them apart. */
    public static boolean isBlockEvent(int reportType) {
        return reportType == 2 || reportType == 6 || reportType == 8;
    }

    /** The screen's height in pixels, read anew on each call (the screen may have turned). */
    public static int getScreenHeightWithoutCathe(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
