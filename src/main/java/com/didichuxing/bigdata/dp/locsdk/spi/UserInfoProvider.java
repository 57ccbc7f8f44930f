/*
 * Chooses the user-info implementation once, when the class is initialized, and hands it out
 * through getProvider. When loading finds nothing, the empty fallback answers every call with an
 * empty string.
 */
package com.didichuxing.bigdata.dp.locsdk.spi;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

public class UserInfoProvider{
      public static IUserInfoProvider provider;

    static {
        // The fallback is set first, so a failed or empty load still leaves a usable object.
        provider = new EmptyProvider();
        // Any exception while loading or iterating is swallowed, which keeps whichever provider
        // was chosen up to that point.
        try {
            Iterator<IUserInfoProvider> it = ServiceLoader.load(IUserInfoProvider.class).iterator();
            // When several providers are registered, the last non-null one wins.
            while (it.hasNext()) {
                IUserInfoProvider t = it.next();
                if (t != null) {
                    provider = t;
                }
            }
        } catch (Exception e) {
        }
    }

    public static IUserInfoProvider getProvider() {
        return provider;
    }
    public static final class EmptyProvider implements IUserInfoProvider {

        private EmptyProvider() {
        }

        @Override
        public String getUid() {
            return "";
        }

        @Override
        public String getToken() {
            return "";
        }

        @Override
        public String getPhone() {
            return "";
        }

        @Override
        public String getName() {
            return "";
        }
    }
}
