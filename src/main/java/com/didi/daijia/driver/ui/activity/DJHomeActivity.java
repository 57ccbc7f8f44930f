package com.didi.daijia.driver.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.module.version.CheckVersionResponse;
import com.didi.alvilix.driver.module.version.NewVersionActivity;
import com.didi.alvilix.driver.module.version.VersionManager;
import com.didi.alvilix.driver.ui.fragment.DJHomeMapFragment;
import com.didi.alvilix.driver.ui.fragment.DJHomeWorkspaceFragment;
import com.didi.alvilix.driver.ui.fragment.IHomeFragmentCallback;
import com.didi.alvilix.driver.utils.AppUpgradeHelper;
import com.didi.daijia.driver.R;
import com.didichuxing.apollo.sdk.Apollo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The driver's home screen: the Hummer workspace page, with the Hummer map page behind it. Either
 * page asks to switch to the other ("fragment_map", "fragment_workspace"); the one shown is told
 * so, and the one hidden too. ActivityLifecycleManager knows this class as the home. It checks for a
 * new version: through the upgrade SDK, or, with the downgrade switch on, through VersionManager's
 * toggle, whose version it shows on NewVersionActivity.
 */
public class DJHomeActivity extends FragmentActivity implements IHomeFragmentCallback {

    public static final String FRAGMENT_MAP = "fragment_map";
    public static final String FRAGMENT_WORKSPACE = "fragment_workspace";

    private DJHomeMapFragment mapFragment;
    private DJHomeWorkspaceFragment workspaceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dj_home);
        mapFragment = (DJHomeMapFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_MAP);
        workspaceFragment = (DJHomeWorkspaceFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_WORKSPACE);
        if (mapFragment == null) {
            mapFragment = new DJHomeMapFragment();
            workspaceFragment = new DJHomeWorkspaceFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, mapFragment, FRAGMENT_MAP)
                    .add(R.id.fragment_container, workspaceFragment, FRAGMENT_WORKSPACE)
                    .hide(mapFragment)
                    .commitNow();
        }
        mapFragment.setCallback(this);
        workspaceFragment.setCallback(this);
        EventManager.register(this);
        if (Apollo.getToggle(AppUpgradeHelper.downgradeSwitchKey).allow()) {
            VersionManager.getInstance().checkUpdate();
        } else {
            AppUpgradeHelper.initImmediately(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUpgradeHelper.resumeUpgradeCheck();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unregisterIfRegistered(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CheckVersionResponse response) {
        startActivity(new Intent(this, NewVersionActivity.class)
                .putExtra(NewVersionActivity.EXTRA_CHECK_VERSION_RESP, response));
    }

    @Override
    public void switchFragment(String name) {
        boolean toMap = FRAGMENT_MAP.equals(name);
        Fragment show = toMap ? mapFragment : workspaceFragment;
        Fragment hide = toMap ? workspaceFragment : mapFragment;
        if (!show.isHidden()) {
            return;
        }
        getSupportFragmentManager().beginTransaction().show(show).hide(hide).commitAllowingStateLoss();
        if (toMap) {
            workspaceFragment.notifySwitchToHide();
            mapFragment.notifySwitchToShow();
        } else {
            mapFragment.notifySwitchToHide();
            workspaceFragment.notifySwitchToShow();
        }
    }
}
