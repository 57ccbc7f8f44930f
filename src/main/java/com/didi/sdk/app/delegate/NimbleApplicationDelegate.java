/*
 * Starts framework services for the application, then loads incubator modules when the framework
 * reports it has started. onCreate stores the Application in a static field, initializes DRouter,
 * loads native libraries with ReLinker and initializes SecurityUtil and SystemUtil, timing each
 * step through DiDiLaunching. If an AppFrameDataGenerator is found, its store keys are exposed as
 * business ids through ConstantHolder and SwarmLauncher is called with this object; otherwise only
 * an error is logged. On a STARTED event, frameworkEvent runs loadIncubator between the optional
 * LoadModuleListener hooks.
 */
package com.didi.sdk.app.delegate;

import android.app.Application;
import android.os.AsyncTask;

import com.didi.commoninterfacelib.ServiceProviderManager;
import com.didi.drouter.api.DRouter;
import com.didi.sdk.app.swarm.Activator;
import com.didi.sdk.data.DataLoadUtil;
import com.didi.sdk.data.Incubator;
import com.didi.sdk.data.NimbleLoader;
import com.didi.sdk.dependency.ConstantHolder;
import com.didi.sdk.dependency.ConstantListener;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.nation.AppFrameDataGenerator;
import com.didi.sdk.security.SecurityUtil;
import com.didi.sdk.util.ApplicationCompat;
import com.didi.sdk.util.DiDiLaunching;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.swarm.launcher.SwarmLauncher;
import com.getkeepsafe.relinker.ReLinker;
import com.getkeepsafe.relinker.ReLinkerInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.FrameworkListener;

public class NimbleApplicationDelegate extends ApplicationDelegate implements FrameworkListener {

    private static final String CLASS = "NimbleApplicationDelegate";
    private Logger logger = LoggerFactory.getLogger("NimbleApplicationDelegate");

    /**
     * initUtils loads these in this order, before SecurityUtil and SystemUtil are initialized.
     */
    private static final String[] LIB_NAMES = new String[]{
            "conceal",
            "didiwsg",
            "signkey"
    };

    /**
     * Static so that frameworkEvent can reach the Application; it is assigned at the top of
     * onCreate.
     */
    private static Application appContext;

    public static Application getAppContext() {
        return appContext;
    }

    private void initUtils(Application context) {
        ReLinkerInstance reLinkerInstance = ReLinker.log(new ReLinker.Logger() {
            @Override
            public void log(String message) {
                logger.debug("relinker: " + message);
            }
        });
        for (String libName : LIB_NAMES) {
            // recursively() makes ReLinker also load the libraries each one depends on.
            reLinkerInstance.recursively().loadLibrary(context, libName);
        }
        SecurityUtil.init(context);
        SystemUtil.init(context);
    }

    private void loadIncubator(Application context) {
        // Collects the ServiceProvider annotation of each registered Incubator; the alias and
        // priority on that annotation drive loading.
        List<ServiceProvider> listIncubatorProvider = new ArrayList<ServiceProvider>();
        Iterator<Incubator> iterator = ServiceProviderManager.getInstance().getServiceProviders(Incubator.class);
        while (iterator.hasNext()) {
            listIncubatorProvider.add(iterator.next().getClass().getAnnotation(ServiceProvider.class));
        }
        // Sorts by priority, highest first. Collections.sort is stable, so equal priorities keep
        // their discovery order. Example: priorities 0, 10, 5 load as 10, 5, 0.
        Collections.sort(listIncubatorProvider, new Comparator<ServiceProvider>() {
            @Override
            public int compare(ServiceProvider left, ServiceProvider right) {
                if (left.priority() > right.priority()) {
                    return -1;
                } else if (left.priority() < right.priority()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        logger.debug("listIncubatorProvider size:" + listIncubatorProvider.size());
        for (ServiceProvider provider : listIncubatorProvider) {
            logger.debug("init incubator=" + provider.alias() + "  priority:" + provider.priority());
            // A new NimbleLoader loads each alias with the Application.
            NimbleLoader.create().load(provider.alias(), context);
        }
    }

    @Override
    public void frameworkEvent(FrameworkEvent event) {
        switch (event.getType()) {
            case FrameworkEvent.STARTED:
                logger.debug("Swarm framework started");
                // get() may yield no listener; the null checks let incubators still load without
                // the hooks.
                LoadModuleListener loadTrafficModuleListener = ServiceLoader.load(LoadModuleListener.class).get();
                if (null != loadTrafficModuleListener) {
                    loadTrafficModuleListener.beforeLoadModule(getAppContext());
                }
                loadIncubator(getAppContext());
                if (null != loadTrafficModuleListener) {
                    loadTrafficModuleListener.afterLoadModule(getAppContext());
                }
                break;

            case FrameworkEvent.ERROR:
                logger.debug("Swarm framework error");
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Application application) {
        // Assigned first, before any step that can lead to frameworkEvent reading getAppContext().
        appContext = application;
        logger.debug("NimbleApplicationDelegate onCreate");
        AsyncTask.class.toString();
        String currentProcess = ApplicationCompat.getProcessName();
        DiDiLaunching.getInstance().logStart(currentProcess, CLASS, "DRouter");
        DRouter.init(application);
        DiDiLaunching.getInstance().logEnd(currentProcess, CLASS, "DRouter");
        DiDiLaunching.getInstance().logStart(currentProcess, CLASS, "initUtils");
        initUtils(application);
        DiDiLaunching.getInstance().logEnd(currentProcess, CLASS, "initUtils");
        DiDiLaunching.getInstance().logStart(currentProcess, CLASS, "AppFrameDataGenerator");
        final AppFrameDataGenerator frameDataGenerator = DataLoadUtil.loadGenerator(AppFrameDataGenerator.class);
        DiDiLaunching.getInstance().logEnd(currentProcess, CLASS, "AppFrameDataGenerator");
        if (null != frameDataGenerator) {
            logger.info("init app AppFrameDataGenerator");

            // getBusinessIds asks the captured generator for its store keys on every call instead
            // of caching them.
            ConstantHolder.getInstance().setConstantListener(new ConstantListener() {
                @Override
                public String[] getBusinessIds() {
                    return frameDataGenerator.getStoreKeys();
                }
            });
            // Reached only when a generator is present, after the ConstantHolder listener is set.
            DiDiLaunching.getInstance().logStart(currentProcess, CLASS, "SwarmLauncher");
            SwarmLauncher.getInstance()
                    .e(application, new Activator(), Activator.ASSET_BUNDLES, this);
            DiDiLaunching.getInstance().logEnd(currentProcess, CLASS, "SwarmLauncher");
        } else {
            logger.error("init app frame fail,must extends AppFrameDataGenerator class and return value");
        }
    }
}
