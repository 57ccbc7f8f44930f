/*
 * Setup for the Hummer script runtime and the shared HTTP client, held on one shared instance that
 * also stores a script init hook and a set of classes for other code to read. init passes Hummer a
 * config with a JS logger, tracker adapter and exception callback, then sets up PayHttpManager,
 * whose hostname check needs both a listed host and the default verifier.
 */
package com.didi.payment.hummer;

import android.app.Application;

import com.didi.hummer.Hummer;
import com.didi.hummer.HummerConfig;
import com.didi.hummer.core.exception.ExceptionCallback;
import com.didi.hummer.tools.JSLogger;
import com.didi.hummer.trace.DefaultTrackerAdapter;
import com.didi.payment.base.net.HttpConfig;
import com.didi.payment.base.net.impl.PayHttpManager;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.ApolloUtil;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.config.UPContext;
import com.didi.payment.hummer.utils.CommonUtil;
import com.didi.payment.hummer.utils.UPRavenUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;

public class HummerBase {

    public static final String HUMMER_ERROR_KEY = "hummer_error";
    public static final String HUMMER_BASE_KEY = "hummer_base";
    public static final String TAG = "HummerBase";

    private HummerBase() {
    }

    public static HummerBase getInstance() {
        return SingleHolder.getInstance();
    }

    public CustomJSInitCallback jsInitCallback;

    public CustomJSInitCallback getJsInitCallback() {
        return jsInitCallback;
    }

    public HummerBase setJsInitCallback(CustomJSInitCallback jsInitCallback) {
        this.jsInitCallback = jsInitCallback;
        return this;
    }

    /**
     * Stays null until a non-null class is added, so getClassSet may return null; because it is a
     * HashSet, adding the same class twice keeps one entry.
     */
    public Set<Class> classSet;

    public void addClass(Class cls) {
        if (cls != null) {
            if (classSet == null) {
                classSet = new HashSet<>();
            }
            classSet.add(cls);
        }
    }

    public void addClasses(List<Class> clsList) {
        // A null or empty list returns before the set is created, so a null set stays null.
        if (clsList == null || clsList.isEmpty()) {
            return;
        }
        if (classSet == null) {
            classSet = new HashSet<>();
        }
        for (Class cls : clsList) {
            if (cls != null) {
                classSet.add(cls);
            }
        }
    }

    public Set<Class> getClassSet() {
        return classSet;
    }


    /**
     * The verifier checks the host list first; because && short-circuits, an unlisted host is
     * rejected without the default verifier running. Headers start as an empty map.
     */
    public static HttpConfig createHttpConfig() {
        HttpConfig httpConfig =  new HttpConfig.Builder()
                .setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // 白名单之外仍需通过证书与主机名的默认校验
                        return isHostVerified(hostname)
                                && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .setHeaders(new HashMap<String, String>())
                .build();
        return httpConfig;
    }

    /**
     * 判断是否是已知的host, 列表由 apollo 配置
     */
    public static boolean isHostVerified(String hostname) {
        // The toggle config is expected to hold a JSON array of host strings under
        // cashier_common_config / host_verify_list, with defaultList as the fallback.
        final String defaultList = "[ \"https://pay.cashier.example\", \"https://wallet.cashier.example/web_wallet\" ]";
        final String hostList = ApolloUtil.getToggleStringOrDefault("cashier_common_config",
                "host_verify_list", defaultList);
        if (hostList == null || hostList.isEmpty()) {
            return false;
        }

        try {
            JSONArray hostJsonArray = new JSONArray(hostList);
            if (hostJsonArray.length() == 0) {
                return false;
            }

            for (int i = 0; i < hostJsonArray.length(); i++) {
                String hostValue = hostJsonArray.getString(i);
                if (hostValue == null || hostValue.isEmpty()) {
                    continue;
                }
                if (hostValue.equals(hostname)) {
                    return true;
                } else if (hostValue.contains(hostname)) {
                    return true;
                }
            }
        } catch (Exception exception) {
            // Unparseable JSON ends here with false, as does a null hostname, since contains(null)
            // throws NullPointerException.
            return false;
        }
        return false;
    }


    /**
     * Lazy holder: INSTANCE is built when SingleHolder is first initialized, which the JVM does
     * once, so concurrent first calls still get one instance.
     */
    public static class SingleHolder {
        public static final HummerBase INSTANCE = new HummerBase();

        public static HummerBase getInstance() {
            return INSTANCE;
        }
    }


    /**
     * UPContext receives the application first, then the Hummer config is passed in, and
     * PayHttpManager is initialized last with the verifier-backed config.
     */
    public void init(Application application) {
        UPContext.init(application);
        Hummer.f(application, new HummerConfig.Builder()
                .B("hummer_namespace_fin_cashier")
                .A(new JSLogger.Logger() {
                    @Override
                    public void a(int logLevel, String log) {
                        PayLogUtils.info(TAG, "hummer-js", log);
                    }
                })
                .H(new DefaultTrackerAdapter("<TRACKER_APP_ID>", "1.0"))
                .v(new ExceptionCallback() {
                    @Override
                    public void a(Exception e) {
                        // Each script exception is logged, tracked as a level-0 hummer_error event
                        // with the exception attached, and reported again with a formatted stack
                        // trace.
                        PayLogUtils.error(TAG, "HummerBase", "js exception", e);
                        PayTracker.getTracker()
                                .createErrorEvent(HUMMER_ERROR_KEY, "js exception", e.toString())
                                .setLevel(0)
                                .setException(e)
                                .track();
                        UPRavenUtil.trackError2("js exception", CommonUtil.formatStackTrace(e));
                    }
                })
                .r());
        PayHttpManager.getInstance().init(application, createHttpConfig());
    }
}
