/*
 * Creates the assistant presenter for a page and records it by page name so it can be looked up
 * later. makePresenter picks a concrete type from the page name, building some types directly and
 * loading others through an SPI provider. It records each one in a map of weak references keyed by
 * page name. getPresenter reads that map and returns the recorded presenter only while it is still
 * reachable and reports its initialization finished. In every other case it returns a new
 * EmptyOrangePresenter, so callers never receive null.
 */
package com.didi.map.sdk.assistant.orange;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.orange.fullnav.FullNavOrangePresenter;
import com.didi.map.sdk.assistant.orange.simple.SimpleOrangePresenter;
import com.didi.map.sdk.assistant.spi.OrangePresenterProvider;
import com.didi.map.sdk.assistant.spi.SpiLoader;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class OrangePresenterFactory {
    final static private String TAG = "OrangePresenterFactory";
    /**
     * Weak values let a presenter be garbage collected once nothing else holds it. A later
     * registration under the same page name replaces the earlier entry.
     */
    private static HashMap<String, WeakReference<IOrangeAssistantPresenter>> iOrangeAssistantPresenterHashMap = new HashMap<>();
    public final static String PARAMS_CALLER = "param_caller";

    /**
     * Returns an empty string when args is null or key is empty. Otherwise it returns whatever the
     * bundle holds, which can be null for an absent key.
     */
    public static String getArgs(Bundle args, String key) {
        if (args != null && !TextUtils.isEmpty(key)) {
            return args.getString(key);
        }
        return "";
    }

    public static IOrangeAssistantPresenter getPresenter(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "getPresenter pageName is null");
            return new EmptyOrangePresenter(pageName);
        }
        // For example, after makePresenter for navi_page, this lookup returns that presenter only
        // once its isInitFinish is true. Before that, or after it has been collected, a
        // placeholder comes back.
        if (iOrangeAssistantPresenterHashMap != null && iOrangeAssistantPresenterHashMap.containsKey(pageName)) {
            WeakReference<IOrangeAssistantPresenter> ref = iOrangeAssistantPresenterHashMap.get(pageName);
            if (ref != null) {
                IOrangeAssistantPresenter presenter= ref.get();
                if(presenter==null){
                    return new EmptyOrangePresenter(pageName);
                }
                boolean initFinish=presenter.isInitFinish();
                NaviAssistantLogger.getInstance().log2sd(TAG, "getPresenter pageName is initFinish="+initFinish);
                if(initFinish){
                    return presenter;

                }else{
                    return new EmptyOrangePresenter(pageName);
                }
            }
        }
        return new EmptyOrangePresenter(pageName);
    }

    private static IOrangeAssistantPresenter loadFromBiz(Context context, String pageName, Bundle args) {
        OrangePresenterProvider provider = SpiLoader.getInstance().getOrangePresenterProvider();
        // Without a provider, the placeholder is returned without being cached, so getPresenter
        // for this page also yields a new placeholder.
        if (provider == null) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "orangePresenterProvideris null");
            return new EmptyOrangePresenter(pageName);
        }
        IOrangeAssistantPresenter presenter = provider.loadPresenter(context, pageName, args);
        // Recorded even when the provider returns null. In that case getPresenter finds an empty
        // reference and returns a placeholder.
        iOrangeAssistantPresenterHashMap.put(pageName, new WeakReference<>(presenter));
        return presenter;
    }

    public static IOrangeAssistantPresenter makePresenter(Context context, String pageName) {
        return makePresenter(context, pageName, null);
    }

    public static IOrangeAssistantPresenter makePresenter(Context context, String pageName, Bundle arg) {
        return makePresenter(context, pageName, arg, null);
    }

    /**
     * supportFragment is used only by DefaultOrangePresenter, and arg only by provider-loaded
     * pages. Page names not matched here fall through to DefaultOrangePresenter.
     */
    public static IOrangeAssistantPresenter makePresenter(Context context, String pageName, Bundle arg, @Nullable Fragment supportFragment) {
        if ("navi_page".equals(pageName)) {
            FullNavOrangePresenter presenter = new FullNavOrangePresenter(context, pageName);
            iOrangeAssistantPresenterHashMap.put(pageName, new WeakReference<IOrangeAssistantPresenter>(presenter));
            return presenter;
        }

        if ("psnger_main".equals(pageName)) {
            SimpleOrangePresenter presenter = new SimpleOrangePresenter(context, pageName);
            iOrangeAssistantPresenterHashMap.put(pageName, new WeakReference<IOrangeAssistantPresenter>(presenter));
            return presenter;
        }

        if ("page_cruise".equals(pageName)) {
            return loadFromBiz(context, pageName, arg);
        }

        if ("rec_page".equals(pageName)) {
            return loadFromBiz(context, pageName, arg);
        }

        if ("start_rec_page".equals(pageName) || "end_rec_page".equals(pageName)) {
            return loadFromBiz(context, pageName, arg);
        }

        DefaultOrangePresenter presenter = new DefaultOrangePresenter(context, pageName, supportFragment);
        iOrangeAssistantPresenterHashMap.put(pageName, new WeakReference<IOrangeAssistantPresenter>(presenter));
        return presenter;
    }
}
