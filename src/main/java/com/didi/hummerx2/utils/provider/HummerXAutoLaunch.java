/*
 * Finds AutoLaunchService implementations with java.util.ServiceLoader, drops those named in the
 * exclusion asset, and calls onCreate on the rest. init fixes the order of steps: load the config,
 * load the services, then sort them into a per-group map of annotated services and a list of
 * unannotated ones. It then runs the annotated groups and, after them, the unannotated list.
 * Within each group keyed by AutoLaunchPriority.name, only the services tied at the group's
 * highest priority are created. The two collections are instance fields that are appended to and
 * never cleared, so each call to init adds to them again.
 */
package com.didi.hummerx2.utils.provider;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * 负责管理服务的自动加载
 */
public class HummerXAutoLaunch {

    /**
     * 不需要自动加载的服务的配置文件
     */
    public static final String NOT_AUTO_LAUNCH_CONFIG = "hummerx/not-auto-launch-service.config";

    /**
     * 非优先级处理
     */
    public static final int NO_PRIORITY = -1;

    /**
     * 配置
     */
    public AutoLaunchConfig config;

    /**
     * 自动启动服务列表
     */
    public List<AutoLaunchService> services;


    /**
     * 按照组名方式优先级服务列表，<组名，PriorityAutoLaunchService集合>
     */
    public Map<String, List<PriorityAutoLaunchService>> priorityServices = new HashMap<>();

    /**
     * 无优先级服务列表
     */
    public List<AutoLaunchService> unprioritizedServices = new ArrayList<>();

    /**
     * 分类服务，注册到相关的组中
     *
     * @param context 上下文
     */
    public final void classifyServices(Context context) {
        // A null or empty list returns early and leaves both collections untouched.
        if(services == null || services.size() <= 0) {
            return;
        }
        for (AutoLaunchService service : services) {
            String className = service.getClass().getName();
            // config must already be set, which init does first; excluded services are skipped and
            // are never created.
            if (config.isExcluded(className)) {
                StringBuilder messageBuilder = new StringBuilder();
                messageBuilder.append("not auto launch service name=").append(className);
                continue;
            }
            // The lookup works at run time because AutoLaunchPriority has RUNTIME retention;
            // services without the annotation go to the unprioritized list.
            AutoLaunchPriority priorityLaunch = service.getClass().getAnnotation(AutoLaunchPriority.class);
            if (null == priorityLaunch) {
                unprioritizedServices.add(service);
                continue;
            }
            // The name defaults to "name_default", so every annotated service that omits a name
            // shares one group.
            String name = priorityLaunch.name();
            int priority = priorityLaunch.priority();
            // A group's list is created the first time its name is seen.
            List<PriorityAutoLaunchService> launchs = priorityServices.get(name);
            if (null == launchs) {
                launchs = new ArrayList<>();
                priorityServices.put(name, launchs);
            }
            launchs.add(new PriorityAutoLaunchService(name, priority, service));
        }
    }

    /**
     * 读取所有服务实现类
     *
     * @return 自动加载的实现列表
     */
    public final List<AutoLaunchService> loadServices() {
        List<AutoLaunchService> autoLaunchServices = new ArrayList<>();
        // ServiceLoader creates each provider lazily as the iterator advances, using the thread
        // context class loader; a provider that cannot be loaded throws ServiceConfigurationError
        // out of this method.
        ServiceLoader<AutoLaunchService> autoLaunchServiceServiceLoader = ServiceLoader.load(AutoLaunchService.class);
        Iterator<AutoLaunchService> autoLaunchServiceIterator = autoLaunchServiceServiceLoader.iterator();
        while (autoLaunchServiceIterator.hasNext()) {
            AutoLaunchService autoLaunchService = autoLaunchServiceIterator.next();
            autoLaunchServices.add(autoLaunchService);
        }
        return autoLaunchServices;
    }

    public void init(Context context) {
        // Order matters here: classifyServices reads config and services, and both run methods
        // read the collections that it fills.
        config = AutoLaunchConfig.loadFromAssets(context, NOT_AUTO_LAUNCH_CONFIG);
        services = loadServices();
        classifyServices(context);
        // Every prioritized group runs before any unprioritized service.
        runPriorityServices(context);
        createUnprioritizedServices(context);
    }

    /**
     * 触发自动创建无优先级服务
     *
     * @param context 上下文
     */
    public final void createUnprioritizedServices(Context context) {
        for (AutoLaunchService service : unprioritizedServices) {
            service.onCreate(context);
        }
    }

    /**
     * 触发有优先级服务创建，每组只创建最高优先级的服务
     *
     * @param context 上下文
     */
    public final void runPriorityServices(Context context) {
        // HashMap iteration order is unspecified, so groups run in no fixed order relative to each
        // other.
        Collection<List<PriorityAutoLaunchService>> autoLaunchServices = priorityServices.values();
        for (List<PriorityAutoLaunchService> services : autoLaunchServices) {
            // Sorts each group in place, highest priority first, using
            // PriorityAutoLaunchService.compareTo.
            Collections.sort(services);
            int priorityGroup = NO_PRIORITY;
            int size = services.size();
            for (int i = 0; i < size; i++) {
                PriorityAutoLaunchService hummerAutoLaunch = services.get(i);
                int priority = hummerAutoLaunch.getPriority();
                // Trace with sorted priorities [5, 5, 3]: i=0 sets priorityGroup to 5 and creates
                // the service, i=1 is not below 5 and is created, and i=2 has 3 < 5 and stops the
                // loop.
                if (i > 0 && priority < priorityGroup) {
                    break;
                }
                if (priorityGroup == NO_PRIORITY) {
                    priorityGroup = priority;
                }
                // The boolean returned by onCreate is ignored.
                hummerAutoLaunch.getService().onCreate(context);
            }
        }
    }


}
