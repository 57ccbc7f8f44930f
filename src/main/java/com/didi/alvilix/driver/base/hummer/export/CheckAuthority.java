/*
 * Answers permission and device questions for script code. It covers camera and microphone
 * permission checks through EasyPermissions, a three-way GPS status code, a recording probe,
 * settings navigation, runtime permission requests and the current GPS signal level. Synchronous
 * checks return their answer directly. The request and probe methods answer through a JSCallback,
 * with 1 or 0 for the permission requests and a boolean for the recording probe. Shared static
 * state is limited to the pending CheckRecordTask and the two request codes that match permission
 * results to their request.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.module.map.GpsInfoManager;
import com.didi.alvilix.driver.base.module.record.CheckRecordTask;
import com.didi.alvilix.driver.base.ui.widget.permission.PermissionDescUtils;
import com.didi.alvilix.driver.base.ui.widget.permission.PermissionType;
import com.didi.alvilix.driver.base.utils.PermissionUtils;
import com.didi.alvilix.driver.base.utils.SystemSettingsHelper;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * @description:检测相册、相机、麦克风、GPS 等各种权限
 */
@Component("CheckAuthority")
@KeepClassMember
public class CheckAuthority {

    public static final String TAG = "CheckAuthority";

    /**
     * Holds the probe started by the most recent checkRecord call until its listener releases and
     * clears it. It is static, so it is shared across all component instances.
     */
    private static CheckRecordTask sCheckRecordTask;

    /**
     * Codes returned by checkGPS. Permission is tested first, so a device with location turned off
     * and no permission reports 2, not 3.
     */
    private static final int GPS_OK = 1;//gps可以正常使用
    private static final int GPS_NO_PERMISSION = 2;//gps定位没有权限
    private static final int GPS_CLOSED = 3;//gps未打开


    /**
     * Compared in onRequestPermissionsResult, so that each callback answers only results for its
     * own request.
     */
    private static int CAMERA_REQUEST_CODE = 1000;
    private static int MIC_REQUEST_CODE = 1001;

    /**
     * 相册访问权限，始终回调 1
     */
    @JsMethod("checkAlbum")
    public static void checkAlbum(Context mContext, JSCallback jsCallback) {
        if (jsCallback != null) {
            jsCallback.call(1);
        }
    }

    /**
     * 检查是否有相机的访问权限 true:有 False:无
     */
    @JsMethod("checkCamera")
    public static boolean checkCamera(Context mContext) {
        boolean hasCameraPermission = false;
        // Any exception from the permission lookup is swallowed and reported as false, so the
        // script sees "no permission" instead of an error.
        try {
            hasCameraPermission = EasyPermissions.hasPermissions(mContext, Manifest.permission.CAMERA);
            return hasCameraPermission;
        } catch (Exception e) {
        }
        return hasCameraPermission;
    }

    /**
     * 检查是否有GPS的访问权限
     *
     * @return GPS_OK  1 表示可以正常定位，GPS_NO_PERMISSION    2 没有定位权限  ，GPS_CLOSED 3定位未开启
     */
    @JsMethod("checkGPS")
    public static int checkGPS(Context mContext) {
        boolean hasLocationPermission = PermissionUtils.hasLocationPermission(mContext);
        if (!hasLocationPermission) {
            return GPS_NO_PERMISSION;
        } else {
            // This point is reached only with permission granted, and that known result is passed
            // along to isLocationEnabled.
            boolean locationOpen = SystemSettingsHelper.isLocationEnabled(mContext, hasLocationPermission);
            return locationOpen ? GPS_OK : GPS_CLOSED;

        }
    }

