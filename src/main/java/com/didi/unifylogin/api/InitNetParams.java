package com.didi.unifylogin.api;

import android.content.Context;

import com.didi.unifylogin.base.net.LoginNetParamListener;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The request parameters the login module reads, from what the host gave at init: the app id,
 * the location listener, the default country; the role and security session from the store.
 */
class InitNetParams implements LoginNetParamListener {
    private final LoginInitParam param;

    InitNetParams(LoginInitParam param) {
        this.param = param;
    }

    private LoginListeners.LocationListener location() {
        return param == null ? null : param.locationListener;
    }

    @Override
    public String getA3(Context context) {
        return WsgSecInfo.C(context);
    }

    @Override
    public String getSecSessionId(Context context) {
        return LoginStore.getInstance().getSecSessionId();
    }

    @Override
    public String getIdfa(Context context) {
        return WsgSecInfo.C(context);
    }

    @Override
    public String getCountryCallingCode() {
        for (LoginCountryEnum country : LoginCountryEnum.values()) {
            if (country.getCountryId() == getCountryId()) {
                return country.getCallingCode();
            }
        }
        return LoginCountryEnum.CHAIN.getCallingCode();
    }

    @Override
    public String getCanonicalCountryCode() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public int getAppId() {
        return param == null ? 0 : param.appId;
    }

    @Override
    public String getLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }

    @Override
    public String getMapType() {
        return location() == null ? null : location().getMapType();
    }

    @Override
    public double getLat() {
        return location() == null ? 0 : location().getLat();
    }

    @Override
    public double getLng() {
        return location() == null ? 0 : location().getLng();
    }

    @Override
    public int getCityId() {
        return location() == null ? 0 : location().getCityId();
    }

    @Override
    public int getCountryId() {
        return param == null ? LoginCountryEnum.CHAIN.getCountryId() : param.defCountryId;
    }

    @Override
    public int getRole() {
        return LoginStore.getInstance().getRole();
    }

    @Override
    public int getUtcOffset(Context context) {
        if (location() != null && location().getUtcOffset() != -1) {
            return location().getUtcOffset();
        }
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }
}
