package com.didichuxing.swarm.launcher;

import android.app.Application;

import com.didichuxing.swarm.runtime.Swarm;
import com.didichuxing.swarm.toolkit.ToolkitService;
import com.didichuxing.swarm.toolkit.TraceIdService;

import java.io.IOException;
import java.util.HashMap;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.FrameworkListener;

/**
 * Starts the app's swarm: the framework that its plug-ins and the app share services through.
 * The framework exists from the first call on, so lookups made before the launch find no service
 * instead of failing.
 */
public final class SwarmLauncher {

    private static final SwarmLauncher INSTANCE = new SwarmLauncher();

    private final Swarm framework =
            new Swarm(new HashMap<String, String>(), SwarmLauncher.class.getClassLoader());

    private SwarmLauncher() {
    }

    public static SwarmLauncher getInstance() {
        return INSTANCE;
    }

    /**
     * The framework's system bundle; its context holds the services of the app and its plug-ins.
     */
    public Bundle getBundle() {
        return framework;
    }

    /**
     * Launches the swarm: registers the application and the launcher's own toolkit and trace-id
     * services, starts the app's activator on the framework's context (where it registers its
     * services), installs the plug-ins whose JSON manifests lie at the given asset paths and
     * starts them. The listener then gets STARTED, or ERROR for the activator or a plug-in that
     * fails.
     */
    public void e(Application application, BundleActivator activator, String[] assetBundles,
                  FrameworkListener listener) {
        BundleContext context = framework.getBundleContext();
        context.addFrameworkListener(listener);
        framework.init();
        context.registerService(Application.class, application, null);
        context.registerService(ToolkitService.class, new ToolkitServiceImpl(application, framework), null);
        context.registerService(TraceIdService.class, new TraceIdServiceImpl(framework), null);
        try {
            activator.start(context);
        } catch (Exception e) {
            listener.frameworkEvent(new FrameworkEvent(FrameworkEvent.ERROR, framework, e));
        }
        for (String path : assetBundles) {
            try {
                context.installBundle(path, application.getAssets().open(path));
            } catch (IOException | BundleException e) {
                listener.frameworkEvent(new FrameworkEvent(FrameworkEvent.ERROR, framework, e));
            }
        }
        framework.start();
    }
}
