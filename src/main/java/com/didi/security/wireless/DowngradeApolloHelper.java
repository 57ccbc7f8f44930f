/*
 * Keeps a remote downgrade toggle and three log switches in a private JSON file so they are known
 * early at the next start. init loads the file left by an earlier run into the static config that
 * the is...Enabled getters read. After five seconds it fetches the current toggle on a Timer
 * thread and writes it back through saveToggleState and writeFile. The save does not touch config,
 * so fresh values apply only after the next loadConfig. deleteConfigFile lets crash recovery
 * discard the file.
 */
package com.didi.security.wireless;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class DowngradeApolloHelper {

    public static final String CONFIG_FILE = "wsg_downgrade_apollo";

    /**
     * Null until init runs, and every getter answers false while it is null.
     */
    public static volatile DowngradeApolloConfig config = null;

    public static void syncToggle(Context context, IToggle toggle, String fileName) {
        saveToggleState(context, toggle, fileName);
    }

    public static void deleteConfigFile(Context context) {
        try {
            // getFilesDir is the directory that openFileInput and openFileOutput use, so this
            // removes the same file that readFile and writeFile touch.
            File file = new File(context.getFilesDir(), CONFIG_FILE);
            file.delete();
        } catch (Throwable ignore) {
        }
    }

    public static void init(final Context context) {
        // Values come from the file written by an earlier run, so a first run gets all-false
        // defaults.
        config = loadConfig(context, CONFIG_FILE);
        // 晚5秒去空闲执行
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the task ends the Timer's thread after this single run.
                timer.cancel();
                IToggle toggle = Apollo.p("wsg_sdk_downgrade_new", false);
                syncToggle(context, toggle, CONFIG_FILE);
            }
        }, 5 * 1000);
    }

    public static boolean isDowngradeLogEnabled() {
        if (config == null) {
            return false;
        }
        return config.downgradeLog;
    }

    public static boolean isReportLogEnabled() {
        if (config == null) {
            return false;
        }
        return config.reportLog;
    }

    public static boolean isDowngradeEnabled() {
        if (config == null) {
            return false;
        }
        return config.downgradeNew;
    }

    public static boolean isCollectLogEnabled() {
        if (config == null) {
            return false;
        }
        return config.collectLog;
    }

    public static DowngradeApolloConfig loadConfig(Context context, String fileName) {
        DowngradeApolloConfig config = new DowngradeApolloConfig();
        // 读取文件
        String apolloJson = readFile(context, fileName);
        // A missing or unreadable file gives an empty string from readFile, so every flag stays
        // false.
        if (TextUtils.isEmpty(apolloJson)) {
            return config;
        }
        try {
            // If the text is not valid JSON, the constructor throws and the defaults are returned.
            JSONObject obj = new JSONObject(apolloJson);
            config.downgradeNew = obj.optBoolean("wsg_sdk_downgrade_new", false);
            config.downgradeLog = obj.optBoolean("downgrade_log_new", false);
            config.reportLog = obj.optBoolean("report_log_new", false);
            config.collectLog = obj.optBoolean("collect_log_new", false);
        } catch (Throwable ignore) {
        }
        return config;
    }

    public static String readFile(Context context, String name) {

        StringBuilder builder = new StringBuilder();
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            // openFileInput throws when the file is absent, and the catch leaves the builder
            // empty.
            fis = context.openFileInput(name);
            isr = new InputStreamReader(fis);
            reader = new BufferedReader(isr);

            String line = null;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                // Every line gets a trailing newline, so a one-line file comes back with one
                // newline added.
                builder.append("\n");
            }
            fis.close();
        } catch (Throwable ignore) {
        }

        try {
            if (reader != null) reader.close();
        } catch (Throwable ignore) {
        }

        try {
            if (isr != null) isr.close();
        } catch (Throwable ignore) {
        }

        try {
            if (fis != null) fis.close();
        } catch (Throwable ignore) {
        }

        return builder.toString();
    }

    public static void saveToggleState(Context context, IToggle toggle, String fileName) {
        boolean downgradeNew = false;
        boolean downgradeLog = false;
        boolean reportLog = false;
        boolean collectLog = false;
        try {
            // A null toggle writes all four flags as false.
            if (toggle != null) {
                downgradeNew = toggle.a();
                // The three log flags are read only when downgradeNew is true. Each is true only
                // for the value 1, so 0, 2 or a missing key all give false.
                if (downgradeNew) {
                    IExperiment experiment = toggle.c();
                    if (experiment != null) {
                        downgradeLog = 1 == experiment.k("downgrade_log_new", 0);
                        reportLog = 1 == experiment.k("report_log_new", 0);
                        collectLog = 1 == experiment.k("collect_log_new", 0);
                    }
                }
            }
            JSONObject obj = new JSONObject();
            obj.put("wsg_sdk_downgrade_new", downgradeNew);
            obj.put("downgrade_log_new", downgradeLog);
            obj.put("report_log_new", reportLog);
            obj.put("collect_log_new", collectLog);
            // These keys match the ones loadConfig reads, so the file round-trips into
            // DowngradeApolloConfig.
            writeFile(context, fileName, obj.toString());
        } catch (Throwable ignore) {
        }
    }

    public static void writeFile(Context context, String fileName, String content) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any earlier content of the file.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // getBytes uses the platform default charset.
            fos.write(content.getBytes());
        } catch (Throwable ignore) {
        }
        try {
            if (fos != null) fos.close();
        } catch (Throwable ignore) {
        }
    }

    /**
     * Plain holder filled by loadConfig, with every flag defaulting to false.
     */
    public static class DowngradeApolloConfig {
        public boolean downgradeNew = false;
        public boolean downgradeLog = false;
        public boolean reportLog = false;
        public boolean collectLog = false;
    }
}
