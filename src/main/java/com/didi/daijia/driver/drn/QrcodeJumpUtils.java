/*
 * Routes a URL to one of three page hosts: the Hummer navigator, the DRN navigator, or a web page
 * activity. openUrl tests the cases in a fixed order and stops at the first match, with the two
 * string checks here serving as extra matches for each navigator branch.
 */
package com.didi.daijia.driver.drn;

import android.content.Context;
import android.text.TextUtils;

import com.didi.alvilix.driver.module.game.DJGameActivity;
import com.didi.drn.hummer.framework.HummerDrn;
import com.didi.drn.hummer.framework.adapter.navigator.NavPage;
import com.didi.drn.hummer.framework.utils.DRNUtils;
import com.didi.hummer.HummerSDK;

public class QrcodeJumpUtils {

    public static boolean isDrnDevUrl(String jumpPage) {
        if (TextUtils.isEmpty(jumpPage)) {
            return false;
        }
        return jumpPage.startsWith("http://")
                && jumpPage.contains("dev?drn=1");
    }

    public static boolean isJsBundleUrl(String jumpPage) {
        if (TextUtils.isEmpty(jumpPage)) {
            return false;
        }
        return jumpPage.startsWith("http://")
                && jumpPage.endsWith(".js");
    }

    public static void openUrl(Context context, final String url) {
        // Hummer 页面或 http:// 开头的 js 包
        if (DRNUtils.d(url) || isJsBundleUrl(url)) {
            // This branch is tested before the DRN one, so a URL that both checks accept opens
            // through the Hummer navigator.
            HummerSDK
                    .f("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                    .m()
                    .d(context, new com.didi.hummer.adapter.navigator.NavPage(url), null);
            return;
        }

        // DRN 页面或 dev?drn=1 调试地址
        if (DRNUtils.a(url) || isDrnDevUrl(url)) {
            HummerDrn.getDefaultConfig().getNavigatorAdapter().openPage(context, new NavPage(url), null);
            return;
        }

        // h5页面
        DJGameActivity.autoStartPageByUrl(context, url);
    }
}
