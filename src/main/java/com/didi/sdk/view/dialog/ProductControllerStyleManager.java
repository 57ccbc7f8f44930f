package com.didi.sdk.view.dialog;

import java.util.Locale;

/**
 * The product's style for the common views (toasts, loading dialog, pickers) and the locale they
 * format with: the default style and the device's locale.
 */
public class ProductControllerStyleManager {

    private static final ProductControllerStyleManager INSTANCE = new ProductControllerStyleManager();

    private final ProductThemeStyle productThemeStyle = new ProductThemeStyle();

    private final LocaleDelegate localeDelegate = new LocaleDelegate() {
        @Override
        public Locale getLocale() {
            return Locale.getDefault();
        }
    };

    private ProductControllerStyleManager() {
    }

    public static ProductControllerStyleManager getInstance() {
        return INSTANCE;
    }

    public ProductThemeStyle getProductThemeStyle() {
        return productThemeStyle;
    }

    public LocaleDelegate getLocaleDelegate() {
        return localeDelegate;
    }
}
