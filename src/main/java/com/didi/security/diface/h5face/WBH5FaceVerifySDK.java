package com.didi.security.diface.h5face;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;

/**
 * The H5 face check's camera for the page: it holds what the page asked for, either the camera
 * itself (a live check: the WebView's permission request) or a recorded video (the old mode: the
 * page's file input), and answers it once the app has the camera permission, or refuses it.
 */
public class WBH5FaceVerifySDK {
    /** The request code of the video recording, which H5FaceContainer hands back here. */
    public static final int VIDEO_REQUEST = 17;
    /** The front camera, for the recording apps that read it. */
    public static final String EXTRA_CAMERA_FACING = "android.intent.extras.CAMERA_FACING";

    private static final WBH5FaceVerifySDK INSTANCE = new WBH5FaceVerifySDK();

    public PermissionRequest permissionRequest;
    public ValueCallback<Uri[]> filePathCallback;

    public static WBH5FaceVerifySDK getInstance() {
        return INSTANCE;
    }

    public void setPermissionRequest(PermissionRequest request) {
        permissionRequest = request;
    }

    public void setFilePathCallback(ValueCallback<Uri[]> callback) {
        filePathCallback = callback;
    }

    /** Lets the page use the camera it asked for. */
    public void grantCamera() {
        if (permissionRequest != null) {
            permissionRequest.grant(permissionRequest.getResources());
            permissionRequest = null;
        }
    }

    /**
     * Records the face video for the page's file input: with the camera app when the page asks to
     * capture, else by picking a video. Without an app for it the page gets no file.
     */
    public void recordVideo(Activity activity, boolean capture) {
        Intent intent;
        if (capture) {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(EXTRA_CAMERA_FACING, 1);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*");
        }
        try {
            activity.startActivityForResult(intent, VIDEO_REQUEST);
        } catch (ActivityNotFoundException e) {
            onPermissionDenied();
        }
    }

    /** The recording's result goes to the page's file input (no file when it was cancelled). */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != VIDEO_REQUEST || filePathCallback == null) {
            return;
        }
        Uri video = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        filePathCallback.onReceiveValue(video == null ? null : new Uri[]{video});
        filePathCallback = null;
    }

    /** Without the camera permission the page's request is refused and its file input gets nothing. */
    public void onPermissionDenied() {
        if (permissionRequest != null) {
            permissionRequest.deny();
            permissionRequest = null;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }
}
