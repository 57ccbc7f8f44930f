/*
 * Exposes native driver-app features to web pages hosted in a hybrid container: location and
 * location permission, passport login and logout, gallery and camera images, page navigation,
 * phone calls and a payment cashier. Most bridge methods take a JSONObject of arguments plus a
 * CallbackFunction and answer with a JSONObject, a Gson-built JSON string or a base64 string.
 * Login and logout are asynchronous: loginByFusion and logoutByFusion store their callbacks in
 * fields, and the passport listeners registered by the constructor later use them through
 * fetchUserInfo and onPassportLogout. Camera photos go from onTakePhotoResult through Luban
 * compression into PhotoCompressListener, which base64-encodes the output with encodeFileToBase64.
 * Several methods cast the stored context to Activity or DJWebFusionAct, so those methods need the
 * container to be hosted by such an activity.
 */
package com.didi.alvilix.driver.web;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.didi.api.UniversalPayAPI;
import com.didi.api.impl.AbsUniversalCallBack;
import com.didi.daijia.driver.DJApplication;
import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.download.upload.ImageUtils;
import com.didi.alvilix.driver.base.hummer.export.DriverContext;
import com.didi.alvilix.driver.base.module.http.HttpManager;
import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.map.model.DDLatLng;
import com.didi.alvilix.driver.base.module.qrcode.QRScannerActivity;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.ui.widget.permission.PermissionDescUtils;
import com.didi.alvilix.driver.base.ui.widget.permission.PermissionType;
import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.didi.alvilix.driver.base.utils.FileUtil;
import com.didi.alvilix.driver.base.utils.PermissionUtils;
import com.didi.daijia.driver.component.gohome.PhoneCallUtils;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.alvilix.driver.base.web.KDWebViewBuilder;
import com.didi.alvilix.driver.base.common.UrlConfig;
import com.didi.daijia.driver.ui.activity.DJHummerActivity;
import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.adapter.navigator.impl.router.ActivityLauncher;
import com.didi.hummer.context.HummerContext;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.onehybrid.resource.FusionCacheClient;
import com.didi.payment.base.proxy.CommonProxyHolder;
import com.didi.ph.foundation.log.PLog;
import com.didi.sdk.util.ToastUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.ResponseBean;
import com.didichuxing.kop.listener.IHttpListener;
import com.didichuxing.kop.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import top.bert.luban.luban.Luban;

/**
 * One instance serves one container; its context is that container's activity, so every bridge
 * call acts on that activity.
 */
public class DJDriverFusionModule extends BaseHybridModule implements Serializable {

    public static final String LOG_TAG;
    /**
     * Bound to the main looper so openUniPay can start the cashier on the UI thread, whichever
     * thread the bridge call arrives on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final String BRIDGE_NAME = "DJDriverBridgeAdapter";
    public static final int SCHEME_VERSION = 2;
    /**
     * Set by loginByFusion and read by the passport login listener; a newer LoginByFusion call
     * replaces it, and it stays set after use, so a later passport login also reports through it.
     */
    private CallbackFunction loginSuccessCallback;
    /**
     * Set by logoutByFusion and invoked with no arguments by onPassportLogout; like the login
     * callback it stays set after use.
     */
    private CallbackFunction logoutSuccessCallback;

    private FusionWebView webView;

    private Context context;

    static {
        LOG_TAG = "DJDriverFusionModule";
    }

    /**
     * Each instance registers its own pair of passport listeners, so two modules built for two
     * containers both react to one login or logout.
     */
    public DJDriverFusionModule(HybridableContainer container) {
        super(container);
        context = container.getActivity();
        webView = container.getWebView();
        registerLoginListeners();
    }

    /**
     * A passport login success carries a ticket, which is turned into user info only when a page
     * has a pending LoginByFusion callback; a cancel does nothing, so that callback gets no reply
     * for a cancelled login. Logout is routed to onPassportLogout.
     */
    public final void registerLoginListeners() {
        LoginListeners.LoginListener loginListener = new LoginListeners.LoginListener() {
            @Override
            public void onSuccess(Activity activity, String ticket) {
                PLog.a(LOG_TAG, "login by passport success");
                if (loginSuccessCallback != null) {
                    fetchUserInfo(ticket, loginSuccessCallback);
                }
            }

            @Override
            public void onCancel() {

            }
        };
        OneLoginFacade.getFunction().addLoginListener(loginListener);

        LoginListeners.LoginOutListener loginOutListener = this::onPassportLogout;
        OneLoginFacade.getFunction().addLoginOutListener(loginOutListener);
    }

