package com.didi.sdk.safety.onealarm;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.didi.sdk.safety.util.Util;
import com.privinex.dg.gdlibrary.manager.PaHelper;

/**
 * Debug switch for the environment used by the PaHelper library. It only toggles when the
 * "safety_guangdong_debug_entrence" status flag is on.
 */
class DebugEntranceClickListener implements View.OnClickListener {

    final SafetyOneAlarmFragment fragment;
    final SharedPreferences preference;

    DebugEntranceClickListener(SafetyOneAlarmFragment fragment, SharedPreferences preference) {
        this.fragment = fragment;
        this.preference = preference;
    }


    @Override
    public void onClick(View view) {
        if (!Util.getStatus("safety_guangdong_debug_entrence", false)) {
            // With the flag off, every click forces the production environment, whatever is stored in
            // preferences.
            PaHelper.getInstance().setTestEnv(false);
        } else {
            // The stored value falls back to isTestEnv() when nothing is saved yet; the click inverts
            // it, so each click flips between the two environments.
            boolean dev = !preference.getBoolean("safety_guangdong_debug_entrence", PaHelper.getInstance().isTestEnv());
            preference.edit().putBoolean("safety_guangdong_debug_entrence", dev).apply();
            PaHelper.getInstance().setTestEnv(dev);
            Toast.makeText(view.getContext(), dev ? "线下环境" : "正式环境", Toast.LENGTH_SHORT).show();
        }
    }

}
