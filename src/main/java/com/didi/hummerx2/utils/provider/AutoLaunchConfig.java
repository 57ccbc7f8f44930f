/*
 * Loads a set of fully qualified class names from an asset file, one name per line, and answers
 * whether a given name is in that set. loadFromAssets reads the file through readAssetLines and
 * wraps the resulting set with the file name, and isExcluded is then queried once per class. A
 * missing or unreadable file yields an empty set, so nothing is excluded.
 */
package com.didi.hummerx2.utils.provider;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * 管理自动加载配置
 */
public class AutoLaunchConfig {
    /**
     * 配置文件
     */
    public String configFileName;

    /**
     * 不自动加载的类全路径名称
     */
    public Set<String> excludedNames;

    public AutoLaunchConfig(String configFileName, Set<String> excludedNames) {
        this.configFileName = configFileName;
        this.excludedNames = excludedNames;
    }

    /**
     * 从asset中解析出类配置
     *
     * @param context        上下文
     * @param configFileName 配置文件名称
     */
    public static AutoLaunchConfig loadFromAssets(Context context, String configFileName) {
        // Lines are kept exactly as read, so a line with extra spaces will not equal a name from
        // getClass().getName().
        Set<String> config = readAssetLines(context, configFileName);
        return new AutoLaunchConfig(configFileName, config);
    }

    /**
     * 从asset中逐行读取配置
     */
    public static Set<String> readAssetLines(Context context, String fileName) {
        Set<String> lineMap = new HashSet<>();
        try {
            AssetManager am = context.getAssets();
            // The stream and reader are closed when reading ends.
            try (InputStream stream = am.open(fileName);
                 BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
                String line = reader.readLine();
                while (null != line) {
                    lineMap.add(line);
                    line = reader.readLine();
                }
            }
        } catch (IOException e) {
            // On any IOException, including a missing asset, the lines already read are kept and
            // returned instead of failing.
            e.printStackTrace();
        }
        return lineMap;
    }

    public boolean isExcluded(String name) {
        // Null or empty names are never excluded, so an empty line in the file cannot match
        // anything.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // excludedNames must not be null; loadFromAssets always supplies a set, but the public
        // constructor accepts whatever it is given.
        return excludedNames.contains(name);
    }

    public String getConfigFileName() {
        return configFileName;
    }
}
