/*
 * Declares language-tag string constants and a contract for reading the current language, adding
 * and removing change listeners, and listing the registered listeners.
 */
package com.didichuxing.swarm.toolkit;

import java.util.List;

public interface LanguageService {
    /* 美国 */
    String EN_US = "en-US";

    /* 中国 */
    String ZH_CN = "zh-CN";

    /* 香港特别行政区 */
    String ZH_HK = "zh-HK";

    /* 台湾地区 */
    String ZH_TW = "zh-TW";

    /* 葡萄牙 */
    String PORTUGAL = "portugal";

    /* 巴西 葡萄牙(巴西) */
    String PT_BR = "pt-BR";

    /* 墨西哥 */
    String ES_MX = "es-MX";

    void addLanguageChangedListener(OnLanguageChangedListener listener);

    void removeLanguageChangedListener(OnLanguageChangedListener listener);

    List<OnLanguageChangedListener> getLanguageChangedListeners();

    String getLanguage();

    /**
     * A listener gets both the previous and the new language, so it can compare them without
     * keeping its own state.
     */
    interface OnLanguageChangedListener {
        void onLanguageChanged(String oldLanguage, String newLanguage);
    }
}
