package com.didi.sdk.app.swarm;

import com.didichuxing.swarm.toolkit.DeviceService;
import com.didichuxing.swarm.toolkit.DistributionService;
import com.didichuxing.swarm.toolkit.LogService;
import com.didichuxing.swarm.toolkit.SecurityService;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * The app's own activator on the swarm: registers the toolkit services that the app provides
 * (device id, channel, logging, security id) for the plug-ins to look up.
 */
public class Activator implements BundleActivator {

    /**
     * Asset paths of the plug-in manifests that the launcher installs after this activator; the
     * app ships none.
     */
    public static final String[] ASSET_BUNDLES = new String[0];

    private final List<ServiceRegistration<?>> registrations = new ArrayList<ServiceRegistration<?>>();

    @Override
    public void start(BundleContext context) throws Exception {
        registrations.add(context.registerService(DeviceService.class, new DeviceServiceImpl(), null));
        registrations.add(context.registerService(DistributionService.class, new DistributionServiceImpl(), null));
        registrations.add(context.registerService(LogService.class, new LogServiceImpl(), null));
        registrations.add(context.registerService(SecurityService.class, new SecurityServiceImpl(), null));
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        for (ServiceRegistration<?> registration : registrations) {
            registration.unregister();
        }
        registrations.clear();
    }
}
