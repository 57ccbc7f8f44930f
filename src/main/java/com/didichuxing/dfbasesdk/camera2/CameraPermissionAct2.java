package com.didichuxing.dfbasesdk.camera2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.didichuxing.dfbasesdk.R;
import com.didichuxing.dfbasesdk.utils.GsonUtils;

/**
 * The face SDKs' camera permission page: it shows why the camera is needed, asks for it, and
 * when it is refused offers the app's system settings (through the caller's dialog, else a plain
 * one). It reports once to the callback given to {@link #start}: the result, or that the page was
 * destroyed first. With check-focus on, the request waits until the page has the window focus.
 */
public class CameraPermissionAct2 extends Activity {

    public static final String PARAM_EXTRA = "camera_permission_param";
    public static final int REQUEST_CODE = 1;

    private static CameraPermissionCallback2 callback;
    private static IDialog dialog;
    private static boolean checkFocus;

    private Params params;
    private boolean requested;
    private boolean returnedFromSettings;

    public static class Params {
        public String instruction;
        public String title;
        public String permissionTip;
        public String settingText;
        public String cancelText;
        public boolean isGlobal;
    }

    /** Shows the refusal dialog in the caller's style. */
    public interface IDialog {
        void show(Activity aty, String title, String message, Runnable onGoSettingBtnClick,
                  String btnCancel, Runnable onBtnCancelClick);
    }

    public static void setCheckFocus(boolean checkFocus) {
        CameraPermissionAct2.checkFocus = checkFocus;
    }

    public static void setDialog(IDialog dialog) {
        CameraPermissionAct2.dialog = dialog;
    }

    /** Reports at once when the camera is already allowed, else opens the page. */
    public static void start(Context context, Params params, CameraPermissionCallback2 callback) {
        if (isGranted(context)) {
            callback.onResult(true);
            return;
        }
        CameraPermissionAct2.callback = callback;
        Intent intent = new Intent(context, CameraPermissionAct2.class);
        intent.putExtra(PARAM_EXTRA, GsonUtils.toJsonCompat(params));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static boolean isGranted(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && callback != null) {
            callback.onMessage("savedInstanceState not null");
            callback.onRecreated();
        }
        setContentView(R.layout.access_security_camera_permission_layout);
        params = GsonUtils.fromJson(getIntent().getStringExtra(PARAM_EXTRA), Params.class);
        if (params == null) {
            params = new Params();
        }
        // the shared layout hides its note until a page shows it
        findViewById(R.id.note_container).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.permission_title)).setText(params.title);
        ((TextView) findViewById(R.id.permission_info)).setText(params.instruction);
        if (!checkFocus) {
            request();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && checkFocus && !requested) {
            request();
        }
    }

    private void request() {
        requested = true;
        if (isGranted(this)) {
            finishWith(true);
            return;
        }
        try {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
        } catch (RuntimeException e) {
            sendMessage("requestPermission:" + e);
            showRefused();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            finishWith(true);
        } else {
            showRefused();
        }
    }

    private void showRefused() {
        Runnable goSetting = new Runnable() {
            @Override
            public void run() {
                returnedFromSettings = true;
                if (!openAppSettings()) {
                    finishWith(false);
                }
            }
        };
        Runnable cancel = new Runnable() {
            @Override
            public void run() {
                finishWith(false);
            }
        };
        if (dialog != null) {
            dialog.show(this, params.title, params.permissionTip, goSetting, params.cancelText, cancel);
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(params.title)
                .setMessage(params.permissionTip)
                .setCancelable(false)
                .setPositiveButton(TextUtils.isEmpty(params.settingText) ? getString(android.R.string.ok) : params.settingText,
                        (d, which) -> goSetting.run())
                .setNegativeButton(TextUtils.isEmpty(params.cancelText) ? getString(android.R.string.cancel) : params.cancelText,
                        (d, which) -> cancel.run())
                .show();
    }

    private boolean openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        if (intent.resolveActivity(getPackageManager()) == null) {
            sendMessage("no application settings page");
            return false;
        }
        startActivity(intent);
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // back from the settings page: whatever the user chose there is the result
        if (returnedFromSettings) {
            returnedFromSettings = false;
            finishWith(isGranted(this));
        }
    }

    @Override
    public void onBackPressed() {
        finishWith(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isChangingConfigurations() && callback != null) {
            CameraPermissionCallback2 pending = callback;
            callback = null;
            pending.onRecycled();
        }
    }

    private void sendMessage(String message) {
        if (callback != null) {
            callback.onMessage(message);
        }
    }

    private void finishWith(boolean granted) {
        finish();
        CameraPermissionCallback2 pending = callback;
        callback = null;
        if (pending != null) {
            pending.onResult(granted);
        }
    }
}
