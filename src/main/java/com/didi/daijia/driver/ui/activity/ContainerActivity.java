package com.didi.daijia.driver.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.didi.alvilix.driver.base.ui.BaseActivity;
import com.didi.ph.foundation.log.PLog;

/**
 * Shows the fragment whose class its intent names under "FRAGMENT_CLASS", with the intent's
 * extras as the fragment's arguments. The fragment goes on the back stack under its class name,
 * the name BaseFragment.finish pops it by; finishing the only one ends the page.
 */
public class ContainerActivity extends BaseActivity {

    private static final String TAG = "ContainerActivity";
    public static final String FRAGMENT_CLASS = "FRAGMENT_CLASS";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        String name = getIntent().getStringExtra(FRAGMENT_CLASS);
        try {
            Fragment fragment = (Fragment) Class.forName(name).newInstance();
            fragment.setArguments(getIntent().getExtras());
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, name)
                    .addToBackStack(name)
                    .commit();
        } catch (Exception e) {
            PLog.c(TAG, "no fragment to show: " + name + ", " + e);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public String getPageName() {
        return getIntent().getStringExtra(FRAGMENT_CLASS);
    }

    /** Opens the fragment of that class in this page, the bundle as its arguments. */
    public static class ContainerLauncher {

        public static void startForResult(Activity activity, Class<? extends Fragment> fragmentClass,
                                          Bundle args, int requestCode) {
            Intent intent = new Intent(activity, ContainerActivity.class);
            if (args != null) {
                intent.putExtras(args);
            }
            intent.putExtra(FRAGMENT_CLASS, fragmentClass.getName());
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
