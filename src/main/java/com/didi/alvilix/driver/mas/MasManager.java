/*
 * Wires the MAS quality SDK into the app. launch sets the Omega SDK version, launches MAS, and
 * then registers callbacks for uid, phone, city id, channel, device ids, location config and
 * server time offset. Several callbacks query LogicProxy on each invocation instead of caching the
 * value. The time offset is server time minus local time, taken from the Swarm TimeService.
 */
package com.didi.alvilix.driver.mas;

import android.app.Application;

import com.didi.daijia.driver.DJApplication;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.daijia.driver.base.utils.DeviceUtils;
import com.didichuxing.mas.sdk.quality.init.MAS;
import com.didichuxing.mas.sdk.quality.init.MASSDK;
import com.didichuxing.mas.sdk.quality.report.MASConfig;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.swarm.launcher.SwarmLauncher;
import com.didichuxing.swarm.toolkit.TimeService;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class MasManager {

    /**
     * The SDK version is set before MAS launches, and all callbacks are registered after the
     * launch.
     */
    public static void launch(Application application) {
        MASSDK.setOmegaSDKVersion(OmegaConfig.SDK_VERSION);
        MASSDK.launch(application);
        initUserInfo();
        initLocationAndTime();
    }

    public static void initLocationAndTime() {
        // The location config callback always returns true.
        MAS.setGetLocationConfig(new MASConfig.ILocationConfig() {
            @Override
            public boolean a() {
                return true;
            }
        });

        // The suuid callback returns the same LogicProxy.getUid2() value as getUid and the UiCid
        // callback.
        MAS.setGetDidiSuuid(new MASConfig.IGetDidiSuuid() {
            @Override
            public String a() {
                return LogicProxy.getUid2();
            }
        });

        MAS.setGetTimeOffset(new MASConfig.IGetTimeOffset() {
            @Override
            public long a() {
                BundleContext bundleContext = SwarmLauncher.getInstance().getBundle().getBundleContext();
                // The offset falls back to 0 when the bundle context, the service reference or the
                // service instance is missing.
                if (bundleContext == null) {
                    return 0;
                }
                ServiceReference serviceReference = bundleContext.getServiceReference(TimeService.class);
                if (serviceReference == null) {
                    return 0;
                }

                TimeService instance = (TimeService) bundleContext.getService(serviceReference);
                try {
                    if (instance == null) {
                        return 0;
                    }
                    // Example: server time 1000500 and local time 1000000 give an offset of +500.
                    return instance.getServerTime() - System.currentTimeMillis();
                } finally {
                    // The finally block releases the service obtained by getService on every path
                    // after it, including the early return for a null instance.
                    bundleContext.ungetService(serviceReference);
                }
            }
        });
    }

    public static void initUserInfo() {
        MAS.setGetUid(new MASConfig.IGetUid() {
            @Override
            public String getUid() {
                return LogicProxy.getUid2();
            }
        });

        MAS.setGetPhone(new MASConfig.IGetPhone() {
            @Override
            public String getPhone() {
                return LogicProxy.getPhone();
            }
        });

        MAS.setGetCityId(new MASConfig.IGetCityId() {
            @Override
            public int getCityId() {
                return LogicProxy.getNetworkType();
            }
        });

        MAS.setGetChannel(new MASConfig.IGetChannel() {
            @Override
            public String c() {
                // The channel is a fixed string.
                return "dj_unique_channel";
            }
        });

        MAS.setGetUiCid(new MASConfig.IGetUiCid() {
            @Override
            public String a() {
                return LogicProxy.getUid2();
            }
        });

        MAS.setGetDidiDeviceId(new MASConfig.IGetDidiDeviceId() {
            @Override
            public String a() {
                // The device id comes from DeviceUtils.getClientId, called with the application
                // context on each invocation.
                return DeviceUtils.getClientId(DJApplication.getContext());
            }
        });
    }
}
