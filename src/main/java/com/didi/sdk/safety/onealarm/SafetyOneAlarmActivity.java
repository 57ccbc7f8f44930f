/*
 * Hosts the one-key alarm page. It reads the launch extras, copies them with defaults into an
 * argument Bundle, and shows SafetyOneAlarmFragment in the one_alarm_fragment container. The page
 * closes at once when the safety module has not been initialised, and back presses go to
 * BackHandlerHelper first.
 */
package com.didi.sdk.safety.onealarm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Window;

import com.didi.commoninterfacelib.permission.TheOneBaseActivity;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.sdk.safety.manager.SafetyManager;

import sdk.didi.com.safety.R;

public class SafetyOneAlarmActivity extends TheOneBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a_safety_one_alarm);
        StatusBarLightingCompat.setStatusBarLighting(this, true, Color.WHITE);

        Intent intent = getIntent();
        // Without an intent, the layout stays empty and no fragment is added.
        if (intent == null) {
            return;
        }

        // finish() only schedules closing, so return here to skip creating the fragment below.
        if (!SafetyManager.getInstance().isInitial()) {
            finish();
            return;
        }

        String token = intent.getStringExtra("token");
        // Missing extras get defaults: product becomes 256, and both coordinates become 0.0, so a
        // launch without location reads as (0.0, 0.0).
        int product = intent.getIntExtra("product", 256);
        String oid = intent.getStringExtra("oid");
        String dataType = intent.getStringExtra("dataType");
        double lng = intent.getDoubleExtra("lng", 0.0);
        double lat = intent.getDoubleExtra("lat", 0.0);
        String alvilixToken = intent.getStringExtra("alvilixToken");
        String alvilixPid = intent.getStringExtra("alvilixPid");
        String channel = intent.getStringExtra("channel");

        String lang = intent.getStringExtra("lang");
        String mapType = intent.getStringExtra("maptype");

        // The fragment receives every launch extra. The puts below write the same keys again, now
        // with the defaults applied; for example, an absent product arrives as 256.
        Bundle bundle = getIntent().getExtras();
        // getExtras is null when the intent carries no extras, so a new Bundle is used.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("token", token);
        bundle.putInt("product", product);
        bundle.putString("oid", oid);
        bundle.putString("dataType", dataType);
        bundle.putDouble("lng", lng);
        bundle.putDouble("lat", lat);
        bundle.putString("alvilixToken", alvilixToken);
        bundle.putString("alvilixPid", alvilixPid);
        bundle.putString("channel", channel);
        bundle.putString("lang", lang);
        bundle.putString("maptype", mapType);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = Fragment.instantiate(this, SafetyOneAlarmFragment.class.getName());
        fragment.setArguments(bundle);
        // replace removes any fragment already in the container, so a recreated activity ends up
        // showing the newly built fragment.
        fragmentTransaction.replace(R.id.one_alarm_fragment, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // BackHandlerHelper gets the press first; only when it returns false does the default back
        // handling run.
        if (!BackHandlerHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }
}
