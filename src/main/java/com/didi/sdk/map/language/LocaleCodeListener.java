/*
 * Supplies the locale code that LocaleCodeHolder.getCurrentLang returns.
 */
package com.didi.sdk.map.language;

public interface LocaleCodeListener {
    String getLocaleCode();
}
