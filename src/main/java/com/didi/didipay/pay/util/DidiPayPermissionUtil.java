/*
 * Checks or requests the camera permission and reports the result to a PermissionCallback as JSON
 * with hasCameraPermission and cameraNotAskAgain. Whether the camera was ever asked for is kept in
 * preferences under PERMISSION_PREF_PREFIX plus the permission name. ensureCameraPermission writes
 * that flag and hasRequestedPermission reads it. Together with the system rationale check, that
 * flag decides cameraNotAskAgain. requestCameraPermission asks through CardScanPermissionHelper
 * and, on any denial, reruns the check with recording turned on.
 */
package com.didi.didipay.pay.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.didi.cardscan.permission.CardScanPermissionHelper;
import com.didi.cardscan.permission.PermissionResultListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DidiPayPermissionUtil {

    public static final String PERMISSION_PREF_PREFIX = "DidiPayPermissionUtil_";
    public interface PermissionCallback {
        void onResult(JSONObject result);
    }

    public static JSONObject createPermissionJson(boolean hasCameraPermission, boolean cameraNotAskAgain) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hasCameraPermission", hasCameraPermission);
            // A granted permission reports cameraNotAskAgain as false, whatever the caller passed.
            jsonObject.put("cameraNotAskAgain", hasCameraPermission ? false : cameraNotAskAgain);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    // 检测摄像头权限并回调结果
    public static void checkCameraPermissionAndNotify(final FragmentActivity context, final boolean isRequestPermission, final PermissionCallback callback) {
        boolean hasCameraPermission = (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED);
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.CAMERA)) {
            boolean notAskedAgain = false;
            if(hasRequestedPermission(context, Manifest.permission.CAMERA) && !ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.CAMERA)) {
                // 不是第一次申请权限，且 弹窗show的标识为false (选择了不提示)时，才算不再询问
                notAskedAgain = true;
            }

            notifyPermissionCallback(callback, createPermissionJson(hasCameraPermission, notAskedAgain));
        } else {
            // With no rationale shown, a permission asked for before counts as blocked from asking
            // again, while one never asked for reports false.
            notifyPermissionCallback(callback,createPermissionJson(hasCameraPermission, hasRequestedPermission(context, Manifest.permission.CAMERA)));
        }

        // The callback has already run with the earlier state before this request is recorded. So
        // the first denied request still reports cameraNotAskAgain false, and only later checks
        // see the stored flag.
        ensureCameraPermission(context, isRequestPermission);
    }

    // 检测是否请求过摄像头权限
    public static boolean hasRequestedPermission(final Context context, final String permission) {
        String sp = PreferencesUtil.getInstance(context).getValue(PERMISSION_PREF_PREFIX + permission);
        // Any non-empty stored value counts as asked; markPermissionRequested writes "1".
        return !TextUtils.isEmpty(sp);
    }

    public static void markPermissionRequested(final Context context, final String permission) {
        PreferencesUtil.getInstance(context).saveValue(PERMISSION_PREF_PREFIX + permission, "1");
    }

    /**
     * Writes the asked flag only when isRequestPermission is true and the camera is still denied,
     * so a granted permission leaves no record.
     */
    public static void ensureCameraPermission(final Context context, final boolean isRequestPermission) {
        if (!isRequestPermission) {
            return;
        }
        // 主动请求过，记录一下
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 没有权限的类型
            markPermissionRequested(context, Manifest.permission.CAMERA);
        }
    }

    public static void notifyPermissionCallback(final PermissionCallback callback, JSONObject result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }


    public static void checkCameraPermission(final FragmentActivity context, final PermissionCallback callback) {
        boolean isGranted = true;
        List<String> requestList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 没有权限的类型
            isGranted = false;
            requestList.add(Manifest.permission.CAMERA);
        }

        // requestList can hold only the camera entry, so empty means granted. The callback then
        // gets true and false with no preference lookup.
        if (requestList.isEmpty()) {
            notifyPermissionCallback(callback,createPermissionJson(isGranted, false));
        } else {
            // Passes false, so this check-only path never writes the asked flag.
            checkCameraPermissionAndNotify(context, false, callback);
        }

    }
    public static void requestCameraPermission(final FragmentActivity context,final PermissionCallback callback) {
        // 无权限
        final List<String> deniedList = new ArrayList<>();
        // 申请权限
        final String[] permissionList = {Manifest.permission.CAMERA};

        CardScanPermissionHelper.of(context).requestPermissions(permissionList, 0x65, new PermissionResultListener() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                // An empty result, as Android gives when the request is interrupted, yields
                // permissionGranted false with no denials. The callback then gets false and false.
                boolean permissionGranted = grantResults.length > 0;
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // 没有权限的类型
                        deniedList.add(permissions[i]);
                    }
                }


                if (!deniedList.isEmpty()) {
                    // Any denial rechecks with isRequestAsk true, which reports the current state
                    // and then records that the camera was asked for.
                    checkCameraPermissionState(context,true, callback);
                } else {
                    deliverPermissionResult(callback, buildPermissionResult(permissionGranted, false));
                }
            }
        });
    }

    public static void checkCameraPermissionState(final FragmentActivity context, final boolean isRequestAsk, final PermissionCallback callback) {
        checkCameraPermissionAndNotify(context, isRequestAsk, callback);
    }

    public static JSONObject buildPermissionResult(boolean permissionGranted, boolean permissionBan) {
        return createPermissionJson(permissionGranted, permissionBan);
    }

    public static void deliverPermissionResult(final PermissionCallback callback, JSONObject result) {
        notifyPermissionCallback(callback, result);
    }

}
