package com.didi.thirdpartylogin.base.onekey;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.OneKey;

/**
 * A one-key sign-in channel: it first fetches the SIM's masked number from the carrier, then
 * signs in with the token for that number.
 */
public abstract class AbsOneKeyLogin extends AbsThirdPartyLoginBase {

    /** The masked number fetched last, or null. */
    public OneKeyPhoneModel phoneModel;
    /** Custom text for the channel, or null for the default. */
    public String textRes;
    /** Whether the number is fetched as soon as the channel is made. */
    public boolean preFetchOnInit;
    /** Whether a fetch is running now. */
    public boolean preFetching;

    public AbsOneKeyLogin(String clientId) {
        super(clientId);
    }

    public abstract OneKey getOneKey();

    /** Gives the number fetched before, or fetches it. */
    public abstract void getPhoneInfo(OnGetPhoneListener listener);

    /** Fetches the number from the carrier. */
    public abstract void preGetPhoneInfo(OnGetPhoneListener listener);

    public abstract boolean hasPhoneModel();

    public abstract void setPhoneListener(OnGetPhoneListener listener);

    public abstract void clearPhoneListener();

    public boolean isPreFetching() {
        return preFetching;
    }

    public OneKeyPhoneModel getPhoneModel() {
        return phoneModel;
    }

    @Override
    public boolean isOneKeyLogin() {
        return true;
    }
}
