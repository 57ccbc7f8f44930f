/*
 * Full-screen camera page that scans one code and then closes. onCreate builds the views, wires a
 * capture manager to the barcode view and reads the launch extras. Lifecycle calls are passed on
 * to the manager, and camera errors schedule retries on a handler. The first decoded result has
 * one of three outcomes. It returns to the caller as text, or opens an in-app page for codes
 * carrying a chcode query value. Otherwise it opens a web page built from the launch URL, with the
 * result and the launch identity values appended.
 */
package com.didi.alvilix.driver.base.module.qrcode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.ui.BaseActivity;
import com.didi.alvilix.driver.base.ui.NormalHummerActivity;
import com.didi.alvilix.driver.base.ui.widget.ToolBar;
import com.didi.alvilix.driver.base.ui.widget.permission.PermissionDescUtils;
import com.didi.alvilix.driver.base.ui.widget.permission.PermissionType;
import com.didi.daijia.driver.base.web.WebViewActivity;
import com.didi.didipay.pay.util.ToastUtil;
import com.didi.dqr.ResultPoint;
import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.ph.foundation.log.PLog;
import com.didi.zxing.barcodescanner.BarcodeCallback;
import com.didi.zxing.barcodescanner.BarcodeResult;
import com.didi.zxing.barcodescanner.CameraPreview;
import com.didi.zxing.barcodescanner.CaptureManager;
import com.didi.zxing.barcodescanner.DecoratedBarcodeView;
import com.didi.zxing.barcodescanner.ViewfinderView;
import com.didichuxing.apollo.sdk.Apollo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class QRScannerActivity extends BaseActivity {
    private static final String TAG = "QRScannerActivity";

    // 参数key
    public static final String KEY_RESULT = "RESULT";
    /**
     * Intent extra names read in onCreate; DID, TOKEN and CITY_ID are also reused as query names
     * on the web URL.
     */
    public static final String URL_QR_SCAN_RESULT = "url_qr_scan_result";
    public static final String DID = "did";
    public static final String TOKEN = "token";
    public static final String CITY_ID = "cityId";
    public static final String ARG_FOR_RESULT = "arg_for_result";

    // region fields
    private Handler mHandler = new Handler();
    /**
     * Set from ARG_FOR_RESULT; when true, the scan text goes back to the caller instead of opening
     * any page.
     */
    private boolean forResult = false;

    private CaptureManager mCaptureManager;
    private DecoratedBarcodeView mBarCodeView;
    private ViewfinderView mViewFinderView;
    private View mLoadingView;
    /**
     * Base URL for the web page opened after a plain scan; null when the extra is absent.
     */
    private String mUrlQrScanResult;
    private String mDid;
    private String mToken;
    private String mCityId;
    // endregion

    // 请求相机权限
    private static int CAMERA_REQUEST_CODE = 250;

    // region public method
    @Override
    public String getPageName() {
        return TAG;
    }

    // endregion

    // region lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scanner);

        // initView must run first, because initCapture passes mBarCodeView to the capture manager
        // and that field would otherwise still be null.
        initView();
        initCapture();

        // Keeps the display on while scanning, so the preview is not cut off by the screen
        // timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        forResult = getIntent().getBooleanExtra(ARG_FOR_RESULT, false);

        Intent parent = getIntent();
        mUrlQrScanResult = parent.getStringExtra(URL_QR_SCAN_RESULT);
        mDid = parent.getStringExtra(DID);
        mToken = parent.getStringExtra(TOKEN);
        mCityId = parent.getStringExtra(CITY_ID);

        // Only an explanation is shown here; if a denial later reaches onRequestPermissionsResult,
        // the page closes.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            PermissionDescUtils.showOnMainThread(this, PermissionType.CAMERA);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCaptureManager.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacksAndMessages(null);
        mCaptureManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCaptureManager.onResume();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The permission explanation is dismissed for any request code, before the code is
        // checked.
        PermissionDescUtils.dismissOnMainThread();
        if (requestCode == CAMERA_REQUEST_CODE) {
            // An empty result array, as for an interrupted request, counts as denial: the page
            // closes and shows a failure toast. Only a grant is forwarded to the capture manager.
            if (grantResults.length < 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finish();
                ToastUtil.showToastText(this, "授权失败");
            } else {
                mCaptureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    // endregion

    // region inner method
    private void initView() {
        ToolBar toolBar = findViewById(R.id.tool_bar);
        toolBar.setLeftBackIcon();
        toolBar.setOnToolBarClickListener(new ToolBar.OnToolBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onCloseClick() {

            }

            @Override
            public void onTitleClick() {

            }
        });

        mBarCodeView = (DecoratedBarcodeView) findViewById(R.id.bv_scanner_container);
        mLoadingView = findViewById(R.id.zxing_rl_surface_loading);

        mViewFinderView = (ViewfinderView) findViewById(R.id.zxing_viewfinder_view);
        // The finder animation stays off until the preview starts.
        mViewFinderView.setAnimeFlag(false);
    }

    private void hideScannerLoading() {
        if (null != mLoadingView) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    private void initCapture() {
        mCaptureManager = new CaptureManager(this, mBarCodeView);
        // Each decoded code goes to onBarCodeResultGot; candidate points are ignored.
        mCaptureManager.setBarcodeCallback(new BarcodeCallback() {
            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }

            @Override
            public void barcodeResult(BarcodeResult result) {
                // get the result
                onBarCodeResultGot(result);
            }
        });

        mCaptureManager.addStateListener(new CameraPreview.StateListener() {
            @Override
            public void previewStarted() {
                hideScannerLoading();
                mViewFinderView.setAnimeFlag(true);
            }

            @Override
            public void previewStopped() {
                mViewFinderView.setAnimeFlag(false);
            }

            @Override
            public void previewSized() {

            }

            @Override
            public void cameraError(Exception error) {
                // After a camera error the preview is retried after 2000 ms. Every error queues
                // another retry, and a pending one is cancelled when the activity pauses.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCaptureManager.onResume();
                    }
                }, 2000); // delay 2s to retry when camera error.
                PLog.error(TAG, error.getMessage());
            }

            @Override
            public void cameraClosed() {

            }
        });
    }


    private void onBarCodeResultGot(BarcodeResult result) {
        String scanResult = result.getText();
        PLog.info(TAG, "scan result: " + scanResult);

        // Example: launched with arg_for_result true and a scan of ABC, the caller gets RESULT_OK
        // with RESULT=ABC, and no page opens.
        if (forResult) {
            final Intent intent = new Intent();
            intent.putExtra(KEY_RESULT, scanResult);
            setResult(RESULT_OK, intent);
        } else {
            // The text is parsed as a URI only to read its chcode query value. A scan of
            // ?chcode=A1 takes the first branch, while plain text with no query gives null and
            // takes the web branch.
            Uri temp = Uri.parse(scanResult);
            String isBlankCode = temp.getQueryParameter("chcode");
            Map<String, Object> params = new HashMap<>();
            if (!TextUtils.isEmpty(isBlankCode)) {
                params.put("scanResult", scanResult);
                Intent intent = new Intent();
                intent.setClass(this, NormalHummerActivity.class);
                NavPage navPage = new NavPage();
                // A switch checked at scan time picks which of two in-app routes shows the blank
                // code page; both get the same params holding the raw scan text.
                if (Apollo.o("dj_mpx_process_switch_baodan").a()) {
                    navPage.url = "hummer://dj_driver/mpx_dj_bind_blank_code";
                } else {
                    navPage.url = "hummer://dj_driver/dj_blank_code_page";
                }
                navPage.params = params;
                // NavPage is passed as the PAGE_MODEL extra, so it has to be a type an Intent can
                // carry.
                intent.putExtra("PAGE_MODEL", navPage);
                startActivity(intent);
            } else { // 非添加空包单的情况
                try {
                    // The scan text is URL-encoded here and its value encoded again by
                    // appendQueryParameter. Example: a scan of a b becomes a+b, then jumpto=a%2Bb.
                    // did, token and cityId are appended as they came in.
                    Uri.Builder builder = Uri.parse(mUrlQrScanResult).buildUpon();
                    builder.appendQueryParameter("jumpto", URLEncoder.encode(scanResult, "UTF-8"))
                            .appendQueryParameter(QRScannerActivity.DID, mDid)
                            .appendQueryParameter(QRScannerActivity.TOKEN, mToken)
                            .appendQueryParameter(QRScannerActivity.CITY_ID, mCityId);
                    WebViewActivity.openUrl(QRScannerActivity.this, builder.build().toString());
                } catch (UnsupportedEncodingException e) {
                    // On an encoding failure only a log is written, and the page still closes
                    // below.
                    PLog.error(TAG, "encode result failed. mUrlQrScanResult = " + mUrlQrScanResult);
                }
            }
        }
        // Reached on every path, so one scan ends the page whichever branch ran.
        finish();
    }
    // endregion
}
