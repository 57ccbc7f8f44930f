/*
 * Screen that shows and flips a stored boolean preference selecting the Mait environment, then
 * ends the process so the next launch reads the new value. onCreate fills the label from the
 * preference. Each tap writes the negated flag, refreshes the label through the static helper and
 * schedules System.exit one second later.
 */
package com.didi.daijia.driver.module.dokit;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.utils.PrefGlobal;

public class MaitEnvActivity extends Activity {

    public TextView changeEnvView;
    public TextView versionView;

    /**
     * Preference key shared by the read in updateEnvLabel and by the toggle. It is public, static
     * and non-final, so reassigning it changes which preference both of them use.
     */
    public static String stableEnvKey = "dj_mait_env_store_is_stable";

    public static void refreshEnvLabel(MaitEnvActivity activity) {
        activity.updateEnvLabel();
    }

    public final void updateEnvLabel() {
        // A missing preference reads as false, so a fresh install starts in the false state.
        // changeEnvView must already be bound, so call this only after findViewById in onCreate.
        boolean isStable = PrefGlobal.getBoolean(stableEnvKey, false);
        changeEnvView.setText(String.format("当前麦田环境为%s，点击切换环境", isStable ? "测试环境" : "正式环境"));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mat_env);
        changeEnvView = findViewById(R.id.change_mait_env);
        versionView = findViewById(R.id.native_mait_version);

        updateEnvLabel();

        // The version shown is a literal string, set once in onCreate.
        versionView.setText("26.0.8");
        changeEnvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle
                boolean isStable = PrefGlobal.getBoolean(stableEnvKey, false);
                // Stores the opposite of the current value, e.g. false becomes true. The label is
                // refreshed right after, so it shows the new state before the process ends.
                PrefGlobal.putBoolean(stableEnvKey, !isStable);
                Toast.makeText(MaitEnvActivity.this, "切换成功, 即将重启app", Toast.LENGTH_SHORT).show();
                refreshEnvLabel(MaitEnvActivity.this);
                // The one-second delay gives the toast time to appear before System.exit ends the
                // process. The Handler binds to the main looper because onClick runs on the main
                // thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 1000);
            }
        });
    }
}
