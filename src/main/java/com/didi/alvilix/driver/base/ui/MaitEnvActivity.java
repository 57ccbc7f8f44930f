/*
 * Screen with one text view that shows and flips a stored boolean environment flag. Each tap
 * inverts the flag, relabels the view, shows a toast and ends the process one second later.
 */
package com.didi.alvilix.driver.base.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.utils.PrefGlobal;

public class MaitEnvActivity extends Activity {

    /**
     * Preference key for the flag; an unset key reads as false.
     */
    public static String ENV_STABLE_PREF_KEY = "dj_mait_env_store_is_stable";
    private TextView envStatusText;

    public static void refreshEnvStatus(MaitEnvActivity view) {
        view.updateEnvText();
    }

    private void updateEnvText() {
        boolean isStable = PrefGlobal.getBoolean(ENV_STABLE_PREF_KEY, false);
        // true selects the first label and false the second.
        envStatusText.setText(String.format("当前麦田环境为%s，点击切换环境", isStable ? "测试环境" : "正式环境"));
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mat_env);

        envStatusText = findViewById(R.id.change_mait_env);
        updateEnvText();
        envStatusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isStable = PrefGlobal.getBoolean(ENV_STABLE_PREF_KEY, false);
                PrefGlobal.putBoolean(ENV_STABLE_PREF_KEY, !isStable);
                Toast.makeText(MaitEnvActivity.this, "切换成功, 即将重启app", Toast.LENGTH_SHORT).show();
                refreshEnvStatus(MaitEnvActivity.this);
                // The Handler binds to the main looper because onClick runs on it. The 1000 ms
                // delay lets the toast show before System.exit(0).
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
