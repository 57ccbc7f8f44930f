package com.didi.hummerx.utils.provider;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Loads every AutoLaunchService, drops the ones listed in the config asset, then launches the
 * prioritized groups before the unannotated services.
 */
public class HummerXAutoLaunch {

    public static final int NOT_PRIORITY = -1;

    private static final String NAME_CONFIG = "hummerx/not-auto-launch-service.config";

    private List<AutoLaunchService> autoLaunchServices;

    private AutoLaunchConfig autoLaunchConfig;

    /**
     * Maps a priority group name to its services. A HashMap gives no fixed order between groups.
     */
    private Map<String, List<PriorityAutoLaunchService>> priorityServicesMap = new HashMap<>();

    private List<AutoLaunchService> notPriorityServices = new ArrayList<>();

    /**
     * Splits the loaded services into prioritized groups and a list of unannotated ones. It must
     * run before either start method.
     */
    private void handleAutoLaunchService(Context context) {
        if (autoLaunchServices == null || autoLaunchServices.size() <= 0) {
            return;
        }

        for (AutoLaunchService autoLaunchService : autoLaunchServices) {
            String className = autoLaunchService.getClass().getName();

            // 不允许拉起的服务写在配置文件中
            if (autoLaunchConfig.contains(className)) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("not auto launch service name=").append(className);
                continue;
            }

            // 获取注解
            AutoLaunchPriority declaredAnnotation = autoLaunchService.getClass().getAnnotation(AutoLaunchPriority.class);
            // 非优先级的服务加到未优先级列表中
            if (declaredAnnotation == null) {
                notPriorityServices.add(autoLaunchService);
                continue;
            }

            String priorityName = declaredAnnotation.name();
            int priority = declaredAnnotation.priority();
            // The first service seen for a name creates that name's list.
            List<PriorityAutoLaunchService> list = priorityServicesMap.get(priorityName);
            if (list == null) {
                list = new ArrayList<>();
                priorityServicesMap.put(priorityName, list);
            }
            PriorityAutoLaunchService priorityAutoLaunchService = new PriorityAutoLaunchService(priorityName, priority, autoLaunchService);
            list.add(priorityAutoLaunchService);
        }
    }

    private List<AutoLaunchService> loadService() {
        List<AutoLaunchService> result = new ArrayList<>();
        ServiceLoader<AutoLaunchService> load = ServiceLoader.load(AutoLaunchService.class);
        for (AutoLaunchService autoLaunchService : load) {
            result.add(autoLaunchService);
        }
        return result;
    }

    private void startLaunchNotPriorityService(Context context) {
        for (AutoLaunchService notPriorityService : notPriorityServices) {
            notPriorityService.onCreate(context);
        }
    }

    /**
     * Each group is sorted in descending order. For priorities 3, 3 and 1, both 3s are launched
     * and the 1 is skipped.
     */
    private void startLaunchPriorityService(Context context) {
        for (List<PriorityAutoLaunchService> autoLaunchServiceList : priorityServicesMap.values()) {
            Collections.sort(autoLaunchServiceList);
            // The first service after sorting sets the group's level. Every service after it must
            // match that level to be launched.
            int priority = NOT_PRIORITY;
            for (int index = 0, size = autoLaunchServiceList.size(); index < size; index++) {
                PriorityAutoLaunchService priorityAutoLaunchService = autoLaunchServiceList.get(index);
                int levelEquals = priorityAutoLaunchService.getPriority();
                if (index > 0 && levelEquals < priority) {
                    // 列表按优先级降序排列，后面的服务优先级更低，直接结束
                    break;
                }

                if (priority == NOT_PRIORITY) {
                    priority = priorityAutoLaunchService.getPriority();
                }

                // 统一相同的优先级，启动
                priorityAutoLaunchService.getAutoLaunchService().onCreate(context);
            }
        }
    }

    /**
     * The config is read before loading, so that excluded classes are filtered in
     * handleAutoLaunchService().
     */
    public void onCreate(Context context) {
        autoLaunchConfig = AutoLaunchConfig.create(context, NAME_CONFIG);
        autoLaunchServices = loadService();
        handleAutoLaunchService(context);
        startLaunchPriorityService(context);
        startLaunchNotPriorityService(context);
    }
}