    /**
     * Cached order and driver info are cleared before the stored callback runs, so the local data
     * is gone by the time the page is told.
     */
    public final void onPassportLogout() {
        PLog.a(LOG_TAG, "logout by passport success");
        DriverContext.clearOrderInfo();
        DriverContext.clearDriverInfo();
        if (logoutSuccessCallback != null) {
            logoutSuccessCallback.a();
        }
    }

    /**
     * Does nothing unless the context is an Activity. The scanner intent carries arg_for_result
     * set to false and the QR_SCAN_RESULT value from UrlConfig.
     */
    @JsInterface("scanQrCode")
    public void scanQrCode(JSONObject obj, CallbackFunction callbackFunction) {
        PLog.a(LOG_TAG, "scanQrCode");

        if (context instanceof Activity) {
            Intent intent = new Intent(context, QRScannerActivity.class);
            intent.putExtra("arg_for_result", false);
            intent.putExtra("url_qr_scan_result", UrlConfig.APIFront.QR_SCAN_RESULT);
            ActivityLauncher.e(context).g(intent, new ActivityLauncher.Callback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                }
            });
        }
    }

    /**
     * Hands the page's callback to the hosting DJWebFusionAct; the cast throws ClassCastException
     * if the container activity is of another type.
     */
    @JsInterface("setBackPressListener")
    public void setBackPressListener(JSONObject obj, CallbackFunction callbackFunction) {
        PLog.a(LOG_TAG, "setBackPressListener");
        DJWebFusionAct djWebFusionAct = (DJWebFusionAct) context;
        djWebFusionAct.bindBackClickCallback(callbackFunction);
    }

    /**
     * Without location permission a description overlay is shown and permission is requested; on
     * grant DDLocationManager is initialised before the location is read, on denial the callback
     * gets an empty JSONObject with no lat or lng keys. With permission already held the location
     * is read straight away.
     */
    @JsInterface("GetLocationByFusion")
    public void getLocationByFusion(JSONObject obj, CallbackFunction callbackFunction) {
        PLog.a(LOG_TAG, "GetLocationByFusion");
        if (!PermissionUtils.hasLocationPermission(context)) {
            PermissionDescUtils.showOnMainThread(context, PermissionType.LOCATION);
            PermissionUtils.requestPermissions((Activity) context, PermissionUtils.LOCATION_PERMISSIONS, context.getResources().getString(R.string.location_permission_remind), new EasyPermissions.PermissionCallbacks() {
                @Override
                public void onPermissionsGranted(int i, @NonNull List<String> list) {
                    // The overlay shown before the request is dismissed on both outcomes.
                    PermissionDescUtils.dismissOnMainThread();
                    DDLocationManager.getInstance().init(context);
                    sendCurrentLocation(callbackFunction);
                }

                @Override
                public void onPermissionsDenied(int i, @NonNull List<String> list) {
                    PermissionDescUtils.dismissOnMainThread();
                    callbackFunction.a(new JSONObject());
                }

                @Override
                public void onRequestPermissionsResult(int i, @NonNull String[] strings, @NonNull int[] ints) {

                }
            });
        } else {
            sendCurrentLocation(callbackFunction);
        }
    }

    /**
     * Asks DDLocationManager for a location and then reads its current location right away in the
     * same call; when that read returns null the reply is an empty JSONObject. Example: a fix at
     * 30.5, 114.3 replies {"lat":30.5,"lng":114.3}.
     */
    public final void sendCurrentLocation(CallbackFunction callbackFunction) {
        JSONObject json = new JSONObject();
        DDLocationManager.getInstance().requestLocation();
        DDLatLng currentLocation = DDLocationManager.getInstance().getCurrentLocation();
        if (currentLocation != null) {
            try {
                json.put("lat", currentLocation.lat);
                json.put("lng", currentLocation.lng);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callbackFunction.a(json);
    }

    /**
     * Replies {"result":n} with 1 when permission is held or just granted, 0 when the user denies
     * it now, and 2 when an earlier denial was stored and permission is still missing, in which
     * case no prompt is shown. Example: a first call that is denied gives 0 and stores 2; the next
     * call gives 2 without asking; if the user later grants it in settings, the stored 2 is
     * ignored and 1 is returned.
     */
    @JsInterface("requestLocationPermission")
    public void requestLocationPermission(JSONObject obj, CallbackFunction callbackFunction) {
        // state 2 is stored after the user has denied the location permission
        if (PrefGlobal.getInt("key_sp_location_permission_state", 0) == 2 && !PermissionUtils.hasLocationPermission(context)) {
            sendResultCode(2, callbackFunction);
            return;
        }
        if (!PermissionUtils.hasLocationPermission(context)) {
            PermissionDescUtils.showOnMainThread(context, PermissionType.LOCATION);
            PermissionUtils.requestPermissions((Activity) context, PermissionUtils.LOCATION_PERMISSIONS, context.getResources().getString(R.string.location_permission_remind), new EasyPermissions.PermissionCallbacks() {
                @Override
                public void onPermissionsGranted(int i, @NonNull List<String> list) {
                    PermissionDescUtils.dismissOnMainThread();
                    sendResultCode(1, callbackFunction);
                }

                @Override
                public void onPermissionsDenied(int i, @NonNull List<String> list) {
                    PermissionDescUtils.dismissOnMainThread();
                    sendResultCode(0, callbackFunction);
                    // Stored after the reply, so only later calls see state 2; nothing in this
                    // module resets it.
                    PrefGlobal.putInt("key_sp_location_permission_state", 2);
                }

                @Override
                public void onRequestPermissionsResult(int i, @NonNull String[] strings, @NonNull int[] ints) {

                }
            });
        } else {
            sendResultCode(1, callbackFunction);
        }
    }

    /**
     * JSONObject.put with a non-null key and an int value does not throw, so the rethrow only
     * satisfies the checked exception.
     */
    public final void sendResultCode(int resultCode, CallbackFunction callbackFunction) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", resultCode);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        callbackFunction.a(json);
    }


    /**
     * Same permission flow as getLocationByFusion, but it asks the location SDK for a fresh single
     * fix and a denial replies lat 0 and lng 0 instead of an empty object.
     */
    @JsInterface("requestLocationOnce")
    public void requestLocationOnce(JSONObject obj, CallbackFunction callbackFunction) {
        PLog.a(LOG_TAG, "requestLocationOnce");
        if (!PermissionUtils.hasLocationPermission(context)) {
            PermissionDescUtils.showOnMainThread(context, PermissionType.LOCATION);
            PermissionUtils.requestPermissions((Activity) context, PermissionUtils.LOCATION_PERMISSIONS, context.getResources().getString(R.string.location_permission_remind), new EasyPermissions.PermissionCallbacks() {
                @Override
                public void onPermissionsGranted(int i, @NonNull List<String> list) {
                    PermissionDescUtils.dismissOnMainThread();
                    startLocationOnce(callbackFunction);
                }

                @Override
                public void onPermissionsDenied(int i, @NonNull List<String> list) {
                    PermissionDescUtils.dismissOnMainThread();
                    JSONObject json = new JSONObject();
                    try {
                        json.put("lat", 0);
                        json.put("lng", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callbackFunction.a(json);
                }

                @Override
                public void onRequestPermissionsResult(int i, @NonNull String[] strings, @NonNull int[] ints) {

                }
            });
        } else {
            startLocationOnce(callbackFunction);
        }
    }


    /**
     * Requests one update from DIDILocationManager under the tag alvilix_driver_location. A fix
     * replies its latitude and longitude; a location error replies lat 0 and lng 0, the same reply
     * as a denied permission, so 0,0 covers both failure cases.
     */
    public final void startLocationOnce(CallbackFunction callbackFunction) {
        LogUtil.a(LOG_TAG, "startLocationOnce....");
        DIDILocationManager
                .getInstance(context)
                .requestLocationUpdateOnce(new DIDILocationListener() {
                    @Override
                    public void onLocationChanged(DIDILocation didiLocation) {
                        LogUtil.a(LOG_TAG, "didiLocation = " + didiLocation.toString());
                        JSONObject json = new JSONObject();
                        try {
                            json.put("lat", didiLocation.getLatitude());
                            json.put("lng", didiLocation.getLongitude());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callbackFunction.a(json);
                    }

                    @Override
                    public void onLocationError(int i, ErrInfo errInfo) {
                        LogUtil.b(LOG_TAG, "requestLocationOnce onLocationError = " + errInfo.toString());
                        JSONObject json = new JSONObject();
                        try {
                            json.put("lat", 0);
                            json.put("lng", 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callbackFunction.a(json);
                    }

                    @Override
                    public void onStatusUpdate(String provider, int status, String message) {

                    }
                }, "alvilix_driver_location");
    }


    /**
     * Only stores the callback and opens passport login; the reply comes later from the login
     * listener through fetchUserInfo. A second call before login finishes replaces the first
     * callback, which then never gets a reply.
     */
    @JsInterface("LoginByFusion")
    public void loginByFusion(JSONObject obj, CallbackFunction callbackFunction) {
        PLog.a(LOG_TAG, "LoginByFusion");
        loginSuccessCallback = callbackFunction;
        OneLoginFacade.getAction().go2Login(context);
    }

    /**
     * Posts the ticket to lj.u.d.getDriverIdByToken with version 1.0.0, reading the response as
     * ResponseBean<String>, and uses the listener's String result as the uid. The phone is read
     * from LoginStore before the request. Success replies a JSON string with phone, ticket, token
     * and uid, where token repeats the ticket; example: ticket t1 and result 42 give ticket=t1,
     * token=t1, uid=42. Failure replies a single null.
     */
    public final void fetchUserInfo(String ticket, CallbackFunction callbackFunction) {
        String phone = LoginStore.getInstance().getPhone();
        Map<String, Object> params = new HashMap<>();
        params.put("ticket", ticket);
        HttpManager.getInstance().post(params, "lj.u.d.getDriverIdByToken", new IHttpListener<String>() {
                    @Override
                    public void onHttpSuccess(String resultBean) {
                        if (callbackFunction != null) {
                            Map<String, Object> userInfo = new HashMap<>();
                            userInfo.put("phone", phone);
                            userInfo.put("ticket", ticket);
                            userInfo.put("token", ticket);
                            userInfo.put("uid", resultBean);
                            PLog.a(LOG_TAG, "userInfo uid: " + resultBean);
                            callbackFunction.a(new Gson().toJson(userInfo));
                        }
                    }

                    @Override
                    public void onHttpFailure(ErrorBean errorBean) {
                        PLog.a(LOG_TAG, "onHttpFailure: " + errorBean);
                        if (callbackFunction != null) {
                            callbackFunction.a(new Object[]{null});
                        }
                    }
                }, new TypeToken<ResponseBean<String>>() {
                }.getType(),
                "1.0.0");
    }

    /**
     * Reuses fetchUserInfo, passing the stored login token as the ticket, so the reply has the
     * same shape as after LoginByFusion.
     */
    @JsInterface("GetUserInfoByFusion")
    public void getUserInfoByFusion(JSONObject obj, CallbackFunction callbackFunction) {
        PLog.a(LOG_TAG, "GetUserInfoByFusion");
        if (callbackFunction != null) {
            fetchUserInfo(LoginStore.getInstance().getToken(), callbackFunction);
        }
    }

    /**
     * The callback is stored before the login check so that, when a logout does run,
     * onPassportLogout can invoke it after clearing driver data. When no one is logged in it is
     * invoked at once with no arguments and no passport logout happens.
     */
    @JsInterface("LogoutByFusion")
    public void logoutByFusion(JSONObject obj, CallbackFunction callbackFunction) {
        PLog.a(LOG_TAG, "LogoutByFusion");
        logoutSuccessCallback = callbackFunction;
        if (!OneLoginFacade.getStore().isLoginNow()) {
            PLog.a(LOG_TAG, "LogoutByFusion：OneLoginFacade.getStore().isLoginNow = false");
            callbackFunction.a();
            return;
        }
        OneLoginFacade.getAction().loginOut(context);
    }

    /**
     * Reads the integer type argument: 0 builds an ACTION_PICK image intent, any other value,
     * including the default -1 left when the key is missing, takes the camera path. Does nothing
     * unless the context is an Activity.
     */
    @JsInterface("GetCameraByFusion")
    public void getCameraByFusion(JSONObject obj, CallbackFunction callbackFunction) {
        PLog.a(LOG_TAG, "GetCameraByFusion");
        int type = -1;
        try {
            type = (Integer) obj.get("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (type == 0) {
                Intent photoPickerIntent = new Intent();
                photoPickerIntent.setAction(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                ActivityLauncher.e(activity).g(photoPickerIntent, new ActivityLauncher.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        // Only RESULT_OK is handled; other result codes send no reply.
                        if (resultCode == Activity.RESULT_OK) {
                            if (callbackFunction != null) {
                                // No selected URI replies an empty string.
                                if (data == null || data.getData() == null) {
                                    callbackFunction.a("");
                                } else {
                                    ContentResolver contentResolver = context.getContentResolver();
                                    Uri uri = data.getData();
                                    String base64Str = null;
                                    try {
                                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri);
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        // The picked bitmap is re-encoded as JPEG at quality 40 to
                                        // shrink the payload; Base64.DEFAULT wraps its output with
                                        // line breaks.
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                                        base64Str = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // base64Str stays null when loading the bitmap throws
                                    // IOException, which replies an empty string.
                                    if (base64Str != null) {
                                        callbackFunction.a(base64Str);
                                    } else {
                                        callbackFunction.a("");
                                    }
                                }
                            }
                        }
                    }
                });
            } else {
                // Without camera permission a failure toast is shown and the page gets no reply.
                // The target file is created before the capture intent is built so the result
                // handler knows where the photo was written.
                if (ImageUtils.checkCameraPermission(activity)) {
                    File targetFile = ImageUtils.getImageFile();
                    ActivityLauncher.e(context).g(ImageUtils.getPhotoIntent(context, targetFile), (resultCode, data) -> {
                        onTakePhotoResult(targetFile, callbackFunction, resultCode, data);
                    });
                } else {
                    ToastUtil.show(context, R.string.image_capture_failure);
                }
            }
        }
    }

    /**
     * Cancellation returns without any reply. A non-empty photo file is handed to Luban with the
     * compress directory as target, ignoreBy(100) as its size threshold in KB and isValidImagePath
     * as the filter, and PhotoCompressListener turns the output into the reply; a missing or empty
     * file logs which case happened and replies an empty string.
     */
    public final void onTakePhotoResult(File file, CallbackFunction callbackFunction, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            PLog.j(LOG_TAG, "takePhoto canceled");
            return;
        }
        if (file != null && file.length() > 0) {
            String originalFilePath = file.getAbsolutePath();
            PLog.j(LOG_TAG, "takePhoto originalFilePath = " + originalFilePath + " time = " + System.currentTimeMillis());
            Luban.with(context)
                    .load(originalFilePath)
                    .ignoreBy(100)
                    .setTargetDir(FileUtil.getCompressDir())
                    .filter(DJDriverFusionModule::isValidImagePath)
                    .setCompressListener(new PhotoCompressListener(this, callbackFunction))
                    .launch();
        } else {
            PLog.c(LOG_TAG, "takePhoto error");
            if (file != null) {
                PLog.c(LOG_TAG, "takePhoto targetFile.length = " + file.length());
            } else {
                PLog.c(LOG_TAG, "takePhoto targetFile is null ");
            }
            if (callbackFunction != null) {
                callbackFunction.a("");
            }

        }
    }

    /**
     * False for null or empty paths and for any path ending in .gif in any letter case; example:
     * a.GIF gives false, a.jpg gives true.
     */
    public static boolean isValidImagePath(String originalFilePath) {
        return !TextUtils.isEmpty(originalFilePath) && !originalFilePath.toLowerCase().endsWith(".gif");
    }

    /**
     * The buffer is sized from available() and filled by a single read; any IOException, including
     * a missing file, returns an empty string, which matches the other failure replies.
     */
    public static String encodeFileToBase64(String filePath) {
        byte[] bytes = null;
        try (InputStream inputStream = new FileInputStream(filePath)) {
            bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    // ------------------------------------------[公共方法]-------------------------------------------------------------

    @JsInterface("goBackPage")
    public void goBackPage(JSONObject obj, CallbackFunction callbackFunction) {
        // Requires the context to be a DJWebFusionAct, like setBackPressListener; the page gets no
        // reply.
        PLog.a(LOG_TAG, "goBackPage");
        ((DJWebFusionAct) context).goBackOrFinish();
    }

    @JsInterface("openPageByFusion")
    public void openPageByFusion(JSONObject obj, CallbackFunction callbackFunction) {
        // A missing or empty url does nothing; otherwise a new DJWebFusionAct starts with the url
        // under the URL extra and no reply is sent.
        PLog.a(LOG_TAG, "openPage" + obj.toString());
        String url = obj.optString("url", "");
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.putExtra("URL", url);
            intent.setClass(context, DJWebFusionAct.class);
            context.startActivity(intent);
        }

    }

    @JsInterface("openHummerPage")
    public void openHummerPage(JSONObject obj, CallbackFunction callbackFunction) {
        // The whole argument object is re-parsed with Gson into a raw HashMap only to pull params
        // out as a map; if it is absent navPage keeps its default params. Any exception, such as
        // params not being an object, is logged and no page opens. Example:
        // {"url":"u","params":{"n":1}} gives navPage.url u and params n=1.0, since Gson reads
        // untyped numbers as Double.
        PLog.a(LOG_TAG, "openHummerPage" + obj.toString());
        if (context instanceof Activity) {
            try {
                String url = obj.optString("url");

                if (!TextUtils.isEmpty(url)) {
                    NavPage navPage = new NavPage();
                    navPage.url = url;
                    HashMap<String, Object> map = new Gson()
                            .fromJson(obj.toString(), HashMap.class);
                    Map<String, Object> params = (Map<String, Object>) map.get("params");
                    if (params != null) {
                        navPage.params = params;
                    }

                    Intent intent = new Intent();
                    intent.putExtra("PAGE_MODEL", navPage);
                    intent.setClass(context, DJHummerActivity.class);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                PLog.c(LOG_TAG, "openHummerPage, e: " + e);
            }
        }
    }

    @JsInterface("makeCall")
    public void makeCall(JSONObject obj, CallbackFunction callbackFunction) {
        PLog.a(LOG_TAG, "makeCall");
        if (context instanceof Activity && obj != null) {
            try {
                // optString returns an empty string for a missing mob, so nothing is called then;
                // otherwise the number is passed to PhoneCallUtils with an empty country code
                // argument.
                String mob = obj.optString("mob");
                if (!"".equals(mob)) {
                    PhoneCallUtils.callWithCountryCode(context, "", mob, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                PLog.c(LOG_TAG, "makeCall, e: " + e);
            }
        }
    }

    @JsInterface("hasLocationPermission")
    public void hasLocationPermission(JSONObject obj, CallbackFunction callbackFunction) {
        // Checks against the application context, so it does not depend on the hosting activity,
        // and never prompts; replies {"result":1} or {"result":0}.
        boolean result = PermissionUtils.hasLocationPermission(DJApplication.getContext());
        JSONObject json = new JSONObject();
        try {
            json.put("result", result ? 1 : 0);
            callbackFunction.a(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JsInterface("openPermissionSettingPage")
    public void openPermissionSettingPage(JSONObject obj, CallbackFunction callbackFunction) {
        // Opens settings through PermissionUtils and sends no reply.
        PermissionUtils.openPermissionSettings();
    }

    /**
     * The HummerContext parameter shadows the context field, so this call never touches the
     * container's activity.
     */
    @JsInterface("lazyInitSecuritySDK")
    public void initSecuritySdk(HummerContext context) {
        PLog.a(LOG_TAG, "lazyInitSecuritySDK");
        CommonUtils.lazyInitSecuritySdk();
    }

    /**
     * Tracks the invoke event first, then needs out_trade_id and out_token: a missing key makes
     * getString throw, leaves the value null and returns with no reply. It then installs a payment
     * proxy, builds UniversalPayParams from the same JSON parsed as PayItem and posts the cashier
     * start to the main thread. The reply is a JSON string with out_trade_id and code 1 on success
     * or 0 otherwise.
     */
    @JsInterface("openUniPay")
    public void openUniPay(JSONObject obj, final CallbackFunction callback) {
        String out_trade_id = null;
        String out_token = null;

        OmegaHelper.trackEventWithParams(OmegaHelper.PAY_INVOKE_EVENT, null);
        try {
            out_trade_id = obj.getString("out_trade_id");
            out_token = obj.getString("out_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (out_trade_id == null || out_token == null) {
            return;
        }
        PLog.a(LOG_TAG, "JsInterface [openUniPay] invoked, out_trade_id=" + out_trade_id);

        // Replaces the global payment proxy on every call; it reports login state from LogicProxy,
        // ignores login requests and supplies token, uid and a fixed zh-CN language as base
        // params.
        CommonProxyHolder.setProxy(new CommonProxyHolder.ICommonProxy() {
            @Override
            public boolean isLogin(Context context) {
                return LogicProxy.isLogin();
            }

            @Override
            public void doLogin(Context context) {

            }

            @Override
            public HashMap<String, Object> getBaseParams(Context context) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("token", LogicProxy.getToken());
                params.put("uid", LogicProxy.getUid());
                params.put("lang", "zh-CN");
                return params;
            }
        });

        final UniversalPayParams params = new UniversalPayParams();
        Gson gson = new Gson();
        // The arguments are parsed a second time into PayItem, and the values it yields, not the
        // strings read above, go into the cashier params.
        final KDWebViewBuilder.PayItem payItem = gson.fromJson(obj.toString(), KDWebViewBuilder.PayItem.class);
        if (payItem == null) {
            PLog.a(LOG_TAG, "JsInterface [openUniPay] invoked, out_trade_id=" + out_trade_id);
            return;
        }
        params.outTradeId = payItem.out_trade_id;
        params.outToken = payItem.out_token;
        params.wxAppid = "YOUR_WECHAT_APP_ID"; //为客户端wx APPID，微信支付需要
        params.tcTerminal = "101-40900-000";

        // Empty ids are only reported to tracking and the cashier is still started with them; for
        // example an out_token key present but empty passes the null check above and lands here.
        if (TextUtils.isEmpty(params.outTradeId) || TextUtils.isEmpty(params.outToken)) {
            Map<String, Object> map = new HashMap<>();
            map.put("out_trade_id", "" + params.outTradeId);
            map.put("out_token", "" + params.outToken);
            OmegaHelper.trackEventWithParams(OmegaHelper.PAY_PARAMS_ERROR_EVENT, map);
        }

        // FusionEngine and FusionCacheClient are called with the application inside the same post,
        // before the cashier starts.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                FusionEngine.r(BaseApplication.getApplication());
                FusionCacheClient.l(BaseApplication.getApplication());
                // Casts the context to Activity, so the container must be hosted by one.
                UniversalPayAPI.startGeneralCashier((Activity) context, params, new AbsUniversalCallBack() {
                    @Override
                    public void onFinish(int i, String s, HashMap<String, Object> hashMap) {
                        //i == 1表示支付成功
                        if (i == 1) {
                            PLog.j(LOG_TAG, "openUniPay success:" + payItem.out_trade_id);
                            // 支付成功
                            Map<String, String> map = new HashMap<>();
                            map.put("out_trade_id", payItem.out_trade_id);
                            map.put("code", "1");
                            OmegaHelper.trackEventWithParams(OmegaHelper.PAY_FINISH_EVENT, null);
                            callback.a(new Gson().toJson(map));
                        } else {
                            // Any code other than 1 replies code 0 after the finish event; 2 also
                            // tracks a cancel and 3 a failure, other values add nothing. Example:
                            // i=2 replies out_trade_id with code 0 and records finish then cancel.
                            PLog.j(LOG_TAG, "openUniPay cancel:" + payItem.out_trade_id);
                            // 支付失败
                            Map<String, String> map = new HashMap<>();
                            map.put("out_trade_id", payItem.out_trade_id);
                            map.put("code", "0");
                            OmegaHelper.trackEventWithParams(OmegaHelper.PAY_FINISH_EVENT, null);
                            if (i == 2) {
                                OmegaHelper.trackEventWithParams(OmegaHelper.PAY_CANCEL_EVENT, null);
                            } else if (i == 3) {
                                OmegaHelper.trackEventWithParams(OmegaHelper.PAY_FAIL_EVENT, null);
                            }
                            callback.a(new Gson().toJson(map));
                        }

                    }
                });
            }
        });
    }
}
