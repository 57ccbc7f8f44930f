/*
 * Maps a hummer page URL to the activity that hosts it and returns an explicit intent that carries
 * the NavPage under PAGE_MODEL. Several URLs share one activity, and the two home URLs differ only
 * in the HomeVersion extra. Any URL not listed falls through to DJHummerActivity. Some targets set
 * launch flags with setFlags, which replaces any flags on the new intent.
 */
package com.didi.alvilix.driver.hummer.navigator;

import android.content.Context;
import android.content.Intent;

import com.didi.daijia.driver.ui.activity.DJAcceptOrderActivity;
import com.didi.daijia.driver.ui.activity.DJFullScreenMsgActivity;
import com.didi.daijia.driver.ui.activity.DJHomeActivity;
import com.didi.daijia.driver.ui.activity.DJHummerActivity;
import com.didi.daijia.driver.ui.activity.DJLoginActivity;
import com.didi.daijia.driver.ui.activity.DJOrderProcessActivity;
import com.didi.daijia.driver.ui.activity.DJSafeConfirmActivity;
import com.didi.daijia.driver.ui.activity.DJTranslucentHummerActivity;
import com.didi.hummer.adapter.navigator.NavPage;

public class HummerIntentFactory {
    public static Intent createIntent(Context context, NavPage navPage) {
        if (context == null || navPage == null) {
            return null;
        }

        Intent intent = new Intent();
        intent.putExtra("PAGE_MODEL", navPage);
        // A switch on a String calls hashCode on it, so a NavPage whose url is null throws a
        // NullPointerException here. The checks above cover only context and navPage.
        switch (navPage.url) {
            case "hummer://dj_driver/dj_home_page":
                intent.setClass(context, DJHomeActivity.class);
                // HomeVersion is 0 for dj_home_page and 1 for mpx_dj_home, and both open the same
                // activity.
                intent.putExtra("HomeVersion", 0);
                break;
            case "hummer://dj_driver/mpx_dj_home":
                intent.setClass(context, DJHomeActivity.class);
                intent.putExtra("HomeVersion", 1);
                break;
            case "hummer://dj_driver/dj_order_accept_page":
            case "hummer://dj_driver/mpx_model_dj_accept_order":
            case "hummer://dj_driver/tenon_dj_order_accept_page":
            case "hummer://dj_driver/mpx_dj_accept_order":
                intent.setClass(context, DJAcceptOrderActivity.class);
                break;
            case "hummer://dj_driver/mpx_dj_journey":
            case "hummer://dj_driver/dj_order_process_page":
                intent.setClass(context, DJOrderProcessActivity.class);
                break;
            case "hummer://dj_driver/dj_evaluation_page":
                intent.setClass(context, DJTranslucentHummerActivity.class);
                break;
            case "hummer://dj_driver/dj_safe_confirm_page":
                intent.setClass(context, DJSafeConfirmActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "hummer://dj_driver/dj_full_screen_page":
                intent.setClass(context, DJFullScreenMsgActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "hummer://dj_driver/mpx_dj_login":
                intent.setClass(context, DJLoginActivity.class);
                // CLEAR_TASK together with NEW_TASK clears the existing task, so the login
                // activity starts as the root of a fresh task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            default:
                // Any other URL, including a misspelled known one, opens the generic host
                // activity.
                intent.setClass(context, DJHummerActivity.class);
                break;
        }

        return intent;
    }
}
