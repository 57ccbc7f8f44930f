package com.didi.payment.mpgs;

import android.app.Activity;
import android.content.Intent;

/**
 * The card gateway's entry points: the HTTP methods of its requests, and the 3-D Secure page, to
 * which the issuer's check (its HTML) is handed and whose result comes back to the activity under
 * REQUEST_3D_SECURE.
 */
public class Gateway {

    public static final int REQUEST_3D_SECURE = 10000;

    public enum Method {
        GET,
        POST,
        PUT,
        DELETE
    }

    /** Opens the page the intent names (a Gateway3DSecureActivity) on the issuer's HTML. */
    public static void start3DSecureActivity(Activity activity, String html, String title, Intent intent) {
        intent.putExtra(Gateway3DSecureActivity.EXTRA_HTML, html);
        intent.putExtra(Gateway3DSecureActivity.EXTRA_TITLE, title);
        activity.startActivityForResult(intent, REQUEST_3D_SECURE);
    }
}
