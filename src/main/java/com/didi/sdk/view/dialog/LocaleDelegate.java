/*
 * Lets callers obtain a Locale from any implementer of this single method.
 */
package com.didi.sdk.view.dialog;

import java.util.Locale;

public interface LocaleDelegate {
    Locale getLocale();
}
