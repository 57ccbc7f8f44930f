/*
 * Lets an outside implementer supply device, session, locale, location and account values;
 * BaseSensitiveParam and LoginStatParam fetch it from BaseListenerContainer and read it while they
 * are built.
 */
package com.didi.unifylogin.base.net;

import android.content.Context;

public interface LoginNetParamListener {

    String getA3(Context context);

    String getSecSessionId(Context context);

    String getIdfa(Context context);

    String getCountryCallingCode();

    String getCanonicalCountryCode();

    int getAppId();

    String getLanguage();

    String getMapType();

    double getLat();

    double getLng();

    int getCityId();

    int getCountryId();

    int getRole();

    int getUtcOffset(Context context);
}
