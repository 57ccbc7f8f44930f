/*
 * Singleton that resolves the assistant's host-side SPI implementations and hands them out. The
 * passenger-info and wakeup-resource providers are looked up once in the constructor, while the
 * permission, lifecycle and presenter providers are looked up on first request and then cached. In
 * each lookup, the last implementation the iterator yields wins. The wakeup-resource provider is
 * never null, because a logging fallback replaces a missing one.
 */
package com.didi.map.sdk.assistant.spi;

import android.content.Context;

import androidx.annotation.RestrictTo;

import com.didi.map.sdk.assistant.DownloadResCallBack;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SpiLoader {

    private static final String TAG = "SpiLoader";

    /**
     * Null when no PsngerInfoProvider is registered; getMisCityId then returns -1.
     */
    private PsngerInfoProvider mProvider;
    private WakeupResDownloadProvider mWakeupResDownloadProvider;
    private IPermissionProvider permissionProvider;
    private AssistantLifecycleProvider assistantLifecycleProvider;
    private OrangePresenterProvider orangePresenterProvider;

    private SpiLoader() {
        Iterator<PsngerInfoProvider> proiders = ServiceLoader.load(PsngerInfoProvider.class).iterator();
        while (proiders.hasNext()) {
            mProvider = proiders.next();
        }

        Iterator<WakeupResDownloadProvider> proiders1 = ServiceLoader.load(WakeupResDownloadProvider.class).iterator();
        while (proiders1.hasNext()) {
            mWakeupResDownloadProvider = proiders1.next();
        }

        // Fallback so callers of getDownloadProvider need no null check; downloadRes only logs and
        // does not call the callback, and isDownLoad logs and reports true.
        if (null == mWakeupResDownloadProvider) {
            mWakeupResDownloadProvider = new WakeupResDownloadProvider() {//默认实现，避免空指针
                @Override
                public void downloadRes(Context context, DownloadResCallBack callBack) {
                    NaviAssistantLogger.getInstance().log2sd(TAG, "downloadRes error mWakeupResDownloadProvider is deafult");
                }

                @Override
                public boolean isDownLoad(Context context) {
                    NaviAssistantLogger.getInstance().log2sd(TAG, "isDownLoad error mWakeupResDownloadProvider is deafult");
                    return true;
                }
            };
        }
    }

    public static final class SingletonHolder {
        /**
         * Built when SingletonHolder is first initialized, which Java class loading performs once.
         */
        private static SpiLoader holder = new SpiLoader();

        public static SpiLoader getHolder() {
            return holder;
        }

        private SingletonHolder() {
        }
    }

    public static SpiLoader getInstance() {
        return SingletonHolder.getHolder();
    }

    public AssistantLifecycleProvider getAssistantLifecycleProvider() {
        // A miss leaves the field null, so the getter returns null and the lookup runs again on
        // the next call; the same holds for the permission and presenter getters.
        if (assistantLifecycleProvider == null) {
            Iterator<AssistantLifecycleProvider> providers = ServiceLoader.load(AssistantLifecycleProvider.class).iterator();
            while (providers.hasNext()) {
                assistantLifecycleProvider = providers.next();
            }
        }
        return assistantLifecycleProvider;
    }

    public WakeupResDownloadProvider getDownloadProvider() {
        return mWakeupResDownloadProvider;
    }

    public IPermissionProvider getIPermissionProvider() {
        if(permissionProvider == null) {
            Iterator<IPermissionProvider> proiders = ServiceLoader.load(IPermissionProvider.class).iterator();
            while (proiders.hasNext()) {
                permissionProvider = proiders.next();
            }
        }
        return permissionProvider;
    }

    public int getMisCityId() {
        if (null != mProvider) {
            return mProvider.getMisCityId();
        }
        return -1;
    }

    public OrangePresenterProvider getOrangePresenterProvider() {
        if (orangePresenterProvider == null) {
            Iterator<OrangePresenterProvider> proiders = ServiceLoader.load(OrangePresenterProvider.class).iterator();
            while (proiders.hasNext()) {
                orangePresenterProvider = proiders.next();
            }
        }
        return orangePresenterProvider;
    }

}
