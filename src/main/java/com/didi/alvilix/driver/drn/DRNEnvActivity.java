/*
 * Debug screen for pointing the DRN engine at a development server. onCreate fills the URL field
 * from the engine's current dev host, trimmed to scheme, host and port, and sets the switch from
 * the engine's dev mode. The QR button opens the scanner and feeds a non-empty scanned string
 * through applyUrl into the same field. Nothing changes until Confirm, which pushes the field and
 * switch to the engine and persists both through DRNHelper.saveDebugConfig.
 */
package com.didi.alvilix.driver.drn;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.activitylauncher.ActivityLauncher;
import com.didi.alvilix.driver.base.module.qrcode.QRScannerActivity;
import com.didi.alvilix.driver.base.ui.BaseActivity;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.drn.hummer.framework.HummerDrn;
import com.didi.sdk.util.ToastUtil;

public class DRNEnvActivity extends BaseActivity  {

    /**
     * The views are looked up in onCreate and are null before it runs.
     */
    public EditText urlInput;

    public SwitchCompat serviceSwitch;

    public ImageView qrcodeButton;

    /**
     * The scanner is started from the top activity tracked by ActivityMaintenance; the callback
     * ignores a non-OK result, missing data and an empty RESULT extra.
     */
    public void launchQrScanner() {
        Activity activity = ActivityMaintenance.getInstance().getTopActivity();
        Intent intent = new Intent();
        intent.setClass(getActivity(), QRScannerActivity.class);
        intent.putExtra("arg_for_result", true);
        ActivityLauncher.Callback callback = new ActivityLauncher.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == RESULT_OK && data != null) {
                    String url = data.getStringExtra("RESULT");
                    if (!TextUtils.isEmpty(url)) {
                        applyUrl(url);
                    }
                }
            }
        };
        ActivityLauncher.fromActivity(activity).route(intent, callback);
    }

    public final void applyUrl(String url){
        Uri uri = Uri.parse(url);
        url = uri.getScheme() + "://" + uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : "");
        urlInput.setText(url);
        ToastUtil.show(getActivity(), "更新成功");
    }

    @Override
    public String getPageName() {
        return "drn-env";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drn_env);

        String url = HummerDrn.getEngine().getDevHost();
        urlInput = findViewById(R.id.devService);
        serviceSwitch = findViewById(R.id.switchService);
        serviceSwitch.setChecked(HummerDrn.getEngine().isDevMode());

        // An empty stored host leaves the field blank.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            url = uri.getScheme() + "://" + uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : "");
            urlInput.setText(url);
        }
        serviceSwitch.setChecked(HummerDrn.getEngine().isDevMode());

        serviceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean enable) {
            }
        });

        qrcodeButton = findViewById(R.id.drnQrcode);
        qrcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchQrScanner();
            }
        });

        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field text is used as typed, without the scheme, host and port trimming that
                // is applied on load and scan.
                String url = urlInput.getText().toString();
                boolean isDev = serviceSwitch.isChecked();
                new StringBuilder().append("confirm() url=").append(url).append(",dev=").append(isDev);
                // An empty field clears the dev host with an empty string.
                if (TextUtils.isEmpty(url)) {
                    HummerDrn.getEngine().setDevHost("");
                } else {
                    HummerDrn.getEngine().setDevHost(url);
                }
                HummerDrn.getEngine().setDevMode(isDev);

                // Saved after the engine is updated; saveDebugConfig catches its own exceptions,
                // so the success toast shows even if persisting failed.
                DRNHelper.saveDebugConfig(url, isDev);
                ToastUtil.show(getActivity(), "保存成功");
            }
        });
    }

    /**
     * Returns this activity as the Context for intents and toasts.
     */
    private FragmentActivity getActivity() {
        return this;
    }
}
