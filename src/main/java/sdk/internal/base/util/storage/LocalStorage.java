package sdk.internal.base.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The cashier's small key-value store (the recently used wallet, cached payment options), kept in
 * the app's shared preferences.
 */
public class LocalStorage {

    private static volatile LocalStorage instance;
    private final Context appContext;
    private final SharedPreferences preferences;

    private LocalStorage(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences("iap_cashier_storage", Context.MODE_PRIVATE);
    }

    /** The store of the context's application (a new application gets its own). */
    public static synchronized LocalStorage getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new LocalStorage(appContext);
        }
        return instance;
    }

    /** The stored value, or null when none is stored under the key. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
