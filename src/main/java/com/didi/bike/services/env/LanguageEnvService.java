/*
 * A Service that reports the current language setting as a string.
 */
package com.didi.bike.services.env;

import com.didi.bike.services.Service;

public interface LanguageEnvService extends Service {
    String getLanguage();
}
