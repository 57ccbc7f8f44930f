/*
 * Gets permission to install packages and then installs an APK whose path arrives as an Intent
 * extra. onCreate stores the path and requests the permission. On grant, the result callback
 * installs the file, or shows a failure toast if the path is empty, and then finishes. On denial
 * it opens the system unknown-app-sources settings. When that screen returns, onActivityResult
 * tries the install and finishes.
 */
package com.didichuxing.upgrade.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;

import com.didichuxing.upgrade.R;
import com.didichuxing.upgrade.util.FileUtils;
import com.didichuxing.upgrade.util.ToastUtil;

public class PermissionActivity extends Activity {
    /**
     * Callers must set this extra to the APK path; without it, filePath stays null.
     */
    public static final String EXTRA_INSTALL_FILE_PATH = "install_file_path";
    private static final int REQUEST_CODE_INSTALL = 1001;
    private String filePath;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        Intent intent = getIntent();
        if (intent != null) {
            filePath = intent.getStringExtra(EXTRA_INSTALL_FILE_PATH);
        }

        // The answer comes back in onRequestPermissionsResult under REQUEST_CODE_INSTALL.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, REQUEST_CODE_INSTALL);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_INSTALL: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (!TextUtils.isEmpty(filePath)) {
                        FileUtils.installApk(this, filePath);
                    } else {
                        ToastUtil.getInstance().showShort(this, getString(R.string.install_failed_tips));
                    }
                    finish();
                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    // Uses code 1002 (REQUEST_CODE_INSTALL + 1), so the settings screen's return
                    // is routed to onActivityResult rather than mixed with the permission request.
                    startActivityForResult(intent, REQUEST_CODE_INSTALL + 1);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_INSTALL + 1:
                // Tries the install whatever resultCode the settings screen returns, then closes
                // this screen.
                FileUtils.installApk(this, filePath);
                finish();
                break;
            default:
                break;
        }
    }

}
