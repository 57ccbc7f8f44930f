package com.didi.thirdpartylogin.base;

import android.app.Activity;
import android.content.Intent;

/**
 * One sign-in channel (a social account or the carrier's one-key sign-in) that the login pages
 * list and start; channels are registered with ThirdPartyLoginManager.
 */
public abstract class AbsThirdPartyLoginBase {

    /** The channel's app id at its provider. */
    public String clientId;
    /** Icon shown for the channel on the login pages. */
    public int iconRes;

    public AbsThirdPartyLoginBase(String clientId) {
        this.clientId = clientId;
    }

    /** Key that identifies the channel, e.g. "alipay", "wechat" or "oneKeyAli". */
    public abstract String getChannel();

    /** Name of the channel shown to the user. */
    public abstract String getText();

    /** Passes on an Activity result that belongs to the channel's own sign-in page. */
    public abstract void handleLoginResult(int requestCode, int resultCode, Intent data);

    /** Starts the channel's sign-in; the listener hears the token or the failure. */
    public abstract void startLogin(Activity activity, ThirdPartyLoginListener listener);

    public int getIconResource() {
        return iconRes;
    }

    /** Whether the channel can sign in on this device; a channel that needs nothing is. */
    public boolean isSupport() {
        return true;
    }

    /** Whether this channel signs in with the SIM's number (one-key sign-in). */
    public boolean isOneKeyLogin() {
        return false;
    }

    public void log(String msg) {
        ThirdPartyLoginManager.addLogWithTab(msg);
    }
}
