package cashier.sheet;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {
  public LocaleContextWrapper(Context base) {

    super(base);
  }

  public static Context createLocaleContext(Context context, Configuration configuration, Locale locale) {
    configuration.setLocale(locale);
    return context.createConfigurationContext(configuration);
  }

  /**
   * Applies a locale of the form language_COUNTRY, for example "zh_TW" to Traditional Chinese; an
   * empty locale selects English.
   */
  public static ContextWrapper wrapWithLocale(Context context, String locale) {
    Resources resources = context.getResources();
    Configuration configuration = resources.getConfiguration();
    if (!TextUtils.isEmpty(locale)) {
      String[] lanArr = locale.split("_");
      // Only exactly two parts are honoured; "en" or "zh_CN_#Hans" change nothing and keep the
      // current configuration.
      if (lanArr != null && lanArr.length == 2) {
        String languageCode = lanArr[0];
        String countryCode = lanArr[1];
        if (!TextUtils.isEmpty(languageCode) && !TextUtils.isEmpty(countryCode)) {
          Locale targetLocale;
          if ((!TextUtils.isEmpty(languageCode) || !TextUtils.isEmpty(countryCode))) {
            // Any zh country other than CN, such as HK or TW, maps to Traditional Chinese.
            if ("zh".equals(languageCode)) {
              if ("CN".equals(countryCode)) {
                targetLocale = Locale.SIMPLIFIED_CHINESE;
              } else {
                targetLocale = Locale.TRADITIONAL_CHINESE;
              }
            } else {
              // Only the language part is used, so "fr_CA" becomes plain French.
              targetLocale = Locale.forLanguageTag(languageCode);
            }
          } else {
            targetLocale = Locale.ENGLISH;
          }

          // Also changes the JVM-wide default locale, which affects every later locale-sensitive
          // call in the process.
          Locale.setDefault(targetLocale);
          // the returned context is not used; only the resources' configuration is updated in place
          createLocaleContext(context, configuration, targetLocale);
        }
      }
    } else {
      // Here, unlike the branch above, the wrapper is built on the new configuration context.
      context = createLocaleContext(context, configuration, Locale.ENGLISH);
    }

    return new LocaleContextWrapper(context);
  }

}
