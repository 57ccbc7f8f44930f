/*
 * Loads a named asset file once into a set of lines and answers whether an id appears among them;
 * create does the read and contains does the lookup.
 */
package com.didi.hummerx.utils.provider;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

public class AutoLaunchConfig {

    private String configName;

    private Set<String> configs;

    private AutoLaunchConfig(String configName, Set<String> configs) {
        this.configName = configName;
        this.configs = configs;
    }

    public static AutoLaunchConfig create(Context context, String configName) {
        Set<String> readConfig = readConfig(context, configName);
        return new AutoLaunchConfig(configName, readConfig);
    }

    private static Set<String> readConfig(Context context, String configName) {
        Set<String> config = new HashSet<>();
        // Each full line becomes one entry, untrimmed and de-duplicated, so lines "a" and "b" make
        // contains("a") true but contains(" a") false.
        try (InputStream inputStream = context.getAssets().open(configName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line = reader.readLine();
            while (line != null) {
                config.add(line);
                line = reader.readLine();
            }
        } catch (IOException e) {
            // A missing asset or read error is printed and not thrown, leaving the set with
            // whatever lines were read first, possibly none.
            e.printStackTrace();
        }
        return config;
    }

    public boolean contains(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return configs.contains(id);
    }

    public String getConfigName() {
        return configName;
    }
}
