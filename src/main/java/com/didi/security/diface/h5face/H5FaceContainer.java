/*
 * Hosts the H5 face verification page inside a hybrid WebView Activity. onCreate requires a
 * non-empty URL extra, tags the user agent, attaches an H5FaceWebChromeClient and registers on the
 * event bus, and an H5FaceDoneEvent later closes the page. startFaceVerify checks the camera
 * permission and either hands straight to the chrome client or requests the permission under code
 * 11 or 12. The grant result for that code then starts the matching verification. The back key and
 * the back button report a cancel error to OneSdkManager before finishing, and the WebView follows
 * onStart, onStop and onDestroy.
 */
package com.didi.security.diface.h5face;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.didi.onehybrid.container.BaseHybridableActivity;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.event.H5FaceDoneEvent;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.diface.R;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.squareup.otto.Subscribe;

/**
 * 此类为 face V2 相关的 界面 ，目前只支持 封装 H5 的 容器
 */
public class H5FaceContainer extends BaseHybridableActivity {
    public static final String       TAG               = "H5FaceContainer";

    /** WebView */
    public FusionWebView             webView;
    /** web settings*/
    public WebSettings               webSettings;
    /** web 自定义的 chrome Client */
    public H5FaceWebChromeClient     chromeClient;
    public FragmentActivity fragmentActivity;

    /** 返回按钮 */
    public ImageView backButton;

    /**
     * Read from the EXTRA_URL intent extra; if it is empty, the page closes with RESULT_CANCELED.
     */
    public String url;

    /** 是否使用旧版刷脸模式 */
    public boolean useOldMode = false;

    public static final  String EXTRA_URL      = "h5face_url";
    /**
     * Codes 11 and 12 tag permission requests and activity results so that the reply restarts the
     * old-mode or the TRTC flow.
     */
    public static final  int    REQUEST_CODE_OLD_MODE  = 11;
    public static final  int    REQUEST_CODE_TRTC  = 12;

    @Override
    public FusionWebView getWebView() {
        return webView;
    }

    /** 处理 Android 权限问题 */
    public final int checkCameraPermission(String permission) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED as reported by
        // ContextCompat.
        int checkSelfPermission = ContextCompat.checkSelfPermission(this, permission);
        new StringBuilder().append("checkSdkPermission >=23 ").append(checkSelfPermission).append(" permission=").append(permission);
        return checkSelfPermission;
    }

    public final void onCameraStatus(int code) {

    }

    /** 进行刷脸 */
    public void startFaceVerify(boolean isTrtc, boolean isOld) {
        this.useOldMode = isOld;
        // 未得到权限设置, 则申请权限
        if (checkCameraPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                if (isTrtc) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_TRTC);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_OLD_MODE);
                }
            } else {
                if (isTrtc) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_TRTC);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_OLD_MODE);
                }
            }
        } else {// 已有权限，直接刷脸
            // With permission already held, isOld is passed on only on the non-TRTC path.
            if (isTrtc) {
                chromeClient.enterTrtcFaceVerify();
            } else {
                chromeClient.enterOldModeFaceVerify(isOld);
            }
        }
    }

    /** 以取消结果关闭页面 */
    public void finishWithResultCodeCanceled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * WebView这里返回处理function
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        new StringBuilder().append("onActivityResult --------").append(requestCode);
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code VIDEO_REQUEST is forwarded to WBH5FaceVerifySDK. Codes 11 and 12 rerun
        // startFaceVerify, which checks the permission again.
        if (requestCode == WBH5FaceVerifySDK.VIDEO_REQUEST) {
            WBH5FaceVerifySDK.getInstance().handleActivityResult(requestCode, resultCode, intent);
        }else if (requestCode==REQUEST_CODE_TRTC) {
            startFaceVerify(true, useOldMode);
        }else if (requestCode==REQUEST_CODE_OLD_MODE) {
            startFaceVerify(false, useOldMode);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        /** 模拟用户 取消*/
        OneSdkManager.exitAndCallbackBiz(new OneSdkError(OneSdkError.H5_FACE_EXCEPTION.code, "用户主动取消"), null);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        // Without the extra, the page shows a toast and closes as canceled.
        if (intent.hasExtra(EXTRA_URL)) {
            this.url = intent.getStringExtra(EXTRA_URL);
            if (TextUtils.isEmpty(this.url)) {
                finishWithResultCodeCanceled();
                return;
            }
            // The layout is inflated only after the URL check, so the early exits leave webView
            // and chromeClient null.
            setContentView(R.layout.onesdk_h5face_container_layout);
            backButton = findViewById(R.id.h5_container_back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /** 模拟用户 取消*/
                    OneSdkManager.exitAndCallbackBiz(new OneSdkError(OneSdkError.H5_FACE_EXCEPTION.code, "用户主动取消"), null);
                finish();
                }
            });
            webView = (FusionWebView) findViewById(R.id.fusion_webview);
            webSettings = webView.getSettings();
            webSettings.getUserAgentString();
            /** +H5SDK 在 H5 拼接 UA 信息（H5 标识、H5 SDK 版本） */
            webView.appendUserAgent(";kyc/h5face;kyc/2.0");

            // startFaceVerify and onRequestPermissionsResult call into chromeClient, so they
            // depend on onCreate having reached this line.
            chromeClient = new H5FaceWebChromeClient(webView, this);
            /** 设置 WebChromeClient：为了实现自定义 H5 页面 JS 的功能*/
            webView.setWebChromeClient(chromeClient);
            webView.loadUrl(this.url);

            /** 注册事件总线 */
            BusUtils.register(this);
            return;
        }
        Toast.makeText(getApplicationContext(), "WebActivity can not get WebViewModel from extra data, exit.", Toast.LENGTH_SHORT).show();
        finishWithResultCodeCanceled();
        return;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        // Pairs with the register call in onCreate so that bus events stop reaching this Activity
        // once it is destroyed.
        BusUtils.unregister(this);
    }

    @Subscribe
    public void onH5FaceDoneEvent(final H5FaceDoneEvent h5FaceDoneEvent) {
        // Any H5FaceDoneEvent on the bus closes this page without setting a result.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_TRTC) {
            // Only the first result is checked because each request asks for CAMERA alone. A
            // denial under either code goes to WBH5FaceVerifySDK.onPermissionDenied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                chromeClient.enterTrtcFaceVerify();
            } else {
                //权限被拒绝
                WBH5FaceVerifySDK.getInstance().onPermissionDenied();
            }
        }else if (requestCode == REQUEST_CODE_OLD_MODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                chromeClient.enterOldModeFaceVerify(useOldMode);
            } else {
                //权限被拒绝
                WBH5FaceVerifySDK.getInstance().onPermissionDenied();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // webView is null when onCreate exited early, so the lifecycle forwarding is guarded.
        if (webView != null) {
            webView.onActivityStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            webView.onActivityStop();
        }
    }
}
