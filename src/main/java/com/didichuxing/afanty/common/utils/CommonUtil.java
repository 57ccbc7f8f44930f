/*
 * Helpers for size formatting, the SDK level, toasts and checking a WebView's URL against a fixed
 * list of allowed domains. validateUrl passes the WebView's original URL to isWhitelistedUrl.
 * isWhitelistedUrl rebuilds the list through getDomainWhitelist on each call and matches hosts by
 * exact name or dot-separated suffix.
 */
package com.didichuxing.afanty.common.utils;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.didichuxing.omega.sdk.feedback.util.SwarmUtil;

import java.math.BigDecimal;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class CommonUtil {

    /**
     * Picks the largest unit whose value is at least 1 and rounds to two places through
     * formatDouble; for example, 500 gives 500B, 1536 gives 1.50KB and 1572864 gives 1.50MB. Plain
     * bytes keep no decimals.
     */
    public static String formatSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;

        double fSize = size * 1.0;
        double fKB = fSize / kb;
        if (fKB < 1) {
            return size + "B";
        }
        double fMB = fSize / mb;
        if (fMB < 1) {
            return formatDouble(fKB) + "KB";
        }
        double fGB = fSize / gb;
        if (fGB < 1) {
            return formatDouble(fMB) + "MB";
        }
        return formatDouble(fGB) + "GB";
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Replaced with a fresh list on every getDomainWhitelist call, so changes made to it do not
     * carry over to later checks.
     */
    public static List<String> domainWhitelist;

    public static List<String> getDomainWhitelist() {
        domainWhitelist = new ArrayList<>();
        domainWhitelist.add("carforum.example");
        domainWhitelist.add("cmbchina.com");
        domainWhitelist.add("shared.bikeshare.example");
        domainWhitelist.add("shortlink.example");
        domainWhitelist.add("food-app.example");
        domainWhitelist.add("rideapp-cn.example");
        domainWhitelist.add("lift-app.example");
        domainWhitelist.add("mobility-corp.example");
        domainWhitelist.add("transit-global.example");
        domainWhitelist.add("devportal.example");
        domainWhitelist.add("wallet-app.example");
        domainWhitelist.add("autos-app.example");
        domainWhitelist.add("commerce-app.example");
        domainWhitelist.add("assets-cdn.example");
        domainWhitelist.add("cab-app.example");
        domainWhitelist.add("cdn.ride-share.example");
        domainWhitelist.add("tollroad.example");
        domainWhitelist.add("graph.qq.com");
        domainWhitelist.add("hybrid.corp-tech.example");
        domainWhitelist.add("quickcab.example");
        domainWhitelist.add("joint.bikeshare.example");
        domainWhitelist.add("joint.bikeshare.example");
        domainWhitelist.add("test.bikeshare.example");
        domainWhitelist.add("render-pre.alipay.com");
        domainWhitelist.add("render.alipay.com");
        domainWhitelist.add("research-unit.example");
        domainWhitelist.add("short.rideapp-cn.example");
        domainWhitelist.add("trial.corp-tech.example");
        domainWhitelist.add("ride-share.example");
        domainWhitelist.add("fund-relay.example");
        domainWhitelist.add("car-service.example");
        domainWhitelist.add("corp-tech.example");
        domainWhitelist.add("chick-app.example");
        domainWhitelist.add("shuttle-bus.example");
        domainWhitelist.add("partner-site.example");
        domainWhitelist.add("zmxy.com.cn");

        return domainWhitelist;
    }

    public static boolean isWhitelistedUrl(String url) {
        List<String> domains = getDomainWhitelist();
        try {
            for (String host : domains) {
                URI uri = new URI(url);
                if (uri.getScheme() == null) {
                    uri = new URI("http://" + url);
                }
                String targetHost = uri.getHost();
                // A URL that yields no host ends the check with false; a null or malformed URL
                // throws and also ends with false through the catch.
                if (TextUtils.isEmpty(targetHost)) {
                    return false;
                }
                String domain = host.toLowerCase();
                targetHost = targetHost.toLowerCase();

                // Matches the domain itself or any subdomain; the leading dot keeps
                // xcorp-tech.example from matching corp-tech.example. The comparison is
                // case-insensitive because both sides are lowercased.
                if (targetHost.endsWith("." + domain) || targetHost.equals(domain)) {
                    return true;
                }
            }
        } catch (Exception ignore) {
            //ignore exception
        }
        return false;
    }

    public static String formatDouble(double value) {
        // Building from the double's decimal string avoids binary rounding noise, so 2.675 rounds
        // half-up to 2.68; toPlainString avoids exponent notation.
        BigDecimal bd = new BigDecimal(value + "");
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.toPlainString();
    }

    public static void showToast(String text) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(SwarmUtil.getApplication(), text, Toast.LENGTH_SHORT).show();
    }

    public static boolean validateUrl(WebView webView) {
        if (webView != null) {
            String originalUrl = webView.getOriginalUrl();
            // OLog methods have empty bodies, so these log calls do nothing.
            OLog.d("validateUrl:" + originalUrl);
            if (CommonUtil.isWhitelistedUrl(originalUrl)) {
                OLog.d("validateUrl:true");
                return true;
            }
        }
        OLog.d("validateUrl:false");
        return false;
    }
}