    /**
     * 检查是否有麦克风的访问权限 true:有 False:无
     */
    @JsMethod("checkMic")
    public static boolean checkMic(Context mContext) {
        try {
            return EasyPermissions.hasPermissions(mContext, Manifest.permission.RECORD_AUDIO);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 检查是否能录音
     *
     * @param jsCallback
     */
    @JsMethod("checkRecord")
    public static void checkRecord(JSCallback jsCallback) {
        // After reporting to the script, the listener releases the shared task and clears it, so a
        // finished probe is not kept.
        CheckRecordTask.CheckRecordListener checkRecordListener = new CheckRecordTask.CheckRecordListener() {
            @Override
            public void onResult(boolean canrecord) {
                if (jsCallback != null) {
                    jsCallback.call(canrecord);
                }
                if (sCheckRecordTask != null) {
                    sCheckRecordTask.release();
                    sCheckRecordTask = null;
                }
            }
        };
        // The task is stored before startCheck, so a listener that fires during startCheck still
        // finds it to release.
        sCheckRecordTask = new CheckRecordTask(checkRecordListener);
        sCheckRecordTask.startCheck();
    }

    /**
     * 跳转系统设置界面；
     */
    @JsMethod("gotoSystemSetting")
    public static void gotoSystemSetting() {
        PermissionUtils.gotoSystemSetting();
    }

    /**
     * 打开权限设置页
     *
     * @param mContext
     */
    @JsMethod("openSetting")
    public static void openSetting(Context mContext) {
        SystemSettingsHelper.openPermissionSetting(mContext);
    }

    /**
     * 请求相机权限
     *
     * @param jsCallback
     */
    @JsMethod("requestCameraPermission")
    public static void requestCameraPermission(Context context, String position, JSCallback jsCallback) {
        String[] permission = {Manifest.permission.CAMERA};
        // Only an Activity can host the request. For any other Context nothing is shown and the
        // callback is never called.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // The permission explanation is shown before the request, and every result path below
            // dismisses it first.
            PermissionDescUtils.showOnMainThread(activity, PermissionType.CAMERA);
            PermissionUtils.requestPermissions(activity, CAMERA_REQUEST_CODE, permission, position, new EasyPermissions.PermissionCallbacks() {
                @Override
                public void onPermissionsGranted(int i, @NonNull List<String> list) {
                    PermissionDescUtils.dismissOnMainThread();
                    // Success requires the granted list to be as long as the requested array, here
                    // one camera permission: a list of size 1 reports 1, anything else reports 0.
                    if (list != null && list.size() == permission.length) {
                        if (jsCallback != null) {
                            jsCallback.call(1);
                            return;
                        }
                    }
                    if (jsCallback != null) {
                        jsCallback.call(0);
                    }
                }

                @Override
                public void onPermissionsDenied(int i, @NonNull List<String> list) {
                    PermissionDescUtils.dismissOnMainThread();
                    if (jsCallback != null) {
                        jsCallback.call(0);
                    }
                }

                @Override
                public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                    PermissionDescUtils.dismissOnMainThread();
                    // Results carrying another request code are ignored: the explanation is still
                    // dismissed, but the callback is not called.
                    if (CAMERA_REQUEST_CODE == requestCode) {
                        // Only the first grant result is read, which is enough for the single
                        // permission requested.
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            if (jsCallback != null) {
                                jsCallback.call(1);
                            }
                        } else {
                            if (jsCallback != null) {
                                jsCallback.call(0);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 请求录音权限
     *
     * @param jsCallback
     */
    @JsMethod("requestMicPermission")
    public static void requestMicPermission(Context context, JSCallback jsCallback) {
        String[] permission = {Manifest.permission.RECORD_AUDIO};
        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            PermissionDescUtils.showOnMainThread(activity, PermissionType.AUDIO);

            // The rationale text comes from the record_permission_remind string, read through the
            // application's resources rather than the passed Context.
            PermissionUtils.requestPermissions(activity, MIC_REQUEST_CODE, permission, BaseApplication.getApplication().getResources().getString(R.string.record_permission_remind), new EasyPermissions.PermissionCallbacks() {
                @Override
                public void onPermissionsGranted(int i, @NonNull List<String> list) {
                    PermissionDescUtils.dismissOnMainThread();
                    // Reports 1 only when the granted list holds as many entries as the single
                    // requested permission.
                    if (list.size() == permission.length) {
                        if (jsCallback != null) {
                            jsCallback.call(1);
                            return;
                        }
                    }
                    if (jsCallback != null) {
                        jsCallback.call(0);
                    }
                }

                @Override
                public void onPermissionsDenied(int i, @NonNull List<String> list) {
                    PermissionDescUtils.dismissOnMainThread();
                    if (jsCallback != null) {
                        jsCallback.call(0);
                    }
                }

                @Override
                public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                    PermissionDescUtils.dismissOnMainThread();
                    // Results for other request codes leave the callback uncalled, as in the
                    // camera request.
                    if (MIC_REQUEST_CODE == requestCode) {
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            if (jsCallback != null) {
                                jsCallback.call(1);
                            }
                        } else {
                            if (jsCallback != null) {
                                jsCallback.call(0);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 回调当前 GPS 信号等级
     */
    @JsMethod("startCheckGPSLevel")
    public static void startCheckGPSLevel(JSCallback jsCallback) {
        if (jsCallback != null) {
            // Sends the ordinal of the GPS level enum, so the number follows that enum's
            // declaration order: the first constant is 0, the next 1, and so on. Reordering the
            // enum changes what scripts receive.
            jsCallback.call(GpsInfoManager.getInstance().getGPSLevel().ordinal());
        }
    }

    /**
     * 是否具有智能硬件，目前始终返回 true
     */
    @JsMethod("checkSmartDevice")
    public static boolean checkSmartDevice() {
        return true;
    }
}
