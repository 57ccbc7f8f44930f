package com.didi.unifylogin.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginCommonParam;
import com.didi.unifylogin.base.net.LoginEnvironment;
import com.didi.unifylogin.base.net.LoginNetConstants;
import com.didi.unifylogin.store.LoginStore;

/**
 * The checks of who the user is that run as web pages outside the login pages: the real-name
 * certification the service names, and the four-element check (name, ID number, bank card and
 * number). The page's answer goes to the service; once the user comes back from such a page, the
 * page that opened it asks the service again ({@link #isAlreadyCheck()}). The law pages open here too.
 */
public class CertificationController {

    /** Whether a check's page was opened and the user has not been back to the login pages since. */
    private static boolean checking;

    /** Opens a law clause's page. */
    public static void loadLawStatus(Activity activity, String url) {
        LoginWebUtil.showWebView(activity, url, null, null, false);
    }

    /**
     * Opens the real-name certification page the service gave, for the session of {@code ticket},
     * in the user's language, for the number.
     */
    public static void openCertification(Activity activity, String url, String ticket, String language, String cell) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        appendIfSet(builder, "ticket", ticket);
        appendIfSet(builder, "lang", language);
        appendIfSet(builder, "cell", cell);
        checking = true;
        LoginWebUtil.showWebView(activity, builder.build().toString(), null, null, true);
    }

    /**
     * Opens the four-element check for the flow's number with the session's temporary ticket; the
     * page gets its own params ({@link LoginCommonParam#H5_FOUR_ELEMENT}) and the login's common ones.
     */
    public static void checkFourElements(Activity activity, FragmentMessenger messenger) {
        String url = OneLoginFacade.getEnvironment() == LoginEnvironment.RELEASE
                ? LoginNetConstants.RELEASE_FOUR_ELEMENTS_URL : LoginNetConstants.DEBUG_FOUR_ELEMENTS_URL;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        appendIfSet(builder, "ticket", LoginStore.getInstance().getTemporaryToken());
        appendIfSet(builder, "cell", messenger == null ? null : messenger.getCell());
        checking = true;
        LoginWebUtil.showWebView(activity, builder.build().toString(), null, LoginCommonParam.H5_FOUR_ELEMENT, true);
    }

    /**
     * Whether the user is back from a check's page, so its answer is with the service now; asked
     * once, as the page that opened it comes back.
     */
    public static boolean isAlreadyCheck() {
        boolean back = checking;
        checking = false;
        return back;
    }

    private static void appendIfSet(Uri.Builder builder, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(key, value);
        }
    }
}
