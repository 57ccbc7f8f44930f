/*
 * Shows whether audio recording, location, camera and notification access are granted. Each row
 * shows either a granted label in one colour or a settings prompt in another. The states are
 * checked again on every onResume, so coming back from the system settings page opened by
 * goSystemSetting shows the current state.
 */
package com.didi.daijia.driver.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.ui.BaseActivity;
import com.didi.alvilix.driver.base.ui.widget.ToolBar;
import com.didi.alvilix.driver.base.utils.PermissionUtils;

public class PermissionSettingActivity extends BaseActivity {
    /**
     * Both location permissions are passed together to PermissionUtils.hasPermissions for a single
     * row.
     */
    public String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    public TextView recordText;
    public TextView cameraText;
    public TextView locationText;
    public TextView notifyText;

    @Override
    public String getPageName() {
        return "PermissionSettingActivity";
    }

    /**
     * Takes a View, the shape of a click handler, and opens the system permission settings.
     */
    public void goSystemSetting(View v) {
        PermissionUtils.openPermissionSettings();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.perimission_setting_activity);
        recordText = (TextView) findViewById(R.id.tv_record);
        cameraText = (TextView) findViewById(R.id.tv_camera);
        locationText = (TextView) findViewById(R.id.tv_location);
        notifyText = (TextView) findViewById(R.id.tv_notify);
        ToolBar toolbar = findViewById(R.id.tool_bar);
        toolbar.setLeftBackIcon();
        // Only the left back button acts; the other toolbar callbacks are left empty.
        toolbar.setOnToolBarClickListener(new ToolBar.OnToolBarClickListener() {
            @Override
            public void onTitleClick() {

            }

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
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing in onResume rather than once in onCreate means changes made in system
        // settings appear when the user returns.
        refreshPermissionStates();
    }

    public final void refreshPermissionStates() {

        boolean isRecordAudioGranted = PermissionUtils.hasPermissions(this,
                Manifest.permission.RECORD_AUDIO);
        recordText.setText(isRecordAudioGranted ? "已允许" : "设置");
        recordText.setTextColor(isRecordAudioGranted ? getResources().getColor(R.color.color_333333) : getResources().getColor(R.color.color_e66317));
        boolean locationGranted = PermissionUtils.hasPermissions(this, LOCATION_PERMISSIONS);
        locationText.setText(locationGranted ? "已允许" : "设置");
        locationText.setTextColor(locationGranted ? getResources().getColor(R.color.color_333333) : getResources().getColor(R.color.color_e66317));
        boolean cameraGranted = PermissionUtils.hasPermissions(this, CAMERA_PERMISSIONS);
        cameraText.setText(cameraGranted ? "已允许" : "设置");
        cameraText.setTextColor(cameraGranted ? getResources().getColor(R.color.color_333333) : getResources().getColor(R.color.color_e66317));
        // Notifications use a separate check from the runtime permissions above.
        boolean notifyEnable = PermissionUtils.isNotificationEnabled(this);
        notifyText.setText(notifyEnable ? "已允许" : "设置");
        notifyText.setTextColor(notifyEnable ? getResources().getColor(R.color.color_333333) : getResources().getColor(R.color.color_e66317));
    }
}
