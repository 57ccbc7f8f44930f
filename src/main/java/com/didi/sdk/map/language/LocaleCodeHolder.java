/*
 * Process-wide holder for a pluggable locale source; callers read the language code through the
 * single shared instance.
 */
package com.didi.sdk.map.language;

public class LocaleCodeHolder {

    public static LocaleCodeHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private LocaleCodeListener listener;

    /**
     * Returns an empty string until a listener is set.
     */
    public String getCurrentLang() {
        return listener != null ? listener.getLocaleCode() : "";
    }

    public void setCurrentLang(LocaleCodeListener listener) {
        this.listener = listener;
    }

    /**
     * INSTANCE is created on first access through class initialization.
     */
    public static final class SingletonHolder {
        private static final LocaleCodeHolder INSTANCE = new LocaleCodeHolder();

        private SingletonHolder() {}
    }
}
