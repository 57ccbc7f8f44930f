/*
 * Embeds a barcode camera preview in a script-driven layout and reports each decoded text to a
 * script callback. The layout is inflated and a CaptureManager is wired only when the Hummer
 * context wraps an Activity. Host lifecycle calls pause, resume and tear down that manager, and
 * startScan and stopScan let the script do the same. Camera permission is requested on creation: a
 * grant resumes capture, while a denial sends an error map to the fail callback and then shows
 * either a permission description or a settings dialog, chosen by a remote toggle.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.ui.widget.permission.PermissionDescUtils;
import com.didi.alvilix.driver.base.ui.widget.permission.PermissionType;
import com.didi.alvilix.driver.base.utils.PermissionUtils;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.dqr.ResultPoint;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.lifecycle.IFullLifeCycle;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.ph.foundation.log.PLog;
import com.didi.zxing.barcodescanner.BarcodeCallback;
import com.didi.zxing.barcodescanner.BarcodeResult;
import com.didi.zxing.barcodescanner.CameraPreview;
import com.didi.zxing.barcodescanner.CaptureManager;
import com.didi.zxing.barcodescanner.DecoratedBarcodeView;
import com.didi.zxing.barcodescanner.ViewfinderView;
import com.didichuxing.apollo.sdk.Apollo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * @Description : 二维码扫描
 **/
@Component("HMQRCodeScanerView")
@KeepClassMember
public class HMQRCodeScanerView extends HMBase<LinearLayout> implements IFullLifeCycle {

    /**
     * Name of the remote toggle read on permission denial: when it allows, PermissionDescUtils
     * shows the camera description, otherwise showDialog runs.
     */
    public static final String APOLLO_OPTIMIZE_SCAN_TIP_DOWNGRADE = "alvilix_driver_optimize_scan_tip_downgrade";
    public static final String TAG = "HMQRCodeScanerView";
    /**
     * Request code given to PermissionUtils, and checked again in onRequestPermissionsResult
     * before the result is forwarded to the CaptureManager.
     */
    public static final int CAMERA_REQUEST_CODE = 1000086;

    /**
     * Both listeners are set only through setScanListener and may be null; every use checks them
     * first.
     */
    private JSCallback scanFailListener;
    private JSCallback scanSuccessListener;
    /**
     * Non-null only when the context's base is an Activity, and only then does the constructor
     * call init; otherwise no layout is inflated and mCaptureManager stays null.
     */
    private Activity activity;
    private View rootView;
    private ViewfinderView mViewFinderView;

    private DecoratedBarcodeView mBarCodeView; // 扫码视图
    private CaptureManager mCaptureManager;   // 扫码管理类
    private View mLoadingView;                // loading 视图

    /**
     * Built lazily by showDialog and reused on later denials; onDestroy dismisses it if it is
     * showing.
     */
    private AlertDialog dialog;

    /**
     * Bound to the looper of the constructing thread; it carries the delayed camera reopen, and
     * onDestroy empties its queue.
     */
    private Handler mHandler = new Handler();

    public HMQRCodeScanerView(HummerContext context, JSValue value, String id) {
        super(context, value, id);
        if (context.getBaseContext() instanceof Activity) {
            activity = (Activity) context.getBaseContext();
            init();
        }
    }

    @Override
    public LinearLayout createViewInstance(Context context) {

        return new LinearLayout(context);
    }

    @Override
    public void onStart() {

    }

    /**
     * A host stop pauses capture. onStart does nothing, so a return to the foreground goes through
     * onResume, which reopens the camera only when permission is held.
     */
    @Override
    public void onStop() {
        if (mCaptureManager != null) {
            mCaptureManager.onPause();
        }
    }

