/*
 * Shows an upgrade prompt built from a CheckVersionResponse passed in the Intent, and drives the
 * APK download from it. Confirming asks VersionManager to download. The returned
 * ProgressUpdateEvent is the same object the download later mutates and posts, so
 * mLastProgressEvent tracks the latest state and onResume can replay it after the screen was in
 * the background. Event-bus progress is applied to the views only while the screen is in the
 * foreground. When its toggle is on, the keep-alive service is stopped for the screen's lifetime
 * and started again in onDestroy.
 */
package com.didi.alvilix.driver.module.version;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.base.ui.BaseActivity;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;
import com.didi.alvilix.driver.base.ui.widget.ToolBar;
import com.didi.alvilix.driver.base.utils.PermissionUtils;
import com.didi.alvilix.driver.base.utils.StringUtil;
import com.didi.alvilix.driver.service.KeepAliveServiceLauncher;
import com.didi.ph.foundation.log.PLog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class NewVersionActivity extends BaseActivity implements PermissionUtils.PermissionCallbacks, EasyPermissions.PermissionCallbacks {
    public static final String TAG = "NewVersionActivity";

    public static final String EXTRA_CHECK_VERSION_RESP = "CHECK_VERSION_RESP";

    public CheckVersionResponse mRespBodyCheckVersion;
    public boolean mForceUpdate = false;

    public ProgressBar mProgressBar;
    public Button mButtonUpdating;
    public View mPanelProgress;
    public ProgressUpdateEvent mLastProgressEvent;
    public View mPanelButton;

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        setContentView(R.layout.activity_new_version);

        // Without the response there is nothing to show, so the screen closes before registering
        // for events. That is why onDestroy uses unregisterIfRegistered.
        mRespBodyCheckVersion = (CheckVersionResponse) getIntent().getSerializableExtra(EXTRA_CHECK_VERSION_RESP);
        if (mRespBodyCheckVersion == null) {
            finish();
            return;
        }

        // Code 3 marks a forced upgrade; any other code, such as 2, is treated as optional.
        mForceUpdate = mRespBodyCheckVersion.code == 3;
        initViews();

        if (KeepAliveServiceLauncher.isToggleEnabled()) {
            PLog.info(TAG, "stopKeepAliveService()");
            KeepAliveServiceLauncher.stopService();
        }

        EventManager.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (KeepAliveServiceLauncher.isToggleEnabled()) {
            PLog.info(TAG, "initKeepAliveService()");
            KeepAliveServiceLauncher.startService2();
        }
        EventManager.unregisterIfRegistered(this);
    }

    private void initViews() {
        ToolBar toolbar = findViewById(R.id.tool_bar);

        mProgressBar = findViewById(R.id.progress_bar);
        mButtonUpdating = findViewById(R.id.btn_updating);
        mPanelProgress = findViewById(R.id.progress_panel);
        mPanelButton = findViewById(R.id.button_panel);

        TextView tv = findViewById(R.id.content);
        // An empty msg leaves the layout's default text. Otherwise the text is converted through
        // StringUtil.toSpanned.
        if (!TextUtils.isEmpty(mRespBodyCheckVersion.msg)) {
            tv.setText(StringUtil.toSpanned(mRespBodyCheckVersion.msg));
        }
        final Button confirmButton = findViewById(R.id.btn_confirm);
        View cancelButton = findViewById(R.id.btn_cancel);
        confirmButton.setOnClickListener(new OnValidClickListener() {
            @Override
            public void onValidClick(View v) {
                // Switches to the progress panel at 0 before the download begins. downloadApk
                // returns null for an empty URL or one without a slash, which leaves nothing for
                // onResume to replay.
                showProgress(0);
                mLastProgressEvent = VersionManager.getInstance().downloadApk(mRespBodyCheckVersion.url, true);
            }
        });
        // A forced upgrade gets no cancel button and a highlighted confirm button. Together with
        // the consumed back key, this leaves confirming as the only way forward.
        if (mForceUpdate) {
            cancelButton.setVisibility(View.GONE);
            confirmButton.setTextColor(getResources().getColor(R.color.theme_online_text));
            confirmButton.setBackgroundResource(R.drawable.bg_btn_yellow_selector);
        } else {
            cancelButton.setOnClickListener(new OnValidClickListener() {
                @Override
                public void onValidClick(View v) {
                    finish();
                }
            });
        }
    }

    public final void showProgress(int progress) {
        mButtonUpdating.setText(R.string.tv_new_version_updating);
        mProgressBar.setProgress(progress);
        // The panels are swapped only on the first call; later calls just update the text and the
        // bar.
        if (mPanelProgress.getVisibility() != View.VISIBLE) {
            mPanelProgress.setVisibility(View.VISIBLE);
            mPanelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed for every upgrade type, so only the cancel button, when shown,
        // closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProgressUpdateEvent event) {
        // The event is stored even while the screen is in the background, so onResume can apply
        // the latest state.
        mLastProgressEvent = event;
        if (isForeground()) {
            applyProgressEvent(event);
        }
    }

    public final void applyProgressEvent(ProgressUpdateEvent lastProgressEvent) {
        // Any status other than STATUS_PROGRESS brings back the button panel so the user can
        // confirm again or close. That covers finished, failed and the initial default of -10.
        if (lastProgressEvent.status == ProgressUpdateEvent.STATUS_PROGRESS) {
            showProgress(lastProgressEvent.progress);
        } else {
            mPanelProgress.setVisibility(View.GONE);
            mPanelButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mLastProgressEvent != null) {
            applyProgressEvent(mLastProgressEvent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to EasyPermissions only if a caller registered callbacks through
        // setPermissionCallbacks.
        if (permissionCallbacks != null) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionCallbacks);
        }
    }

    public EasyPermissions.PermissionCallbacks permissionCallbacks;

    @Override
    public void setPermissionCallbacks(EasyPermissions.PermissionCallbacks callbacks) {
        this.permissionCallbacks = callbacks;
    }

    /**
     * This method is left empty; permission outcomes go to whatever callbacks were set through
     * setPermissionCallbacks.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }
}
