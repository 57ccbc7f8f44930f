/*
 * Carries out navigation and page-jump requests coming from JavaScript. Each public method logs,
 * posts its work to the UI thread and returns true at once, so the return value never says whether
 * the jump happened. Most methods look up the top activity from ActivityMaintenance when the work
 * runs and do nothing if there is none. Photo validation and the passenger-app jump use the
 * activity passed in instead. Ride and walk navigation open the same activity class with a
 * different navi_type, and the two stop methods finish the top activity only when it is of the
 * matching class.
 */
package com.didi.daijia.driver.drn.turbomodules.navi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.map.model.DDLatLng;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.daijia.driver.base.utils.DeviceUtils;
import com.didi.alvilix.driver.base.utils.ToastUtils;
import com.didi.daijia.driver.base.web.WebViewActivity;
import com.didi.alvilix.driver.drn.DJCallback;
import com.didi.daijia.driver.module.navi.AMapRideNaviActivity;
import com.didi.daijia.driver.ui.activity.DJHomeActivity;
import com.didi.greatwall.business.GreatWall;
import com.didi.greatwall.business.GreatWallCallback;
import com.didi.greatwall.frame.manager.GreatWallParams;
import com.didi.ph.amp.AMapNaviActivity;
import com.didi.hummer.utils.UIThreadUtil;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.mivalio.alvilix.driver.common.Env;

import org.json.JSONObject;

public class NavigatorServiceImpl implements NavigatorService {
    private static final String TAG = "NavigatorServiceImpl";

