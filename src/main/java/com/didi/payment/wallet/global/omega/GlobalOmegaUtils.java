package com.didi.payment.wallet.global.omega;

import android.content.Context;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * The global wallet page's events; each carries the passenger and the trip's city, as the other
 * global pay pages' events do.
 */
public class GlobalOmegaUtils {

    private static void track(Context context, String eventId, Map<String, Object> extra) {
        Map<String, Object> params = new HashMap<>();
        if (extra != null) {
            params.putAll(extra);
        }
        if (context != null) {
            com.didi.payment.paymethod.omega.GlobalOmegaUtils.putBaseParams(context, params);
        }
        Omega.trackEvent(eventId, params);
    }

    /** A tapped pay method: one event for every channel, told apart by its id. */
    private static void trackChannel(Context context, int channelId, int status, Map<String, Object> extra) {
        Map<String, Object> params = new HashMap<>();
        if (extra != null) {
            params.putAll(extra);
        }
        params.put("channel_id", channelId);
        params.put("status", status);
        track(context, "gp_wallet_paymethod_ck", params);
    }

    public static void trackPageShow(Context context) {
        track(context, "gp_wallet_sw", null);
    }

    public static void trackCloseClick(Context context) {
        track(context, "gp_wallet_close_ck", null);
    }

    public static void trackEntryClick(Context context) {
        track(context, "gp_wallet_paymethod_help_ck", null);
    }

    public static void trackAddPayMethodClick(Context context) {
        track(context, "gp_wallet_add_paymethod_ck", null);
    }

    public static void trackBannerClick(Context context) {
        track(context, "gp_wallet_balance_banner_ck", null);
    }

    public static void trackHelpClick(Context context) {
        track(context, "gp_wallet_balance_help_ck", null);
    }

    public static void trackBalanceLinkClick(Context context) {
        track(context, "gp_wallet_balance_ck", null);
    }

    public static void trackDiscountClick(Context context) {
        track(context, "gp_wallet_discount_ck", null);
    }

    public static void trackRefillItemClick(Context context) {
        track(context, "gp_wallet_refill_ck", null);
    }

    public static void trackTopupItemClick(Context context) {
        track(context, "gp_wallet_topup_ck", null);
    }

    public static void trackChannel150Click(Context context, int status, Map<String, Object> extra) {
        trackChannel(context, 150, status, extra);
    }

    public static void trackChannel152Click(Context context, int status, Map<String, Object> extra) {
        trackChannel(context, 152, status, extra);
    }

    public static void trackChannel153Click(Context context, int status, Map<String, Object> extra) {
        trackChannel(context, 153, status, extra);
    }

    public static void trackChannel154Click(Context context, int status, Map<String, Object> extra) {
        trackChannel(context, 154, status, extra);
    }

    public static void trackChannel182Click(Context context, int status, Map<String, Object> extra) {
        trackChannel(context, 182, status, extra);
    }

    public static void trackChannel183Click(Context context, int status, Map<String, Object> extra) {
        trackChannel(context, 183, status, extra);
    }
}
