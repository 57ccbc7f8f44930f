package com.mivalio.alvilix.driver.common;

import android.app.Application;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.proxy.EnvProxy;
import com.didi.alvilix.driver.base.utils.PrefGlobal;

/**
 * The server environment the app talks to. Its index is the env type of EnvProxy (online, pre,
 * test, dev, mock) and is kept under the "KEY_CONFIG" preference, which the app reads at start.
 * Outside online, the hosts that the debug env dialog saves (KOP_HTTPS_HOST, H5_URL, TCP_HOST,
 * TCP_PORT) take the place of the environment's own, and the chosen osim (odin and oe) is sent.
 */
public class Env {

    private static final String KEY_CONFIG = "KEY_CONFIG";

    private static final String[] NAMES = {"online", "pre", "test", "dev", "mock"};

    /** Per environment: api, h5, web, kop gateway, new domain gateway, push host, log host. */
    private static final String[][] HOSTS = {
            {"https://api.example", "https://h5.example", "https://web.example",
                    "https://gateway.example/gateway", "https://gateway.driver.example/gateway",
                    "push.example:443", "https://log.example"},
            {"https://pre-api.example", "https://pre-h5.example", "https://pre-web.example",
                    "https://pre-gateway.example/gateway", "https://pre-gateway.driver.example/gateway",
                    "pre-push.example:443", "https://pre-log.example"},
            {"http://api-test.intra.example", "http://h5-test.intra.example", "http://web-test.intra.example",
                    "http://gateway-test.intra.example/gateway", "http://gateway-test.intra.example/gateway",
                    "push-test.intra.example:8080", "http://log-test.intra.example"},
            {"http://api-dev.intra.example", "http://h5-dev.intra.example", "http://web-dev.intra.example",
                    "http://gateway-dev.intra.example/gateway", "http://gateway-dev.intra.example/gateway",
                    "push-dev.intra.example:8080", "http://log-dev.intra.example"},
            {"http://mock.intra.example", "http://mock.intra.example/h5", "http://mock.intra.example/web",
                    "http://mock.intra.example/gateway", "http://mock.intra.example/gateway",
                    "mock.intra.example:8080", "http://mock.intra.example/log"},
    };

    private static final String APP_KEY_ONLINE = "YOUR_APP_KEY";
    private static final String APP_SECRET_ONLINE = "YOUR_APP_SECRET";
    private static final String APP_KEY_TEST = "YOUR_TEST_APP_KEY";
    private static final String APP_SECRET_TEST = "YOUR_TEST_APP_SECRET";

    private static int sIndex = EnvProxy.ENV_ONLINE;

    private Env() {
    }

    /** Reads the stored environment; an unknown stored value leaves online. */
    public static void init(Application application) {
        setEnv(PrefGlobal.getInt(KEY_CONFIG, EnvProxy.ENV_ONLINE));
    }

    /** Uses the environment of the given index for this run; an unknown index means online. */
    public static void setEnv(int index) {
        sIndex = index >= 0 && index < NAMES.length ? index : EnvProxy.ENV_ONLINE;
    }

    /** Uses and stores the environment of the given index; an unknown index changes nothing. */
    public static void switchEnv(int index) {
        if (index < 0 || index >= NAMES.length) {
            return;
        }
        sIndex = index;
        PrefGlobal.putInt(KEY_CONFIG, index);
    }

    public static int getEnvIndex() {
        return sIndex;
    }

    public static int getEnvType() {
        return sIndex;
    }

    public static String getEnvName() {
        return NAMES[sIndex];
    }

    public static boolean isOnline() {
        return sIndex == EnvProxy.ENV_ONLINE;
    }

    public static boolean isRelease() {
        return isOnline();
    }

    public static boolean isPreRelease() {
        return sIndex == EnvProxy.ENV_PRE;
    }

    public static boolean isTestEnv() {
        return !isOnline() && !isPreRelease();
    }

    public static String getAppKey() {
        return isTestEnv() ? APP_KEY_TEST : APP_KEY_ONLINE;
    }

    public static String getAppSecret() {
        return isTestEnv() ? APP_SECRET_TEST : APP_SECRET_ONLINE;
    }

    public static String getApiBaseUrl() {
        return HOSTS[sIndex][0];
    }

    public static String getH5BaseUrl() {
        return override("H5_URL", HOSTS[sIndex][1]);
    }

    public static String getWebBaseUrl() {
        return HOSTS[sIndex][2];
    }

    public static String getKopGateway() {
        return override("KOP_HTTPS_HOST", HOSTS[sIndex][3]);
    }

    /** The gateway of the Honey KOP client: the same host as the KOP one. */
    public static String getGateway() {
        return getKopGateway();
    }

    public static String getGatewayUrl() {
        return getKopGateway();
    }

    public static String getNewDomainGateway() {
        return override("KOP_HTTPS_HOST", HOSTS[sIndex][4]);
    }

    public static String getPushHost() {
        String host = isOnline() ? null : PrefGlobal.getString("TCP_HOST", null);
        if (TextUtils.isEmpty(host)) {
            return HOSTS[sIndex][5];
        }
        int port = PrefGlobal.getInt("TCP_PORT", 0);
        return port > 0 ? host + ":" + port : host;
    }

    public static String getLogHost() {
        return HOSTS[sIndex][6];
    }

    public static String getRecordUploadUrl() {
        return getApiBaseUrl() + "/safety/record/upload";
    }

    public static String getSensitiveWordsUploadUrl() {
        return getApiBaseUrl() + "/safety/record/sensitiveWords";
    }

    /** The osim cluster (odin) the requests are routed to, or null online or when none is chosen. */
    public static String getSimCluster() {
        if (isOnline()) {
            return null;
        }
        String odin = PrefGlobal.getString("KEY_SP_CONFIG_OSIM", null);
        return TextUtils.isEmpty(odin) ? null : odin;
    }

    /** The oe of the chosen osim, or "" online or when none is chosen. */
    public static String getSimValue() {
        return isOnline() ? "" : PrefGlobal.getString("key_sp_config_oe", "");
    }

    private static String override(String key, String value) {
        if (isOnline()) {
            return value;
        }
        String saved = PrefGlobal.getString(key, null);
        return TextUtils.isEmpty(saved) ? value : saved;
    }
}
