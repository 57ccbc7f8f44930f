package com.mivalio.alvilix.driver.ui.support;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.ui.base.BaseActivity;

/**
 * Shows an order page over the lock screen, the screen turned on: the fragment whose class its
 * intent names ("FRAGMENT_CLASS"), the intent's extras (the order, "ARG_ORDER") as its
 * arguments. Without a class that can be made it closes.
 */
public class LockScreenActivity extends BaseActivity {

    public static final String FRAGMENT_CLASS = "FRAGMENT_CLASS";
    public static final String ARG_ORDER = "ARG_ORDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_legacy_lock_screen);
        if (savedInstanceState != null) {
            return;
        }
        String className = getIntent().getStringExtra(FRAGMENT_CLASS);
        Fragment fragment = null;
        if (!TextUtils.isEmpty(className)) {
            try {
                fragment = (Fragment) Class.forName(className).newInstance();
            } catch (Exception e) {
                PLog.e("LockScreenActivity", "no page " + className + ": " + e);
            }
        }
        if (fragment == null) {
            finish();
            return;
        }
        fragment.setArguments(getIntent().getExtras());
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
