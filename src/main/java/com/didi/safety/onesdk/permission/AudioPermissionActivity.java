/*
 * Tests camera access by actually opening the camera, then asks for microphone permission, and
 * reports the outcome through a static callback before finishing. start stores the callback and
 * launches the activity with Params as JSON. onCreate fills the texts and calls
 * checkAndRequestPermission, which schedules a delayed note and runs verifyCamera on a worker
 * thread. A camera that opens leads to the audio request. A camera that fails leads either to the
 * system camera request or to a dialog offering the settings screen. Coming back from settings
 * through onRestart reruns the whole check, and paths that call onResult also clear the callback.
 */
package com.didi.safety.onesdk.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.R;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.dfbasesdk.camera2.CameraPermissionCallback2;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.CameraUtils;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.ProcessStatus;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.lang.reflect.Field;

/**
 * 录音权限申请
 */
public class AudioPermissionActivity extends FragmentActivity {

    /**
     * Extra holding Params as JSON; without it, onCreate reads STATEMENT_EXTRA as plain info text.
     */
    public static final String PARAM_EXTRA = "camera_permission_param";

    public static final String STATEMENT_EXTRA = "camera_permission_statement";

    /**
     * Differs from requestCode (1), so onRequestPermissionsResult can tell the audio reply from
     * the camera one.
     */
    public static final int REQUEST_CODE_AUDIO = 100;

    /**
     * Set when a positive dialog button sends the user to settings; onRestart uses it to rerun the
     * check.
     */
    public boolean returnedFromSettings = false;
    public View noteContainer;

    public Params params;
    /**
     * Stamped just before the camera request; onRequestPermissionsResult times the reply against
     * it.
     */
    public long requestTime;
    /**
     * onRequestPermissionsResult matches this code as the literal 1.
     */
    public final int requestCode = 1;
    public final String[] permissions = new String[]{android.Manifest.permission.CAMERA};

    /**
     * Kept so it can be removed once the camera opens or the activity is destroyed.
     */
    public Runnable showNoteTask;

    /**
     * Static so start can set it before the activity exists; results null it, so later paths skip
     * it.
     */
    public static CameraPermissionCallback2 callback;

    /**
     * showDialog false lets the delayed note appear; title and info fill the page texts; color
     * tints both dialogs.
     */
    public static class Params {
        public boolean showDialog;
        public String title;
        public String info;
        public int color;
        /** Whether the global face check asks, and the error code its denial reports. */
        public boolean isGlobal;
        public int errorCode;
    }

