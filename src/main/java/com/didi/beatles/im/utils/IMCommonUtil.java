package com.didi.beatles.im.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.beatles.im.api.entity.IMOrderStatusChangeBody;
import com.didi.beatles.im.event.IMInnerSchemeEvent;

import org.greenrobot.eventbus.EventBus;

/** Pages the IM SDK opens for a link of a message or banner. */
public final class IMCommonUtil {

    private static final String TAG = "IMCommonUtil";

    private IMCommonUtil() {
    }

    /** Opens the page that handles the link (a web page or an app scheme); an empty link opens nothing. */
    public static void startUriActivity(Context context, String link) {
        if (context == null || TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            IMLog.e(TAG, "no page for " + link, e);
        }
    }

    /** The scheme of the IM's own links (a value chosen here): their path is an action of the chat page. */
    public static final String INNER_SCHEME = "ddim";

    /**
     * Opens a card's link: the IM's own link ({@link #INNER_SCHEME}, such as {@code ddim://im/send_msg})
     * goes to the chat page as its action with the card's extend info; any other link opens its page
     * in a task of its own.
     */
    public static void startNewUriActivity(Context context, String link, IMOrderStatusChangeBody.ExtendInfo extend) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Uri uri = Uri.parse(link);
        if (INNER_SCHEME.equals(uri.getScheme())) {
            EventBus.getDefault().post(new IMInnerSchemeEvent(uri.getPath(), extend));
            return;
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            IMLog.e(TAG, "no page for " + link, e);
        }
    }
}