    @Override
    public boolean navigateToHome() {
        PLog.j(TAG, "navigateToHome");
        // The top activity is read inside the runnable, so it reflects the activity stack when the
        // work runs rather than when the call was made.
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity topActivity = ActivityMaintenance.getInstance().getTopActivity();
                if (null != topActivity) {
                    Intent intent = new Intent();
                    intent.setClass(topActivity, DJHomeActivity.class);
                    topActivity.startActivity(intent);
                }
            }
        });
        return true;
    }

    @Override
    public boolean gotoGjH5() {
        PLog.j(TAG, "gotoGjH5");
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A page opens only when a() is true, c() is non-null, a top activity exists and
                // is not finishing, and the "url" value is non-empty; otherwise nothing happens
                // and the caller still receives true.
                IToggle toutiaoToggle = Apollo.o("dj_driver_carpool_carsharing");
                if (toutiaoToggle.a()) {
                    if (toutiaoToggle.c() != null) {
                        String url = toutiaoToggle.c().b("url", "");
                        String hint = toutiaoToggle.c().b("hint", "");

                        Activity topActivity =
                                ActivityMaintenance.getInstance().getTopActivity();
                        // Skipping a finishing activity avoids starting a web page from a screen
                        // that is being torn down.
                        if (null != topActivity && !topActivity.isFinishing()) {

                            if (!TextUtils.isEmpty(url)) {
                                WebViewActivity.openUrl(topActivity, url);
                            }
                        }
                    }
                }
            }
        });
        return true;
    }

    @Override
    public boolean gotoGXQCH5() {
        PLog.j(TAG, "gotoGXQCH5");
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity topActivity = ActivityMaintenance.getInstance().getTopActivity();
                if (null != topActivity && !topActivity.isFinishing()) {
                    // The URL is built inside the runnable, so it carries the location current at
                    // the moment the page opens.
                    String url = buildWebEntryUrl();
                    WebViewActivity.openUrl(topActivity, url);
                }
            }
        });
        return true;
    }

    @Override
    public boolean startNavigation(Activity activity, String routeId) {
        PLog.j(TAG, "startNavigation: routeId= " + routeId);
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity topActivity =
                        ActivityMaintenance.getInstance().getTopActivity();
                if (null != topActivity) {
                    Intent intent = new Intent();
                    intent.setClass(topActivity, AMapNaviActivity.class);
                    // routeId must be a decimal integer string; for example "42" becomes the int
                    // extra 42, while "abc" makes parseInt throw NumberFormatException inside the
                    // runnable.
                    intent.putExtra("routeId", Integer.parseInt(routeId));
                    topActivity.startActivity(intent);
                }
            }
        });
        return true;
    }

    @Override
    public boolean stopRideNavi() {
        PLog.j(TAG, "stopRideNavi");
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity topActivity =
                        ActivityMaintenance.getInstance().getTopActivity();
                // instanceof is also false for null, so the lack of a top activity needs no
                // separate check; any other activity is left open.
                if (topActivity instanceof AMapRideNaviActivity) {
                    topActivity.finish();
                }
            }
        });
        return true;
    }

    @Override
    public boolean stopNavigation() {
        PLog.j(TAG, "stopNavigation");
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity topActivity =
                        ActivityMaintenance.getInstance().getTopActivity();
                // Only an open AMapNaviActivity is finished; this does not affect the ride or walk
                // screen, which stopRideNavi handles.
                if (topActivity instanceof AMapNaviActivity) {
                    topActivity.finish();
                }
            }
        });
        return true;
    }

    @Override
    public boolean gotoSDKPhotoValidatePage(Activity activity, String greatId, DJCallback djCallback) {
        PLog.j(TAG, "gotoSDKPhotoValidatePage: greatId= " + greatId);
        // Building the token and params and starting the SDK components all happen on the UI
        // thread.
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startSdkPhotoValidate(activity, greatId, djCallback);
            }
        });
        return true;
    }

    @Override
    public boolean startRideNavi(Activity activity, DDLatLng startPoi, DDLatLng targetPoi) {
        PLog.j(TAG, "startRideNavi: start= " + startPoi + ", target= " + targetPoi);
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity topActivity =
                        ActivityMaintenance.getInstance().getTopActivity();
                if (null != topActivity) {
                    Intent intent = new Intent(topActivity, AMapRideNaviActivity.class);
                    intent.putExtra("start_poi", startPoi);
                    intent.putExtra("target_poi", targetPoi);
                    // navi_type 1 marks a ride; startWalkNavi launches the same activity class
                    // with 2.
                    intent.putExtra("navi_type", 1);
                    topActivity.startActivity(intent);
                }
            }
        });
        return true;
    }

    @Override
    public boolean startWalkNavi(Activity activity, DDLatLng startPoi, DDLatLng targetPoi) {
        PLog.j(TAG, "startWalkNavi: start= " + startPoi + ", target= " + targetPoi);
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity topActivity =
                        ActivityMaintenance.getInstance().getTopActivity();
                if (null != topActivity) {
                    Intent intent = new Intent(topActivity, AMapRideNaviActivity.class);
                    intent.putExtra("start_poi", startPoi);
                    intent.putExtra("target_poi", targetPoi);
                    // Same extras as the ride launch except for navi_type 2.
                    intent.putExtra("navi_type", 2);
                    topActivity.startActivity(intent);
                }
            }
        });
        return true;
    }

    @Override
    public boolean gotoDidiPassengerApp(Activity activity) {
        PLog.j(TAG, "gotoDidiPassengerApp");
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //若没有安装乘客端
                if (!DeviceUtils.isPackageInstalled(activity, "com.sdu.didi.psnger")) {
                    // The toast is shown on the passed activity, and the method returns before any
                    // view intent is fired.
                    ToastUtils.showToast(activity, "应用未安装");
                    return;
                }

                // This view intent is reached only after the package check has passed.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("onetravel://rebound"));
                activity.startActivity(intent);
            }
        });
        return true;
    }

    /**
     * Appends query parameters in a fixed order to the fixed base URL, and Uri.Builder encodes
     * their values. fromlat and fromlng are added only when the manager has a location; for
     * example, with lat 30.5 and lng 114.3 the query reads
     * channel=72680&fromlat=30.5&fromlng=114.3&deviceid=&isDriving=1&menuid=gongjiao.
     */
    private String buildWebEntryUrl() {
        Uri.Builder uriBuilder = Uri.parse("https://webentry.example/general/webEntry").buildUpon();
        DDLatLng currentLocation = DDLocationManager.getInstance().getCurrentLocation();
        uriBuilder.appendQueryParameter("channel", "72680");
        if (currentLocation != null) {
            uriBuilder.appendQueryParameter("fromlat", String.valueOf(currentLocation.lat));
            uriBuilder.appendQueryParameter("fromlng", String.valueOf(currentLocation.lng));
        }
        uriBuilder.appendQueryParameter("deviceid", "");
        uriBuilder.appendQueryParameter("isDriving", "1");
        uriBuilder.appendQueryParameter("menuid", "gongjiao");

        return uriBuilder.build().toString();
    }

    private void startSdkPhotoValidate(final Activity activity, String greatId, final DJCallback djCallback) {
        final String token = LogicProxy.getToken2();
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("greatId", greatId);
            // debug is true for any environment that is neither release nor pre-release.
            params.put("debug", !(Env.isRelease() || Env.isPreRelease()));
        } catch (Exception ex) {
            // If a put fails, the error is logged and the SDK still starts with whatever keys were
            // added before the failure.
            PLog.f(TAG, "gotoSDKPhotoValidatePageImpl: " + ex.getMessage(), ex);
        }
        // init runs on every call with the given activity, before the components are started.
        GreatWall.getInstance().init(activity);
        GreatWallParams oParams =
                new GreatWallParams.Builder(activity).setParams(params).build();
        GreatWall.getInstance().startComponents(oParams, new GreatWallCallback() {
            @Override
            public void onFinish(int code, org.json.JSONObject result) {
                PLog.j(TAG, "gotoSDKPhotoValidatePageImpl: code= " + code + ", result= " + result);
                if (djCallback != null) {
                    djCallback.call(code);
                }
            }
        });
    }
}