    /**
     * Returns true for a null camera, for any manufacturer outside two names matched in lowercase,
     * and when the field cannot be read. Only for those two does it read the camera's declared
     * mHasPermission field through reflection.
     */
    public static boolean isPermissionGranted(Camera camera) {
        if (camera == null) {
            return true;
        }
        String manufactor = WsgSecInfo.manufacturer().toLowerCase();
        if (!manufactor.contains("vivo") && !manufactor.contains("oppo")) {
            return true;
        }
        try {
            Field field = camera.getClass().getDeclaredField("mHasPermission");
            field.setAccessible(true);
            return (boolean) field.get(camera);
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * 0 when a back camera exists, otherwise 1.
     */
    public static int computeCameraId() {
        return !CameraUtils.hasBackCamera() ? 1 : 0;
    }

    private void checkAndRequestPermission() {
        // Shows the note 800 ms later, only when params loaded and ask for no dialog.
        showNoteTask = new Runnable() {
            @Override
            public void run() {
                if (params != null && !params.showDialog) {
                    noteContainer.setVisibility(View.VISIBLE);
                }
            }
        };
        final Handler mainHandler = DiSafetyThreadManager.getMainHandler();
        mainHandler.postDelayed(showNoteTask, 800);
        final long startTime = System.currentTimeMillis();
        // The denied path depends on how long verifyCamera took. Under 500 ms shows the system
        // camera request; 500 ms or more calls handleCameraResult(true), which finishes and
        // reports false. For example, a failure after 120 ms requests permission, and one after
        // 700 ms ends the flow.
        verifyCamera(new Runnable() {
            @Override
            public void run() {
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime < 500) {
                    DiSafetyThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            requestTime = System.currentTimeMillis();
                            // requestTime is set right before asking so the reply can be timed; if
                            // the request throws, it is reported and the settings dialog is shown.
                            try {
                                ActivityCompat.requestPermissions(AudioPermissionActivity.this, permissions, requestCode);
                            } catch (Throwable e) {
                                sendMessage("requestPermission:" + e);
                                handleCameraResult(false);
                            }
                        }
                    });
                } else {
                    handleCameraResult(true);
                }
            }
        });
    }

    /**
     * The callback is stored before launch; NEW_TASK lets a non-activity context start the
     * activity.
     */
    public static void start(Context context, Params params, CameraPermissionCallback2 callback) {
        AudioPermissionActivity.callback = callback;
        Intent intent = new Intent(context, AudioPermissionActivity.class);
        intent.putExtra(PARAM_EXTRA, GsonUtils.toJsonCompat(params));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Without a callback nobody can receive the result, so the activity closes at once.
        if (callback == null) {
            finish();
            sendMessage("mCallback is null");
            return;
        }
        // A recreated instance only notifies the callback and skips the layout and the permission
        // flow.
        if (savedInstanceState != null) {
            sendMessage("savedInstanceState not null");
            callback.onRecreated();
            return;
        }

        //渲染页面
        setContentView(R.layout.access_security_camera_permission_layout);
        noteContainer = findViewById(R.id.note_container);
        // Params take priority; without them STATEMENT_EXTRA can set only the info text, and the
        // title keeps its layout default.
        if (getIntent().hasExtra(PARAM_EXTRA)) {
            //获取配置的参数
            String paramsJson = getIntent().getStringExtra(PARAM_EXTRA);
            if (!TextUtils.isEmpty(paramsJson)) {
                params = GsonUtils.fromJson(paramsJson, Params.class);
                if (params != null) {
                    //设置页面提示语
                    TextView titleView = findViewById(R.id.permission_title);
                    titleView.setText(params.title);
                    TextView infoView = findViewById(R.id.permission_info);
                    infoView.setText(params.info);
                }
            }
        } else {
            //获取配置的参数
            String statement = getIntent().getStringExtra(STATEMENT_EXTRA);
            if (!TextUtils.isEmpty(statement)) {
                //设置页面提示语
                TextView infoView = findViewById(R.id.permission_info);
                infoView.setText(statement);
            }
        }

        //开始申请权限
        checkAndRequestPermission();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending note task from touching a destroyed view.
        DiSafetyThreadManager.getMainHandler().removeCallbacks(showNoteTask);

    }

    /**
     * The local copy keeps the check and the call on the same object even if the static field is
     * cleared in between.
     */
    public final void sendMessage(String content) {
        CameraPermissionCallback2 callback = this.callback;
        if (callback != null) {
            callback.onMessage(content);
        }
    }

    /**
     * Reached through cancelTimeoutAndRequest, which can run on verifyCamera's worker thread, so
     * view changes and finish are posted with runOnUiThread. If RECORD_AUDIO is already held, the
     * flow ends with true; otherwise the answer arrives with REQUEST_CODE_AUDIO.
     */
    public final void requestAudioPermission() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView title = findViewById(R.id.permission_title);
                title.setText(getResources().getString(R.string.audio_permission_instruction_title));
                TextView info = findViewById(R.id.permission_info);
                info.setText(getResources().getString(R.string.audio_permission_instruction_content));
            }
        });

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_AUDIO);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                    if (callback != null) {
                        callback.onResult(true);
                        callback = null;
                    }
                }
            });
        }
    }


    @Override
    public void finish() {
        // noteContainer is null when onCreate returned early.
        if (noteContainer != null) {
            noteContainer.setVisibility(View.GONE);
        }
        super.finish();
    }

    /**
     * Returns true only when a settings screen was started. If the app details screen does not
     * resolve, it returns false without trying the general one. General settings are tried only
     * after an exception.
     */
    public final boolean openAppSettings() {
        //跳转到手机设置中心
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.fromParts("package", WsgSecInfo.packageName(this), null));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            sendMessage("startActivity(ACTION_APPLICATION_DETAILS_SETTINGS)：" + e);
            try {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e2) {
                sendMessage("startActivity(ACTION_SETTINGS)：" + e2);
            }
        }
        return false;
    }

    public final void showDeniedDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnePermissionDialog dialog = new OnePermissionDialog.Builder()
                        .setTitle(getResources().getString(R.string.audio_permission_dialog_title)) //标题
                        .setContent(getResources().getString(R.string.audio_permission_dialog_content)) //内容
                        .setPositiveButton(getResources().getString(R.string.audio_permission_dialog_positive), new OnePermissionDialog.OnePermissionClickListener() { //正按钮
                            @Override
                            public void onClick10() {
                                // Set before leaving so onRestart reruns the check on return.
                                returnedFromSettings = true;
                                //跳转到手机设置中心
                                if (!openAppSettings()) {
                                    //如果没有跳转成功，则关闭
                                    finish();
                                    if (callback != null) {
                                        callback.onResult(false);
                                        callback = null;
                                    }
                                }
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.audio_permission_dialog_negative), new OnePermissionDialog.OnePermissionClickListener() { //负按钮
                            @Override
                            public void onClick10() {
                                finish();
                                if (callback != null) {
                                    callback.onResult(false);
                                    callback = null;
                                }
                            }
                        })
                        // 设置外观
                        .setThemeColor(params == null ? 0xFFFF7E33 : params.color)//widget背景色 #FF7E33
                        .build();
                dialog.show(getSupportFragmentManager(), "");
            }
        });
    }

    /**
     * true ends the flow and reports false. false clears returnedFromSettings and shows the camera
     * dialog: its positive button opens settings, and its negative button ends with false.
     */
    public final void handleCameraResult(boolean result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result) {
                    finish();
                    if (callback != null) {
                        callback.onResult(false);
                        callback = null;
                    }
                } else {
                    returnedFromSettings = false;
                    OnePermissionDialog dialog = new OnePermissionDialog.Builder()
                            .setTitle(getResources().getString(R.string.camera_permission_dialog_title)) //标题
                            .setContent(getResources().getString(R.string.camera_permission_dialog_content)) //内容
                            .setPositiveButton(getResources().getString(R.string.camera_permission_dialog_positive), new OnePermissionDialog.OnePermissionClickListener() { //正按钮
                                @Override
                                public void onClick10() {
                                    returnedFromSettings = true;
                                    // The note is hidden before leaving for settings.
                                    if (noteContainer != null) {
                                        noteContainer.setVisibility(View.GONE);
                                    }
                                    //跳转到手机设置中心
                                    if (!openAppSettings()) {
                                        //如果没有跳转成功，则关闭
                                        finish();
                                        if (callback != null) {
                                            callback.onResult(false);
                                            callback = null;
                                        }
                                    }
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.camera_permission_dialog_negative), new OnePermissionDialog.OnePermissionClickListener() { //负按钮
                                @Override
                                public void onClick10() {
                                    finish();
                                    if (callback != null) {
                                        callback.onResult(false);
                                        callback = null;
                                    }
                                }
                            })
                            // 设置外观
                            .setThemeColor(params == null ? 0xFFFF7E33 : params.color)//widget背景色 #FF7E33
                            .build();
                    dialog.show(getSupportFragmentManager(), "");
                }
            }
        });
    }

    /**
     * Camera access is confirmed here, so the pending note is dropped before the audio step.
     */
    public final void cancelTimeoutAndRequest() {
        DiSafetyThreadManager.getMainHandler().removeCallbacks(showNoteTask);
        requestAudioPermission();
    }

    /**
     * Opening runs on the executor as a real test of access. Success releases the camera and moves
     * to the audio step; any failure posts onDenied to the main thread.
     */
    public final void verifyCamera(final Runnable onDenied) {
        final long startTime = System.currentTimeMillis();
        // You can open a camera on a separate thread
        DiSafetyThreadManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                Camera camera = null;
                Camera openedCamera = null;
                try {
                    openedCamera = Camera.open(computeCameraId());
                    if (openedCamera != null) {
                        // Writing the parameters back is part of the test; a throw here counts the
                        // same as a failed open.
                        Camera.Parameters parameters = openedCamera.getParameters();
                        openedCamera.setParameters(parameters);//设置属性
                        // 一些privacy敏感的设备，被拒时open不抛异常，但需要setParameters
                        if (isPermissionGranted(openedCamera)) {
                            camera = openedCamera;
                        } else {
                            // The reflected flag said no, so the opened camera is freed and
                            // treated as not opened.
                            releaseQuietly(openedCamera);
                            openedCamera = null;
                        }
                    } else {
                        // A null from open leaves camera null, which takes the denied path.
                        camera = openedCamera;
                    }
                } catch (Throwable e) {
                    //something went wrong，camera permission denied
                    sendMessage("tryOpenCamera, " + (System.currentTimeMillis() - startTime) + "ms, " + e);
                    if (openedCamera != null) {
                        releaseQuietly(openedCamera);
                    }
                    // With this remote toggle on and CAMERA granted according to the system, the
                    // open failure is ignored and the audio step runs. Otherwise control falls
                    // through to the denied path below.
                    boolean apolloSwitch = Apollo.getToggle("OneSDK_Camera_Permission_Check").isEnabled();
                    //如果允许服务检测，权限已经给出，则立即回调
                    if (apolloSwitch && ContextCompat.checkSelfPermission(AudioPermissionActivity.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        cancelTimeoutAndRequest();
                        return;
                    }
                }
                // camera is non-null only when open, parameter setup and the flag check all
                // passed.
                if (camera != null) {
                    // release camera
                    releaseQuietly(camera);
                    cancelTimeoutAndRequest();
                } else {
                    DiSafetyThreadManager.getMainHandler().post(onDenied);
                }
            }
        });
    }

    /** Releases the camera; a failure is only reported through sendMessage. */
    private void releaseQuietly(Camera camera) {
        try {
            camera.release();
        } catch (Throwable e) {
            sendMessage("camera.release()：" + e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Tests again by opening the camera rather than trusting grantResults. A failure is timed
        // from requestTime: over 500 ms ends with false, and 500 ms or less shows the settings
        // dialog. For example, a reply 300 ms after asking leads to the dialog.
        if (requestCode == 1) {
            verifyCamera(new Runnable() {
                @Override
                public void run() {
                    long startTime = System.currentTimeMillis();
                    boolean isDenied = startTime - requestTime > 500;
                    handleCameraResult(isDenied);
                }
            });
        } else if (requestCode == REQUEST_CODE_AUDIO) {
            // Empty results, as from a cancelled request, count as denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        if (callback != null) {
                            callback.onResult(true);
                            callback = null;
                        }
                    }
                });
            } else {
                // The dialog and the toast both appear; the flow ends only through a dialog
                // button.
                showDeniedDialog();
                Toast.makeText(this, "录音权限被拒绝，功能无法使用", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Only a return from settings reruns the check; other restarts leave the current state as
        // it is.
        if (returnedFromSettings) {
            returnedFromSettings = false;
            checkAndRequestPermission();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Activity is tracked by local class name; onStop marks it inactive with a delay.
        ProcessStatus.getInstance().markActive(this.getLocalClassName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ProcessStatus.getInstance().markInactiveDelayed(this.getLocalClassName());
    }
}
