package com.didi.security.diface.h5face;

import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.didi.onehybrid.container.FusionWebChromeClient;
import com.didi.onehybrid.container.FusionWebView;

import java.util.Arrays;

/**
 * The H5 face page's chrome client: besides the page's bridge calls, it takes the page's camera
 * request (the live check) and its video file input (the old mode) to the container, which first
 * makes sure the app may use the camera.
 */
public class H5FaceWebChromeClient extends FusionWebChromeClient {
    public final H5FaceContainer container;

    public H5FaceWebChromeClient(FusionWebView webView, H5FaceContainer container) {
        super(webView);
        this.container = container;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (Arrays.asList(request.getResources()).contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
            WBH5FaceVerifySDK.getInstance().setPermissionRequest(request);
            container.startFaceVerify(true, false);
        } else {
            request.deny();
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        WBH5FaceVerifySDK.getInstance().setFilePathCallback(filePathCallback);
        container.startFaceVerify(false, fileChooserParams != null && fileChooserParams.isCaptureEnabled());
        return true;
    }

    public void enterTrtcFaceVerify() {
        WBH5FaceVerifySDK.getInstance().grantCamera();
    }

    /** @param capture the page asked to record with the camera rather than to pick a video */
    public void enterOldModeFaceVerify(boolean capture) {
        WBH5FaceVerifySDK.getInstance().recordVideo(container, capture);
    }
}
