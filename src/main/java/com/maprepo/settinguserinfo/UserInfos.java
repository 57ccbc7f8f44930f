package com.maprepo.settinguserinfo;

import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * Holds the {@link UserInfoProvider} that the host registers at its start ({@link #register}) or
 * lists with the foundation ServiceLoader. {@link #a()} is the instance and {@link #b()} the
 * provider, or null while none is registered.
 */
public class UserInfos {

    private static volatile UserInfos instance;

    private UserInfoProvider provider;

    public static UserInfos a() {
        if (instance == null) {
            synchronized (UserInfos.class) {
                if (instance == null) {
                    instance = new UserInfos();
                }
            }
        }
        return instance;
    }

    /** The host's start hands in the provider of the signed-in driver. */
    public void register(UserInfoProvider provider) {
        this.provider = provider;
    }

    /** Looks the provider up until one is found; the last one the loader yields is kept. */
    public UserInfoProvider b() {
        if (provider == null) {
            for (UserInfoProvider p : ServiceLoader.load(UserInfoProvider.class)) {
                if (p != null) {
                    provider = p;
                }
            }
        }
        return provider;
    }
}
