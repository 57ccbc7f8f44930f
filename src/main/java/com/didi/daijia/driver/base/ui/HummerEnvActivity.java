package com.didi.daijia.driver.base.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.hummer.export.HMEnv;
import com.didi.alvilix.driver.base.proxy.EnvProxy;
import com.didi.hummer.utils.EnvUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * Debug screen (opened by the debug panel's HummerEnvKit) that lists the environment the Hummer
 * pages get: the app environment, the hosts HMEnv hands them and Hummer.env.
 */
public class HummerEnvActivity extends Activity {

    private static final String[] ENV_NAMES = {"online", "pre", "test", "dev", "mock"};

    public TextView envView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hummer_env);
        envView = findViewById(R.id.hummer_env_text);
        envView.setText(describeEnv());
    }

    /** One "name: value" line each; an environment type outside EnvProxy's list is shown as its number. */
    public static String describeEnv() {
        int type = EnvProxy.getEnvType();
        StringBuilder text = new StringBuilder("env: ")
                .append(type >= 0 && type < ENV_NAMES.length ? ENV_NAMES[type] : String.valueOf(type))
                .append("\nfrontendUrl: ").append(HMEnv.getFrontendUrl())
                .append("\nh5Host: ").append(HMEnv.getH5Host())
                .append("\ndjH5Host: ").append(HMEnv.getDJH5Host())
                .append("\nslsH5Host: ").append(HMEnv.getSlsH5Host())
                .append("\nkopHttpsUrl: ").append(HMEnv.getKopHttpsUrl());
        for (Map.Entry<String, Object> entry : new TreeMap<>(EnvUtil.getHummerEnv()).entrySet()) {
            text.append("\nHummer.env.").append(entry.getKey()).append(": ").append(entry.getValue());
        }
        return text.toString();
    }
}