    @Override
    public void onResume() {
        // Without camera permission the preview stays closed; with it, the permission description
        // is dismissed first so it does not cover the preview.
        if (EasyPermissions.hasPermissions(getContext(), android.Manifest.permission.CAMERA)) {
            PermissionDescUtils.dismissOnMainThread();
            if (mCaptureManager != null) {
                mCaptureManager.onResume();
            }
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending reopen runnables are dropped before the manager is destroyed, so the delayed
        // onResume scheduled by cameraError cannot run on a destroyed manager.
        mHandler.removeCallbacksAndMessages(null);
        if (mCaptureManager != null) {
            mCaptureManager.onDestroy();
        }
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (PermissionDescUtils.isShowing()) {
            PermissionDescUtils.dismissOnMainThread();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void hideScannerLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the manager over mBarCodeView, opens the camera at once and registers the decode and
     * preview-state callbacks. init must already have looked up mBarCodeView and mViewFinderView,
     * because both are used here.
     */
    private void initCapture(Activity context) {
        mCaptureManager = new CaptureManager(context, mBarCodeView);
        // 打开摄像头拿到结果进入回调
        mCaptureManager.onResume();
        // 扫描回调
        mCaptureManager.setBarcodeCallback(new BarcodeCallback() {

            @Override
            public void barcodeResult(BarcodeResult result) {
                PLog.debug(TAG, "result: " + result.getText());
                // Capture pauses only when a success listener is set; with none, each result is
                // only logged and the camera stays open.
                if (scanSuccessListener != null) {
                    scanSuccessListener.call(result.getText());
                    mCaptureManager.onPause();
                }
            }


            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
        // 帮助拿到surface view的一系列状态
        mCaptureManager.addStateListener(new CameraPreview.StateListener() {
            @Override
            public void previewSized() {
                PLog.debug(TAG, "previewSized");
            }

            @Override
            public void previewStarted() {
                PLog.debug(TAG, "previewStarted");
                // The loading view is hidden and the viewfinder animation starts only once preview
                // frames arrive; previewStopped turns the animation off again.
                hideScannerLoading();
                mViewFinderView.setAnimeFlag(true);
            }


            @Override
            public void previewStopped() {
                PLog.debug(TAG, "previewStopped");
                mViewFinderView.setAnimeFlag(false);
            }

            @Override
            public void cameraError(Exception error) {
                PLog.debug(TAG, "cameraError");
                // 摄像头出错后延迟重新打开
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCaptureManager.onResume();
                    }
                }, 2000);
                PLog.error(TAG, error.getMessage());
            }

            @Override
            public void cameraClosed() {
                PLog.debug(TAG, "cameraClosed");
            }
        });

    }

    /**
     * Inflates the scan layout into this component's LinearLayout and looks up the scanner,
     * loading and viewfinder children. The viewfinder animation is held off until the preview
     * starts.
     */
    public void init() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        rootView = mInflater.inflate(R.layout.layout_qrcode_scan_hm, getView());
        mBarCodeView = rootView.findViewById(R.id.v_scanner_container);
        mLoadingView = rootView.findViewById(R.id.zxing_rl_surface_loading);
        mViewFinderView = rootView.findViewById(R.id.zxing_viewfinder_view);
        mViewFinderView.setAnimeFlag(false);
        if (activity != null) {
            initCapture(activity);
            // The keep-screen-on flag is set on the whole host window, and onDestroy clears it.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // initCapture has already opened the camera before this check. Without permission, the
        // request below is made, and its grant callback resumes the manager.
        if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA)) {
            String[] permissions = new String[]{Manifest.permission.CAMERA};

            PermissionUtils.requestPermissions(activity, CAMERA_REQUEST_CODE, permissions, BaseApplication.getApplication().getResources().getString(R.string.camera_permission_des_content), new EasyPermissions.PermissionCallbacks() {
                @Override
                public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                    PermissionDescUtils.dismissOnMainThread();
                    if (mCaptureManager != null) {
                        mCaptureManager.onResume();
                    }
                    PLog.debug(TAG, "onPermissionsGranted: ");
                }

                @Override
                public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

                    // The error map is sent only when a fail listener exists, so a denial that
                    // arrives before setScanListener runs reaches no script callback.
                    if (scanFailListener != null) {
                        Map<String, Object> value = new HashMap<>();
                        value.put("errno", 1100004);
                        value.put("errMsg", "摄像头不可用或无权限");
                        scanFailListener.call(value);
                    }
                    PLog.debug(TAG, "onPermissionsDenied: " + Apollo.getToggle(APOLLO_OPTIMIZE_SCAN_TIP_DOWNGRADE).allow());
                    if (Apollo.getToggle(APOLLO_OPTIMIZE_SCAN_TIP_DOWNGRADE).allow()) {
                        PermissionDescUtils.show(activity, PermissionType.CAMERA);
                    } else {
                        showDialog();
                    }
                }

                @Override
                public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                    PermissionDescUtils.dismissOnMainThread();
                    // The result is forwarded to the manager only for this request code with a
                    // first result of granted; any other result just dismisses the description.
                    if (CAMERA_REQUEST_CODE == requestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        mCaptureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
            });
        }
    }

    @Override
    public void setStyle(Map<String, Object> styleMaps) {
        super.setStyle(styleMaps);
    }

    /**
     * startScan and stopScan resume and pause the same manager the lifecycle methods use. They
     * need the constructor to have found an Activity, because mCaptureManager is null otherwise.
     */
    @JsMethod(value = "startScan")
    public void startScan() {
        mCaptureManager.onResume();
    }

    @JsMethod(value = "stopScan")
    public void stopScan() {
        mCaptureManager.onPause();
    }

    @JsMethod(value = "setScanListener")
    public void setScanListener(JSCallback scanSuccessListener, JSCallback scanFailListener) {
        this.scanSuccessListener = scanSuccessListener;
        this.scanFailListener = scanFailListener;
    }

    /**
     * Builds the dialog once and shows that same instance on each call. Back and outside touches
     * cannot cancel it. Confirm opens the permission settings, with any exception from that call
     * swallowed, and cancel dismisses the dialog.
     */
    public void showDialog(){
        if (dialog == null){
            dialog = new AlertDialog.Builder(getContext())
                    .setPositiveButton(R.string.permission_description_dialog_confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                PermissionUtils.openPermissionSettings();
                            } catch (Exception e) {
                            }
                        }
                    }).setNegativeButton(R.string.permission_description_dialog_cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }).setMessage(getContext().getString(R.string.camera_permission_des_content)).create();
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
