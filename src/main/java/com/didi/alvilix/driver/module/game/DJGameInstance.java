/*
 * Holds one open game page for DJGameManager: the activity, its url, one of three type codes, and
 * the web views that the activity sets after construction. In the pages here, game pages set
 * gameWebView, ad and ext pages set kdWebView, and all three set webView.
 */
package com.didi.alvilix.driver.module.game;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.didi.daijia.driver.base.web.KDWebView;
import com.didi.alvilix.driver.module.game.component.GameWebView;

public class DJGameInstance {

    public static final int TYPE_GAME = 1;
    public static final int TYPE_AD = 2;
    public static final int TYPE_EXT = 3;
    public static final String AD_TAG = "ad";
    public static final String EXT_TAG = "ext";

    public Activity activity;
    public GameWebView gameWebView;
    public KDWebView kdWebView;
    public WebView webView;
    public String url;
    public int type;

    public DJGameInstance(Activity activity, String url, int type) {
        this.activity = activity;
        this.url = url;
        this.type = type;
    }

    public Activity getActivity() {
        return activity;
    }

    public GameWebView getGameWebView() {
        return gameWebView;
    }

    public KDWebView getKdWebView() {
        return kdWebView;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setGameWebView(GameWebView gameWebView) {
        this.gameWebView = gameWebView;
    }

    public void setKdWebView(KDWebView kdWebView) {
        this.kdWebView = kdWebView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * TextUtils.equals accepts null, so a null tag gives false. Only the exact string "ad"
     * matches.
     */
    public static boolean isAdType(String downUpgradeInstanceType) {
        if (TextUtils.equals(downUpgradeInstanceType, AD_TAG)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the exact string "ext" matches, and null gives false.
     */
    public static boolean isExtType(String downUpgradeInstanceType) {
        if (TextUtils.equals(downUpgradeInstanceType, EXT_TAG)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // The string lists the activity, url and type only; the web views are left out.
        return "DJGameInstance{" +
                "activity=" + activity +
                ", url='" + url + '\'' +
                ", type=" + type +
                '}';
    }
}
