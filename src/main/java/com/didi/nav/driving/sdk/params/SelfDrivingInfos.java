/*
 * Process-wide holder of the service providers found through ServiceLoader and of the request
 * identity values derived from them. Creating the singleton looks up the self-driving and dolphin
 * providers at once, while the suggestion-address manager provider is looked up only on first
 * request. requesterType, accKey and productId keep their defaults (null, null, 0) unless a
 * self-driving provider was found. Status messages are logged on the main thread, posted to it
 * when the caller is on another thread.
 */
package com.didi.nav.driving.sdk.params;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.didi.nav.driving.sdk.provider.DriverDolphinProvider;
import com.didi.nav.driving.sdk.provider.SelfDrivingProvider;
import com.didi.nav.driving.sdk.provider.SugAddressManagerProvider;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didichuxing.foundation.spi.ServiceLoader;

public class SelfDrivingInfos {

    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String TAG = "sdsdk-SelfDrivingInfos";
    public static final String ACC_KEY = "YOUR_ACC_KEY";
    public static final int PRODUCT_ID = 30022;
    public String requesterType;
    public String accKey;
    public int productId;
    public static SelfDrivingInfos instance;

    public SelfDrivingProvider selfDrivingProvider;
    public SugAddressManagerProvider sugAddressManagerProvider;

    public DriverDolphinProvider dolphinProvider;

    /**
     * Bound to the main looper at construction, so logOnMainThread can post from any thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public static SelfDrivingInfos getInstance() {
        if (instance == null) {
            synchronized (SelfDrivingInfos.class) {
                if (instance == null) {
                    instance = new SelfDrivingInfos();
                }
            }
        }
        return instance;
    }

    public String getAccKey() {
        return accKey;
    }

    public DriverDolphinProvider getDolphinProvider() {
        return dolphinProvider;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductIdText() {
        return String.valueOf(productId);
    }

    public String getRequesterType() {
        return requesterType;
    }

    /**
     * Provider lookup runs inside the constructor, so the first getInstance call pays for it on
     * whichever thread makes that call.
     */
    public SelfDrivingInfos() {
        initSelfDrivingProvider();
        initDolphinProvider();
    }

    public final void initDolphinProvider() {
        ServiceLoader<DriverDolphinProvider> serviceLoader = ServiceLoader.load(DriverDolphinProvider.class);
        // When several implementations are registered, the last one the loader yields is kept.
        for (DriverDolphinProvider loader : serviceLoader) {
            dolphinProvider = loader;
        }
    }

    @SuppressLint("DefaultLocale")
    public final void initSelfDrivingProvider() {
        ServiceLoader<SelfDrivingProvider> serviceLoader = ServiceLoader.load(SelfDrivingProvider.class);
        // As with the dolphin provider, the last registered implementation is kept.
        for (SelfDrivingProvider loader : serviceLoader) {
            selfDrivingProvider = loader;
        }
        // Identity values are fixed constants, set only when the lookup succeeds. Without a
        // provider, getProductIdText returns "0".
        if (selfDrivingProvider != null) {
            logOnMainThread(TAG, "initSelfDrivingProvider ok");
            requesterType = "2";
            accKey = ACC_KEY;
            productId = PRODUCT_ID;
        } else {
            logOnMainThread(TAG, "initSelfDrivingProvider fail");
        }
    }

    public final void initSugAddressManagerProvider() {
        ServiceLoader<SugAddressManagerProvider> managerProviderServiceLoader =
                ServiceLoader.load(SugAddressManagerProvider.class);
        for (SugAddressManagerProvider loader : managerProviderServiceLoader) {
            sugAddressManagerProvider = loader;
        }
        if (sugAddressManagerProvider != null) {
            logOnMainThread(TAG, "initSugAddressManagerProvider ok");
        } else {
            logOnMainThread(TAG, "initSugAddressManagerProvider fail");
        }
    }

    /**
     * 主线程直接输出日志，其他线程投递到主线程输出
     */
    public final void logOnMainThread(final String tag, final String message) {
        // Messages posted from other threads carry a "post:" prefix, so they can be told apart in
        // the log.
        if(Looper.getMainLooper() == Looper.myLooper()) {
            MR2Log.d(tag, message);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MR2Log.d(tag, "post:" + message);
                }
            });
        }
    }

    public SugAddressManagerProvider getSugAddressManagerProvider() {
        // Retries the lookup on every call for as long as no provider has been found.
        if (sugAddressManagerProvider == null) {
            initSugAddressManagerProvider();
        }
        if (sugAddressManagerProvider != null) {
            return sugAddressManagerProvider;
        } else {
            logOnMainThread(TAG, "getSugAddressManagerProvider fail");
            return null;
        }
    }

    /**
     * Unlike the manager provider getter, this one does not retry the lookup, so a provider
     * missing at construction stays null here.
     */
    public SelfDrivingProvider getSelfDrivingProvider() {
        if (selfDrivingProvider != null) {
            return selfDrivingProvider;
        } else {
            logOnMainThread(TAG, "getSelfDrivingProvider fail");
            return null;
        }
    }


    public String getUserId3(){
        // Returns an empty string rather than null when no provider exists.
        if(getSelfDrivingProvider() != null){
            return getSelfDrivingProvider().getUserId();
        }
        return "";

    }


}
