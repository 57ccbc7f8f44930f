/*
 * A debug screen whose button handlers launch other screens and try out location, permissions,
 * image picking, logging and a JS bridge lookup. The main flow is the location reply:
 * getLocationByFusion either answers at once through sendLocation or first asks for location
 * permission and answers once the result comes back. Permission results reach the activity's
 * onRequestPermissionsResult, which passes them to EasyPermissions only when a callback has been
 * stored through setPermissionCallbacks. That stored callback is the state linking a permission
 * request to its result.
 */
package com.didi.daijia.driver.ui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.module.loc.DDLocModificationActivity;
import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.map.model.DDLatLng;
import com.didi.alvilix.driver.base.module.search.poisearch.KDPoiItem;
import com.didi.alvilix.driver.base.ui.widget.permission.PermissionDescUtils;
import com.didi.alvilix.driver.base.ui.widget.permission.PermissionType;
import com.didi.alvilix.driver.base.utils.PermissionUtils;
import com.didi.daijia.driver.base.view.ExpandPickView;
import com.didi.alvilix.driver.ui.activity.DJBootActivity;
import com.didi.daijia.driver.base.web.WebViewActivity;
import com.didi.daijia.driver.component.gohome.GoHomeActivity;
import com.didi.daijia.driver.component.quality.ServInspectorActivity;
import com.didi.daijia.driver.db.MessageGreen;
import com.didi.alvilix.driver.hummer.export.HMEarlyStopFeedback;
import com.didi.daijia.driver.hummer.export.HMInfoManager;
import com.didi.daijia.driver.web.DJJSBridge;
import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.adapter.navigator.impl.router.ActivityLauncher;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.ph.foundation.log.PLog;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class DemoActivity extends Activity implements
        pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks,
        PermissionUtils.PermissionCallbacks {
    public static final String TAG = "DemoActivity";
    /**
     * Static and mutable, so every instance shares it; it is the request code passed with the
     * location permission request.
     */
    public static int requestCode = 100;
    public TextView msgView;

    /**
     * Target for forwarded permission results; while it is null, results are dropped after the
     * super call.
     */
    public EasyPermissions.PermissionCallbacks permissionCallbacks;
    public Context context;
    public ExpandPickView pickView;

    /**
     * Static bridge used by the anonymous permission callback to reach sendLocation on the owning
     * activity.
     */
    public static void replyLocation(final DemoActivity activity, CallbackFunction callbackFunction) {
        activity.sendLocation(callbackFunction);
    }

    /**
     * Answers the callback with the current location. When permission is already held, the reply
     * is sent synchronously, in this call.
     */
    public void getLocationByFusion(CallbackFunction callbackFunction) {
        PLog.debug(TAG, "GetLocationByFusion");
        if (!PermissionUtils.hasLocationPermission(this)) {
            // Shows the permission explanation before the request is made, on the main thread.
            PermissionDescUtils.showOnMainThread(this, PermissionType.LOCATION);
            // When permission is missing, the reply to the callback is deferred until the grant
            // arrives; on denial the callback receives an empty JSON object, as when no location
            // is known.
            PermissionUtils.requestPermissions(this, requestCode, PermissionUtils.LOCATION_PERMISSIONS,
                    getResources().getString(R.string.location_permission_remind),
                    new EasyPermissions.PermissionCallbacks() {
                        @Override
                        public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                            PLog.debug(TAG, "GetLocationByFusion onPermissionsDenied");
                            callbackFunction.call(new JSONObject());
                        }

                        @Override
                        public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                            PLog.debug(TAG, "GetLocationByFusion onPermissionsGranted");
                            replyLocation(DemoActivity.this, callbackFunction);
                        }

                        @Override
                        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                               @NonNull int[] grantResults) {
                            // Only logs; the granted and denied methods above are the ones that
                            // send the reply.
                            PLog.debug(TAG, "GetLocationByFusion onRequestPermissionsResult");
                        }
                    });
        } else {
            sendLocation(callbackFunction);
        }
    }

    /**
     * Replies with the current location; "lat"/"lng" are left out when no location is known yet.
     */
    public final void sendLocation(CallbackFunction callbackFunction) {
        JSONObject locationJson = new JSONObject();
        // Asks the manager for a location and then reads its current value. A null value leaves
        // the JSON object empty.
        DDLocationManager.getInstance().requestLocation();
        DDLatLng currentLocation = DDLocationManager.getInstance().getCurrentLocation();
        if (currentLocation != null) {
            try {
                locationJson.put("lat", currentLocation.lat);
                locationJson.put("lng", currentLocation.lng);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached on every path, so each call to sendLocation answers the callback exactly once.
        callbackFunction.call(locationJson);
    }

    public void printMessages() {
        List<MessageGreen> list = HMInfoManager.queryAll();
        // A null list becomes the number 0; otherwise Gson turns the whole list into a JSON array
        // string.
        String message = "list : " + (list == null ? 0 : new Gson().toJson(list));
    }

    public void add(View view) {
        // Opens the system notification settings for this app.
        PermissionUtils.openNotificationSettings(this);
    }

    /**
     * Opens an image picker, then turns the chosen image into a JPEG and encodes it as a Base64
     * string.
     */
    public void dropInfoWindow(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");

        ActivityLauncher.e(this).g(intent, new com.didi.hummer.adapter.navigator.impl.router.ActivityLauncher.Callback() {
            @Override
            public void onActivityResult(int requestCode, Intent data) {
                // -1 is the value of Activity.RESULT_OK, so only a completed pick goes on; a
                // cancel, or a result without data or a Uri, returns with no effect.
                if (requestCode == -1) {
                    if (data != null) {
                        if (data.getData() == null) {
                            return;
                        }

                        ContentResolver resolver = getApplication().getContentResolver();
                        Uri uri = data.getData();
                        try {
                            // Decodes the whole image into memory; an IOException from an
                            // unreadable Uri is caught by the outer handler.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver, uri);

                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            try {
                                // Compress as JPEG at full quality
                                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)) {
                                    baos.flush();
                                    baos.close();
                                }
                                // Frees the bitmap's pixels once the compressed bytes are in the
                                // stream. On success the stream was closed above, but toByteArray
                                // still works on a ByteArrayOutputStream after close.
                                bitmap.recycle();

                            } catch (Exception e) {
                            }

                            byte[] bytes = baos.toByteArray();
                            // Base64.DEFAULT inserts line breaks into the output, at most 76
                            // characters per line.
                            String base64String = Base64.encodeToString(bytes, Base64.DEFAULT);
                            StringBuilder str = new StringBuilder();
                            str.append("base64String=");
                            str.append(base64String);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public void gohome(View view) {
        Intent intent = new Intent(this, GoHomeActivity.class);
        // Boolean extra passed to the go-home screen.
        intent.putExtra("arg_poi_input", true);
        startActivity(intent);
    }

    public void hasMethod(View view) {
        // The bridge is built with two null arguments and used only to ask whether "getSystemInfo"
        // is a registered method.
        DJJSBridge djjsBridge = new DJJSBridge(this, null, null);
        PLog.debug(TAG, "hasMethod= " + djjsBridge.hasMethod("getSystemInfo"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        msgView = (TextView) findViewById(R.id.msg);
        // Registers the logger under the name that read and show also use.
        PLog.register(this, "alvilix_driver_core");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions turns the raw arrays into calls to onPermissionsGranted or
        // onPermissionsDenied on the stored callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (permissionCallbacks != null) {
            pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionCallbacks);
        }
    }

    public void openFusionWebView(View view) {
        // Opens a fixed demo page in the in-app web view.
        String url = "http://webview-demo.example/mfe-webview-util-demo/#/fusion";
        WebViewActivity.openUrl(this, url);
    }

    /**
     * Opens the Hummer host activity; the "PAGE_MODEL" extra carries a NavPage whose url picks the
     * page to load.
     */
    public void openHummerTestPage(View view) {
        Intent intent = new Intent();
        intent.setClass(this, DJHummerActivity.class);
        NavPage navPage = new NavPage();
        navPage.url = "hummer://dj_test_page";
        intent.putExtra("PAGE_MODEL", navPage);
        startActivity(intent);
    }

    /**
     * Same launch as openHummerTestPage, differing only in the page url.
     */
    public void openHummerTestPage1(View view) {
        Intent intent = new Intent();
        intent.setClass(this, DJHummerActivity.class);
        NavPage navPage = new NavPage();
        navPage.url = "hummer://test1";
        intent.putExtra("PAGE_MODEL", navPage);
        startActivity(intent);
    }

    /**
     * Opens the permission settings screen.
     */
    public void openPermissionSetting(View view) {
        startActivity(new Intent(this, PermissionSettingActivity.class));
    }

    public void openPoiSearchFragment(View view) {
        // Builds the location-edit intent with a title and a hint for entering the destination.
        Intent intent = DDLocModificationActivity.getIntent(this, "添加终点", "请输入客人目的地");
        com.didi.alvilix.driver.base.activitylauncher.ActivityLauncher.fromActivity(this)
                .route(intent, new com.didi.alvilix.driver.base.activitylauncher.ActivityLauncher.Callback() {
            @Override
            public void onActivityResult(int i, Intent intent) {
                // The result intent holds the chosen POI under "ARG_POI_ITEM". A null intent or a
                // missing item logs nothing; the result code i is not checked.
                if (intent != null) {
                    KDPoiItem poiItem = intent.getParcelableExtra("ARG_POI_ITEM");
                    if (poiItem != null) {
                        PLog.debug("poi_tester", poiItem.toString());
                    }
                }
            }
        });
    }

    /**
     * Opens the QR code demo screen.
     */
    public void openQRCodeActivity(View view) {
        Intent intent = new Intent();
        intent.setClass(this, QRCodeDemoActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the map test screen.
     */
    public void openTestMapPage(View view) {
        Intent intent = new Intent();
        intent.setClass(this, MapTestActivity.class);
        startActivity(intent);
    }

    /**
     * Starts the inspector screen with a made-up message built below.
     */
    public void quality(View view) {
        Intent intent = new Intent(this, ServInspectorActivity
                .class);
        MessageGreen message = new MessageGreen();
        message.setDid(1L);
        message.setTitle("title");
        message.setContent("content");
        message.setBusinessInfo("data");
        // The deadline is one hour from now: 60 * 60 * 1000 = 3,600,000 ms is added to the current
        // time.
        message.setDeadline(System.currentTimeMillis() + 60 * 60 * 1000);

        intent.putExtra("INFO_ENTITY", message);
        // Boolean flag sent along with the message to the inspector screen.
        intent.putExtra("IMMEDIATE_AUDIT", true);
        startActivity(intent);
    }

    public void read(View view) {
        // Writes 50 pairs of entries, each going to the named logger instance and to the default
        // logger with tag "CatM2".
        for (int i = 0; i < 50; i++) {
            PLog.debugInstance("alvilix_driver_core", "CatM", "2");
            PLog.debug("CatM" + "2", "2");
        }
    }

    public void search(View view) {
        // Opens the early-stop feedback page for the fixed id "1234".
        HMEarlyStopFeedback.openEarlyStopFeedbackPage("1234");
    }

    @Override
    public void setPermissionCallbacks(EasyPermissions.PermissionCallbacks permissionCallbacks) {
        // Part of PermissionUtils.PermissionCallbacks; whatever is stored here receives later
        // forwarded results.
        this.permissionCallbacks = permissionCallbacks;
    }

    public void show(View view) {
        // Flushes the named logger before listing files, so entries still in the buffer are
        // written out first.
        PLog.flush("alvilix_driver_core", true);
        List<File> files = PLog.getLogFiles();
        // For each log file, its path is appended to a new builder.
        for (File file : files) {
            StringBuilder str = new StringBuilder();
            str.append("file path=");
            str.append(file.getPath());
        }
    }

    public void showCountDownDialog(View view) {
        Intent intent = new Intent();
        intent.setClass(this, DJHummerActivity.class);
        NavPage navPage = new NavPage();
        navPage.url = "hummer://test";
        intent.putExtra("PAGE_MODEL", navPage);
        startActivity(intent);
    }

    public void sound(View view) {
    }

    /**
     * Opens the boot screen.
     */
    public void toBootAct(View view) {
        startActivity(new Intent(this, DJBootActivity.class));
    }

    /**
     * Empty; the location flow uses its own anonymous callbacks instead.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }
}
