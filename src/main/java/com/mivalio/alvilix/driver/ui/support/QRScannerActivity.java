/*
 * Scans a barcode with the camera and either returns the decoded text to the calling activity or
 * opens it in a web page. onCreate sets up the toolbar and views, then wraps the barcode view in a
 * CaptureManager. The manager's callback hides the loading view and passes the text to
 * handleResult, and a camera error just closes the screen. The lifecycle and permission callbacks
 * are passed on to that manager, so scanner must be built in onCreate before any of them run. In
 * both cases the activity finishes after the first non-null result.
 */
package com.mivalio.alvilix.driver.ui.support;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;

import com.didi.zxing.barcodescanner.BarcodeCallback;
import com.didi.zxing.barcodescanner.BarcodeResult;
import com.didi.zxing.barcodescanner.CameraPreview;
import com.didi.zxing.barcodescanner.CaptureManager;
import com.didi.zxing.barcodescanner.DecoratedBarcodeView;
import com.didi.zxing.barcodescanner.ViewfinderView;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.common.config.AppConstants;
import com.mivalio.alvilix.driver.logic.AppState;
import com.mivalio.alvilix.driver.ui.base.BaseActivity;
import com.mivalio.alvilix.driver.ui.more.WebViewActivity;
import com.didi.alvilix.driver.base.ui.widget.ToolBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class QRScannerActivity extends BaseActivity {
    private static final String       TAG               = "QRScannerActivity";
    /**
     * Boolean Intent extra. When true, the scanned text is handed back through setResult instead
     * of opening a web page.
     */
    public static final String EXTRA_ARG_FOR_RESULT = "ARG_FOR_RESULT";
    /**
     * Key under which the scanned text is put in the result Intent.
     */
    public static final String EXTRA_RESULT         = "RESULT";
    private DecoratedBarcodeView barcodeView;
    private View                 loadingView;
    /**
     * Created in initScanner. onResume, onPause, onDestroy and onRequestPermissionsResult all
     * dereference it.
     */
    CaptureManager              scanner;
    ViewfinderView               viewfinderView;
    Handler mHandler = new Handler();

    private boolean forResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scanner);
        initView();
        initScanner();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮

        // Defaults to false, so an Intent without the extra opens the scanned text as a web page.
        forResult = getIntent().getBooleanExtra(EXTRA_ARG_FOR_RESULT, false);
    }

    private void initView() {
        ToolBar toolBar = (ToolBar) findViewById(R.id.tool_bar);
        toolBar.setLeftBackIcon();
        // The back icon finishes without calling setResult, so a caller waiting for a result gets
        // no EXTRA_RESULT.
        toolBar.setOnToolBarClickListener(new ToolBar.OnToolBarClickAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {

            }

            @Override
            public void onRightClick() {

            }
        });
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.bv_scanner_container);
        loadingView = findViewById(R.id.zxing_rl_surface_loading);
        viewfinderView = (ViewfinderView) findViewById(R.id.zxing_viewfinder_view);
        viewfinderView.setAnimeFlag(false);
    }

    private void initScanner() {
        scanner = new CaptureManager(this, barcodeView);
        scanner.setBarcodeCallback(new BarcodeCallback(){
            @Override
            public void barcodeResult(BarcodeResult rawResult) {
                // A null result is ignored, and the loading view stays visible.
                if(rawResult != null) {
                    hideLoading();
                    handleResult(rawResult);
                }
            }

            @Override
            public void possibleResultPoints(List<com.didi.dqr.ResultPoint> resultPoints) {
            }
        });
        // A camera that fails to open is the scan's error.
        scanner.addStateListener(new CameraPreview.StateListener() {
            @Override
            public void previewSized() {
            }

            @Override
            public void previewStarted() {
            }

            @Override
            public void previewStopped() {
            }

            // Finishes without setResult, so in result mode the caller receives no scanned text.
            @Override
            public void cameraError(Exception error) {
                hideLoading();
                finish();
            }

            @Override
            public void cameraClosed() {
            }
        });
    }

    final void hideLoading() {
        // findViewById returns null when the layout lacks the id, so the loading view may be
        // absent.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    final void handleResult(BarcodeResult rawResult) {
        String result = rawResult.getText();
        PLog.i(TAG, "scan result: " + result);

        if (forResult) {  // 扫描结果为其它需要自定义处理的地方
            Intent intent = new Intent();
            intent.putExtra(EXTRA_RESULT, result);
            setResult(RESULT_OK, intent);
        } else {  // H5页面扫描结果处理
            // http://{host}?jumpto={}&did={}&token={}&cityId={}
            Uri.Builder builder = Uri.parse(AppConstants.BASE_URL).buildUpon();
            // The URL is BASE_URL plus jumpto, did, token and cityId query parameters, built by
            // Uri.Builder.
            try {
                // The text is URLEncoder-encoded first, and appendQueryParameter then encodes the
                // resulting percent signs again. For example, a scan of a=b is sent as
                // jumpto=a%253Db, so one decode of the query yields a%3Db.
                builder.appendQueryParameter("jumpto", URLEncoder.encode(result, "UTF-8"))
                        .appendQueryParameter("did", String.valueOf(AppState.getDid()))
                        .appendQueryParameter("token", AppState.getToken())
                        .appendQueryParameter("cityId", String.valueOf(AppState.getCityInfo().cityId));
                String url = builder.build().toString();
                WebViewActivity.startWebPage(this, url);
            } catch (UnsupportedEncodingException e) {
                PLog.e(TAG, "encode result failed.");
            }
        }
        // Reached on both branches, so each activity instance handles one scan.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle callback is passed to the CaptureManager that was given the barcode view.
        scanner.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanner.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanner.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the permission result to the scanner.
        scanner.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
