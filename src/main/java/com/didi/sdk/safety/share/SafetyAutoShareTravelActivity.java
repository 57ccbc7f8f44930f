/*
 * Full-screen host that loads SafetyAutoShareTravelFragment into the one_alarm_fragment container.
 * It passes the launching intent's toShareTravel flag, false when absent, to the fragment as its
 * argument.
 */
package com.didi.sdk.safety.share;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.Window;

import com.didi.commoninterfacelib.permission.TheOneBaseActivity;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;

import sdk.didi.com.safety.R;

public class SafetyAutoShareTravelActivity extends TheOneBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a_safety_travel);
        StatusBarLightingCompat.setStatusBarLighting(this, true, 0xFFFFFFFF);

        Intent intent = getIntent();

        // Without an intent, the layout shows with an empty container.
        if (intent == null) {
            return;
        }

        final boolean toShareTravel = intent.getBooleanExtra("toShareTravel", false);

        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        final Fragment fragment = Fragment.instantiate(this, SafetyAutoShareTravelFragment.class.getName());

        Bundle args = new Bundle();
        args.putBoolean("toShareTravel", toShareTravel);

        fragment.setArguments(args);

        ft.replace(R.id.one_alarm_fragment, fragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // finish() closes the activity even if the default handling only popped a fragment back
        // stack entry.
        super.onBackPressed();

        finish();
    }
}
