package com.maprepo.settinguserinfo;

import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * The signed-in driver as the map setting and voice assistant code sees it. The host registers
 * an implementation with the foundation ServiceLoader; {@link UserInfos} picks it up.
 */
@ServiceProviderInterface
public interface UserInfoProvider {

    String getUserId();

    String getPhoneNumber();

    String getToken();

    int getBizType();

    int getCityId();

    /** The business (product) id used by the voice assistant and map settings. */
    int a();

    /** The terminal / access key that goes with the business id of {@link #a()}. */
    String b();

    /** The app version name sent with map setting requests. */
    String c(Context context);
}
