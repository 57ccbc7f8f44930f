/*
 * Samples process CPU and memory on its own handler thread, hooks into thread dispatchers to
 * receive slow-task and crash events, and turns threshold breaches into anomaly reports. Samples
 * and reports go into a shared buffer and are passed to every registered callback. initialize must
 * run before startMonitoring, because only initialize creates the handler thread and the samplers
 * and registers this object as a dispatcher listener. Config.enabled is checked at most entry
 * points, so switching it off through setEnabled or updateConfig stops sampling, detaches
 * dispatchers and silences reporting. On stop, buildStatistics summarises the buffer and the
 * session counters, and logStatistics writes the summary.
 */
package com.didichuxing.bigdata.dp.locsdk.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.didichuxing.bigdata.dp.locsdk.common.utils.DLocationThreadDispatcherManager;
import com.didichuxing.bigdata.dp.locsdk.common.utils.IThreadDispatcher;
import com.didichuxing.bigdata.dp.locsdk.common.utils.SlowTaskListener;
import com.didichuxing.bigdata.dp.locsdk.common.utils.ThreadDispatcherEventListener;
import com.didichuxing.bigdata.dp.locsdk.common.utils.ThreadDispatcherStats;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 性能监控器
 *
 * 功能：
 * 1. 定时采集CPU和内存使用情况
 * 2. 监控线程调度器性能和慢任务
 * 3. 检测性能问题并记录到缓冲区
 * 4. 支持总开关和细粒度功能开关
 *
 */
public class PerformanceMonitor implements ThreadDispatcherEventListener {

    // 通知回调接口
    public interface MonitorCallback {
        /**
         * Runs on the handler thread after the sample has been buffered. An exception thrown here
         * is caught and logged, so one failing callback does not stop the ones after it.
         */
        void onPerformanceData(PerformanceData data);

        /**
         * Fires for CPU, memory, slow-task and crash reports, after the report is already in the
         * buffer, and only while config.enabled is true.
         */
        void onAnomalyReport(PerformanceData.AnomalyReport report);
    }

    // 单例
    public static volatile PerformanceMonitor instance;

    // 会话标记
    public final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Stays 0 until the first startMonitoring, and buildStatistics reports a run time of 0 in that
     * case. startMonitoring resets all three values, so they cover only the current session.
     */
    public final AtomicLong startTime = new AtomicLong(0);
    public final AtomicLong slowTaskCount = new AtomicLong(0);
    public final AtomicLong crashCount = new AtomicLong(0);

    // 配置
    public Config config = Config.createDefault();

    // 回调管理
    public final CopyOnWriteArrayList<MonitorCallback> callbacks = new CopyOnWriteArrayList<>();

    // 数据缓冲区
    public DataBuffer dataBuffer = DataBuffer.getInstance();

    // 服务组件
    public Handler handler;
    /**
     * handler and handlerThread are created only by initialize with an enabled config. While
     * handler is null, setEnabled and updateConfig skip startMonitoring.
     */
    public HandlerThread handlerThread;
    /**
     * Stays null if its flag was off at initialize. collectPerformanceData checks both the flag
     * and null, so turning the flag on later through updateConfig does not start this sampler.
     */
    public SimpleCpuMonitor cpuMonitor;
    public MemoryMonitor memoryMonitor;
    /**
     * One listener instance is installed on every attached dispatcher, so all slow-task events
     * feed the same slowTaskCount.
     */
    public DispatcherSlowTaskListener slowTaskListener = new DispatcherSlowTaskListener();

    // 线程调度器监控
    public final Map<String, IThreadDispatcher> dispatcherMap = new HashMap<>();

    /**
     * The first check avoids locking once the instance exists. The second check, inside the lock,
     * stops two racing threads from both constructing one.
     */
    public static PerformanceMonitor getInstance() {
        if (instance == null) {
            synchronized (PerformanceMonitor.class) {
                if (instance == null) {
                    instance = new PerformanceMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化（使用默认配置）
     */
    public void initialize(Context context) {
        initialize(context, Config.createDefault());
    }

    /**
     * 初始化（使用指定配置）
     */
    public void initialize(Context context, Config config) {
        // A null config falls back to defaults, whose enabled flag is read from ApolloProxy when
        // the Config is built.
        if (config == null) {
            config = Config.createDefault();
        }
        this.config = config;

        // Returning here creates nothing and registers no listener. A later setEnabled(true) can
        // attach dispatchers but cannot start sampling, because handler stays null.
        if (!this.config.enabled) {
            PerformanceLogger.logDebug("性能监控总开关已关闭，不进行初始化");
            return;
        }

        // 初始化APP工具类
        try {
            // A failure here, including a null context, is only logged, and initialization
            // continues.
            PerformanceApp.initialize(context.getApplicationContext());
        } catch (Exception e) {
            PerformanceLogger.logException("PerformanceApp初始化失败", e);
        }

        // 初始化数据缓冲区
        dataBuffer.setCapacity(this.config.bufferCapacity);

        // 初始化CPU监控
        if (this.config.cpuMonitorEnabled) {
            cpuMonitor = new SimpleCpuMonitor();
        }

        // 初始化内存监控
        if (this.config.memoryMonitorEnabled) {
            memoryMonitor = new MemoryMonitor();
            try {
                // If init throws, memoryMonitor is still kept, so each sample will still try to
                // collect memory through it.
                memoryMonitor.init();
            } catch (Exception e) {
                PerformanceLogger.logException("内存监控初始化失败", e);
            }
        }

        // 初始化HandlerThread
        handlerThread = new HandlerThread("PerformanceMonitor");
        handlerThread.start();
        // The thread must be started before getLooper, or there is no looper to bind the handler
        // to.
        handler = new Handler(handlerThread.getLooper());

        // 注册线程调度器事件监听
        DLocationThreadDispatcherManager manager = DLocationThreadDispatcherManager.INSTANCE;
        // Registers whatever dispatcherMonitorEnabled says, because onDispatcherCreated checks
        // that flag itself on every event.
        manager.addListener(this);

        // 附加现有的线程调度器监控
        if (this.config.dispatcherMonitorEnabled) {
            // Picks up dispatchers that already exist in the manager. Dispatchers created later
            // arrive through onDispatcherCreated.
            attachDispatchers();
        }

        PerformanceLogger.logDebug("性能监控器初始化完成");
    }

    /**
     * 开始监控
     */
    public void startMonitoring() {
        if (!config.enabled) {
            PerformanceLogger.logDebug("性能监控总开关已关闭，不启动监控");
            return;
        }

        // getAndSet returns the previous value, so when callers race only the first one starts a
        // session.
        if (running.getAndSet(true)) {
            PerformanceLogger.logWarn("监控已在运行");
            return;
        }

        // 重置统计
        startTime.set(System.currentTimeMillis());
        // Counters restart for each session, while the data buffer keeps its existing contents.
        slowTaskCount.set(0);
        crashCount.set(0);

        // The first sample is posted one interval later, not at once. With the default 5000 ms it
        // runs about five seconds after start.
        PerformanceLogger.logDebug("开始性能监控");

        // 开始定期采集
        handler.postDelayed(monitorRunnable, config.intervalMs);
    }

    /**
     * 停止监控
     */
    public void stopMonitoring() {
        // Only the call that flips running from true to false does the work, so repeated stops do
        // nothing and statistics are logged at most once per session.
        if (running.getAndSet(false)) {
            PerformanceLogger.logDebug("停止性能监控");
            // handler is null when initialize never ran with an enabled config.
            if (handler != null) {
                // Drops the pending monitorRunnable. A run already in progress sees running false
                // and does not post itself again.
                handler.removeCallbacksAndMessages(null);
            }

            // 在stop阶段生成统计并上报日志
            if (config.statsOnStop && config.enabled) {
                // Also needs enabled to still be true. When called from setEnabled(false) or
                // updateConfig, the flag is already false, so no statistics are logged on those
                // paths.
                try {
                    logStatistics(buildStatistics());
                } catch (Exception e) {
                    PerformanceLogger.logException("生成性能统计失败", e);
                }
            }
        }
    }

    /**
     * 手动触发一次性能统计分析（可用于需要时打印总结）
     */
    public void generateStatistics() {
        // Works whether or not a session is running. If monitoring never started, runTimeMs comes
        // out as 0.
        if (!config.enabled) {
            PerformanceLogger.logInfo("性能监控总开关已关闭，无法生成统计");
            return;
        }
        try {
            logStatistics(buildStatistics());
        } catch (Exception e) {
            PerformanceLogger.logException("手动触发统计分析失败", e);
        }
    }

    /**
     * 添加回调
     */
    public void addCallback(MonitorCallback callback) {
        // The contains check prevents registering the same callback twice. CopyOnWriteArrayList
        // lets notifications iterate a snapshot while callbacks are added or removed.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * 移除回调
     */
    public void removeCallback(MonitorCallback callback) {
        // Removing null or a callback that was never added simply changes nothing.
        callbacks.remove(callback);
    }

    /**
     * 更新配置
     */
    public void updateConfig(Config newConfig) {
        // A null config is ignored and the current config stays in place.
        if (newConfig == null) {
            return;
        }

        // Read before the swap so that a change of the master switch can be detected.
        boolean wasEnabled = this.config.enabled;
        this.config = newConfig;

        // 更新缓冲区容量
        dataBuffer.setCapacity(newConfig.bufferCapacity);

        // 处理总开关变化
        if (wasEnabled != newConfig.enabled) {
            // stopMonitoring now sees the new, disabled config, so no stop statistics are logged
            // before dispatchers are detached.
            if (wasEnabled && !newConfig.enabled) {
                PerformanceLogger.logDebug("关闭性能监控总开关");
                stopMonitoring();
                clearDispatchers();
            } else if (!wasEnabled && newConfig.enabled) {
                PerformanceLogger.logDebug("开启性能监控总开关");
                // This restart only proceeds if running is still false and initialize created the
                // handler.
                if (!running.get() && handler != null) {
                    startMonitoring();
                }
                // Runs even when the handler is missing, so dispatcher events can be enabled
                // without sampling.
                attachDispatchers();
            }
        } else {
            // 更新线程调度器慢任务阈值
            if (newConfig.enabled && newConfig.dispatcherMonitorEnabled) {
                // When the master switch is unchanged, only the slow threshold is pushed to
                // attached dispatchers. intervalMs and the CPU and memory thresholds take effect
                // on their own, because each sample re-reads config.
                synchronized (dispatcherMap) {
                    for (Map.Entry<String, IThreadDispatcher> entry : dispatcherMap.entrySet()) {
                        IThreadDispatcher dispatcher = entry.getValue();
                        if (dispatcher != null) {
                            // config already refers to newConfig at this point.
                            dispatcher.setSlowThreshold(config.slowTaskThresholdMs);
                        }
                    }
                }
            }
        }

        PerformanceLogger.logDebug("监控配置已更新");
    }

    // ThreadDispatcherEventListener 接口实现
    @Override
    public void onDispatcherCreated(String name, IThreadDispatcher dispatcher) {
        // Ignored when either switch is off, so dispatchers created during that time are attached
        // only by a later attachDispatchers call.
        if (!config.enabled || !config.dispatcherMonitorEnabled) {
            return;
        }

        PerformanceLogger.logDebug("检测到新线程调度器创建: " + name);

        // Locked because dispatcher events and attach or clear calls may come from different
        // threads. For a name that is already present, the first instance is kept and the new one
        // is left unconfigured.
        synchronized (dispatcherMap) {
            if (!dispatcherMap.containsKey(name)) {
                dispatcher.setSlowThreshold(config.slowTaskThresholdMs);
                dispatcher.setSlowTaskListener(slowTaskListener);
                dispatcherMap.put(name, dispatcher);
                PerformanceLogger.logDebug("已监控新线程调度器: " + name);
            }
        }
    }

    @Override
    public void onDispatcherRemoved(String name) {
        // Runs whatever the switches say, so a removed dispatcher is always dropped from the map
        // and detached.
        PerformanceLogger.logDebug("线程调度器被移除: " + name);

        synchronized (dispatcherMap) {
            IThreadDispatcher dispatcher = dispatcherMap.remove(name);
            if (dispatcher != null) {
                // Detaching the listener stops slow-task events for this dispatcher from reaching
                // the shared counter.
                dispatcher.setSlowTaskListener(null);
                PerformanceLogger.logDebug("已移除线程调度器监控: " + name);
            }
        }
    }

    @Override
    public void onThreadCrash(String dispatcherName, Thread thread, Throwable throwable) {
        if (!config.enabled || !config.crashMonitorEnabled) {
            return;
        }

        // Counted before the report is built, so a crash is counted even if a later step throws.
        crashCount.incrementAndGet();

        PerformanceLogger.logException("线程调度器异常崩溃: " + dispatcherName, throwable);

        PerformanceData.AnomalyReport report = new PerformanceData.AnomalyReport(
                PerformanceData.AnomalyType.METHOD_SLOW,
                String.format("线程崩溃: %s - %s", dispatcherName, throwable.getMessage()));
        report.getExtraData().put("thread", dispatcherName);
        // Uses thread.getId and getName, so a null thread would throw here before any report is
        // buffered.
        report.getExtraData().put("thread_id", thread.getId());
        report.getExtraData().put("thread_name", thread.getName());
        report.getExtraData().put("exception_type", throwable.getClass().getName());
        report.getExtraData().put("exception_message", throwable.getMessage());

        // 获取堆栈信息
        List<String> stackTrace = new ArrayList<>();
        StackTraceElement[] elements = throwable.getStackTrace();
        // Copies at most 20 frames when detailedStackTrace is set, otherwise 5. A 12-frame trace
        // gives 12 entries in the first case and 5 in the second.
        for (int i = 0, appendNumber = config.detailedStackTrace ? 20 : 5, n = Math.min(elements.length,
                appendNumber); i < n; i++) {
            stackTrace.add(elements[i].toString());
        }
        report.getExtraData().put("stack_trace", stackTrace);

        reportAnomaly(report);
    }

    // 慢任务监听器
    public class DispatcherSlowTaskListener implements SlowTaskListener {
        /**
         * Private, so only the outer class can create it, through the slowTaskListener field.
         */
        private DispatcherSlowTaskListener() {
        }

        @Override
        public void onSlowTask(
                String threadName, // 线程名称
                long costTimeMs, // 任务耗时（毫秒）
                long threshold, // 慢任务阈值（毫秒）
                String taskName, // 任务描述
                List<String> stackTrace // 堆栈信息
        ) {
            // Reads the outer instance's current config on each event, so switching the master
            // flag off silences reports even before listeners are detached.
            if (!config.enabled) {
                return;
            }

            // Counted before reporting, so slowTaskCount keeps rising even while reportAnomaly is
            // returning early.
            slowTaskCount.incrementAndGet();
            PerformanceData.AnomalyReport report = new PerformanceData.AnomalyReport(
                    PerformanceData.AnomalyType.METHOD_SLOW,
                    String.format("线程任务执行过慢: %s - %dms", threadName, costTimeMs)
            );
            report.getExtraData().put("thread", threadName);
            report.getExtraData().put("cost", costTimeMs);
            report.getExtraData().put("threshold", threshold);
            report.getExtraData().put("task", taskName);
            report.getExtraData().put("stack_trace", stackTrace);

            reportAnomaly(report);
        }
    }

    /**
     * 附加线程调度器监控
     */
    public final void attachDispatchers() {
        // An exception from the manager or a dispatcher ends the loop and is logged, so entries
        // after the failing one stay unattached.
        try {
            for (Map.Entry<String, IThreadDispatcher> entry : DLocationThreadDispatcherManager
                    .INSTANCE
                    .getAllDispatchers()
                    .entrySet()) {
                String name = entry.getKey();
                IThreadDispatcher dispatcher = entry.getValue();

                if (dispatcher != null) {
                    // The lock is taken per entry, so concurrent onDispatcherCreated calls are not
                    // blocked for the whole loop.
                    synchronized (dispatcherMap) {
                        if (!dispatcherMap.containsKey(name)) {
                            // Threshold and listener are set only when a name is first seen.
                            // Dispatchers already attached keep their threshold until
                            // updateConfig's same-switch branch refreshes them.
                            dispatcher.setSlowThreshold(config.slowTaskThresholdMs);
                            dispatcher.setSlowTaskListener(slowTaskListener);
                            dispatcherMap.put(name, dispatcher);
                            PerformanceLogger.logDebug("已监控线程调度器: " + name);
                        }
                    }
                }
            }
        } catch (Exception e) {
            PerformanceLogger.logException("设置线程调度器监控失败", e);
        }
    }

    /**
     * 清理线程调度器监控
     */
    public final void clearDispatchers() {
        synchronized (dispatcherMap) {
            for (Map.Entry<String, IThreadDispatcher> entry : dispatcherMap.entrySet()) {
                IThreadDispatcher dispatcher = entry.getValue();
                if (dispatcher != null) {
                    // Detaches each dispatcher before the map is emptied. Without this, slow-task
                    // events would still reach the shared listener.
                    dispatcher.setSlowTaskListener(null);
                }
            }
            dispatcherMap.clear();
        }
    }

    /**
     * 监控执行的Runnable
     */
    public final Runnable monitorRunnable = new Runnable() {
        // Posts itself again after each run, reading intervalMs fresh every time, so a changed
        // interval applies from the next post.
        @Override
        public void run() {
            // A run that was already queued and fires after a stop or disable returns without
            // sampling or rescheduling.
            if (!running.get() || !config.enabled) {
                return;
            }

            try {
                collectPerformanceData();
            } catch (Exception e) {
                PerformanceLogger.logException("采集性能数据异常", e);
            } finally {
                // 继续下次采集
                if (running.get() && config.enabled) {
                    // Rescheduling in finally keeps the loop alive when collection throws. The
                    // re-check ends the loop if a stop happened during collection.
                    handler.postDelayed(this, config.intervalMs);
                }
            }
        }
    };

    /**
     * 采集性能数据
     */
    public final void collectPerformanceData() {
        if (!config.enabled) {
            return;
        }

        // Wall-clock time, unlike the CPU sampler, which measures intervals with elapsedRealtime.
        long timestamp = System.currentTimeMillis();
        PerformanceData data = new PerformanceData(timestamp);

        // 采集CPU数据
        if (config.cpuMonitorEnabled && cpuMonitor != null) {
            try {
                // The first call only records a baseline and returns 0, and buildStatistics leaves
                // such zero samples out.
                float cpuUsage = cpuMonitor.calculateCpuUsage();
                data.setCpuUsage(cpuUsage);

                // 检查CPU异常
                if (cpuUsage > config.cpuThreshold) {
                    PerformanceData.AnomalyReport report = new PerformanceData.AnomalyReport(
                            PerformanceData.AnomalyType.CPU_HIGH,
                            String.format("CPU使用率过高: %.1f%%", cpuUsage));
                    report.getExtraData().put("cpu_usage", cpuUsage);
                    report.getExtraData().put("threshold", config.cpuThreshold);
                    report.getExtraData().put("timestamp", timestamp);
                    reportAnomaly(report);
                }
            } catch (Exception e) {
                PerformanceLogger.logException("CPU监控异常", e);
            }
        }

        // 采集内存数据
        if (config.memoryMonitorEnabled && memoryMonitor != null) {
            try {
                MemoryMonitor.MemoryInfo memoryInfo = memoryMonitor.collectMemoryInfo();
                data.setMemoryInfo(memoryInfo);

                // 检查内存异常
                if (memoryInfo.getUsedMB() > config.memoryThreshold) {
                    PerformanceData.AnomalyReport report = new PerformanceData.AnomalyReport(
                            PerformanceData.AnomalyType.MEMORY_HIGH,
                            String.format("内存使用过高: %dMB", memoryInfo.getUsedMB()));
                    report.getExtraData().put("memory_used", memoryInfo.getUsedMB());
                    report.getExtraData().put("memory_total", memoryInfo.getTotalMB());
                    report.getExtraData().put("threshold", config.memoryThreshold);
                    reportAnomaly(report);
                }

                // 检查低内存
                if (memoryInfo.isLowMemory()) {
                    PerformanceData.AnomalyReport report = new PerformanceData.AnomalyReport(
                            PerformanceData.AnomalyType.LOW_MEMORY,
                            "系统内存不足");
                    report.getExtraData().put("available_memory", memoryInfo.getFreeMB());
                    report.getExtraData().put("low_memory_threshold", memoryInfo.getThresholdMB());
                    reportAnomaly(report);
                }
            } catch (Exception e) {
                // A failure here or in the CPU block only leaves those fields unset. The sample is
                // still buffered and passed to callbacks.
                PerformanceLogger.logException("内存监控异常", e);
            }
        }

        // 添加到缓冲区
        dataBuffer.addPerformanceData(data);

        // 通知回调
        notifyPerformanceData(data);
    }

    /**
     * 报告异常
     */
    public final void reportAnomaly(PerformanceData.AnomalyReport report) {
        if (!config.enabled) {
            return;
        }

        // Buffered before the callbacks run, so a callback that reads the buffer already sees this
        // report.
        dataBuffer.addAnomalyReport(report);
        notifyAnomalyReport(report);

        PerformanceLogger.logWarn("性能问题: " + report.getMessage());
    }

    /**
     * 通知性能数据回调
     */
    public final void notifyPerformanceData(PerformanceData data) {
        if (!config.enabled) {
            return;
        }

        // Iterates a snapshot of the list, so a callback may add or remove callbacks during this
        // loop.
        for (MonitorCallback callback : callbacks) {
            try {
                callback.onPerformanceData(data);
            } catch (Exception e) {
                PerformanceLogger.logException("通知数据回调失败", e);
            }
        }
    }

    /**
     * 通知异常报告回调
     */
    public final void notifyAnomalyReport(PerformanceData.AnomalyReport report) {
        if (!config.enabled) {
            return;
        }

        for (MonitorCallback callback : callbacks) {
            try {
                callback.onAnomalyReport(report);
            } catch (Exception e) {
                PerformanceLogger.logException("通知问题回调失败", e);
            }
        }
    }

    /**
     * 获取最近的性能数据（用于外部访问）
     */
    public List<PerformanceData> getRecentPerformanceData(int count) {
        return dataBuffer.getRecentPerformanceData(count);
    }

    /**
     * 获取缓冲区性能统计（供外部获取）
     */
    public PerformanceData.PerformanceStats getPerformanceStats() {
        return dataBuffer.getPerformanceStats();
    }

    /**
     * 打印线程调度器统计信息
     */
    public void printThreadDispatcherStats() {
        if (!config.enabled) {
            PerformanceLogger.logInfo("性能监控总开关已关闭，无法打印统计信息");
            return;
        }

        // Reads from the manager, not from dispatcherMap, so dispatchers that were never attached
        // are listed too.
        Map<String, ThreadDispatcherStats> allStats = getDispatcherStats();

        PerformanceLogger.logInfo("===== 线程调度器统计信息 =====");

        for (Map.Entry<String, ThreadDispatcherStats> statsEntry : allStats.entrySet()) {
            String name = statsEntry.getKey();
            ThreadDispatcherStats stats = statsEntry.getValue();

            String statsInfo = String.format(
                    "%s: 总任务=%d, 平均耗时=%.2fms, 最大耗时=%dms, 最小耗时=%dms, 慢任务=%d",
                    name,
                    stats.component2(),
                    stats.component7(),
                    stats.component4(),
                    stats.component5(),
                    stats.component6());

            PerformanceLogger.logInfo(statsInfo);
        }

        PerformanceLogger.logInfo("===== 统计信息结束 =====");
    }

    /**
     * 获取线程调度器统计信息（供外部获取）
     */
    public Map<String, ThreadDispatcherStats> getDispatcherStats() {
        Map<String, ThreadDispatcherStats> allStats = new HashMap<>();

        try {
            for (Map.Entry<String, IThreadDispatcher> entry : DLocationThreadDispatcherManager
                    .INSTANCE
                    .getAllDispatchers()
                    .entrySet()) {
                String name = entry.getKey();
                IThreadDispatcher dispatcher = entry.getValue();
                // Null dispatchers are skipped.
                if (dispatcher != null) {
                    ThreadDispatcherStats stats = dispatcher.getStats();
                    allStats.put(name, stats);
                }
            }
        } catch (Exception e) {
            // On failure, the entries gathered before the exception are still returned.
            PerformanceLogger.logException("获取线程调度器统计失败", e);
        }

        return allStats;
    }

    /**
     * 获取配置
     */
    public Config getConfig() {
        return config;
    }

    /**
     * 是否开启监控
     */
    public boolean isEnabled() {
        return config.enabled;
    }

    /**
     * 是否正在运行
     */
    public boolean isRunning() {
        // Needs both flags, because setEnabled can turn enabled off while running is still being
        // changed.
        return running.get() && config.enabled;
    }

    /**
     * 获取线程调度器数量
     */
    public int getDispatcherCount() {
        // Locked for the same reason as every other dispatcherMap access.
        synchronized (dispatcherMap) {
            return dispatcherMap.size();
        }
    }

    /**
     * 设置总开关
     */
    public void setEnabled(boolean enabled) {
        // Changes the shared Config in place. Setting the same value again does nothing.
        boolean wasEnabled = config.enabled;
        config.enabled = enabled;

        if (wasEnabled && !enabled) {
            // 关闭监控
            PerformanceLogger.logDebug("关闭性能监控总开关");
            // enabled is already false, so stopMonitoring skips the stop statistics.
            stopMonitoring();
            clearDispatchers();
        } else if (!wasEnabled && enabled) {
            // 开启监控
            PerformanceLogger.logDebug("开启性能监控总开关");
            // Starts only if initialize created a handler. Otherwise only dispatcher monitoring
            // comes back.
            if (!running.get() && handler != null) {
                startMonitoring();
            }
            attachDispatchers();
        }
    }

    /**
     * 获取慢任务最多的线程调度器
     */
    public String findSlowestDispatcher() {
        // Returns null when no entry's component6 is above 0, for example when there are no
        // dispatchers. On ties, the first entry in HashMap order wins.
        String slowestName = null;
        long maxCostTime = 0;

        for (Map.Entry<String, ThreadDispatcherStats> entry : getDispatcherStats().entrySet()) {
            ThreadDispatcherStats stats = entry.getValue();
            if (stats.component6() > maxCostTime) {
                maxCostTime = stats.component6();
                slowestName = entry.getKey();
            }
        }

        return slowestName;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Stopping first lets the final statistics be built while the buffer is still filled,
        // before clearAll empties it.
        stopMonitoring();

        if (handlerThread != null && handlerThread.isAlive()) {
            // quitSafely lets messages that are already due finish and drops the delayed ones.
            handlerThread.quitSafely();
        }

        callbacks.clear();
        dataBuffer.clearAll();
        clearDispatchers();

        // Unregistering last means no new dispatcher is attached after the map has been cleared.
        DLocationThreadDispatcherManager.INSTANCE.removeListener(this);

        PerformanceLogger.logDebug("性能监控器已释放");
    }

    /**
     * 构建统计分析结果
     */
    public final PerformanceStatistics buildStatistics() {
        PerformanceStatistics stats = new PerformanceStatistics();
        long now = System.currentTimeMillis();
        long start = startTime.get();
        stats.startTime = start;
        stats.endTime = now;
        // A start time of 0 means no session ever started, so the run time is reported as 0
        // instead of the current epoch time.
        stats.runTimeMs = start > 0 ? (now - start) : 0;

        // Summarises whatever the buffer holds now, while the counters below cover only the
        // current session.
        List<PerformanceData> data = dataBuffer.getPerformanceData();
        stats.sampleCount = data.size();

        // CPU/内存统计
        float cpuSum = 0;
        float cpuMax = 0;
        float cpuMin = Float.MAX_VALUE;
        int cpuCount = 0;

        float memSum = 0;
        float memMax = 0;
        float memMin = Float.MAX_VALUE;
        int memCount = 0;

        for (PerformanceData pd : data) {
            float cpu = pd.getCpuUsage();
            // Zero readings, including each sampler's baseline call, are left out. Samples of 0,
            // 20 and 40 give an average of 30, a minimum of 20 and a maximum of 40.
            if (cpu > 0) {
                cpuSum += cpu;
                cpuMax = Math.max(cpuMax, cpu);
                cpuMin = Math.min(cpuMin, cpu);
                cpuCount++;
            }

            MemoryMonitor.MemoryInfo mem = pd.getMemoryInfo();
            // Uses getTotalUsedMB, while the alert threshold in collectPerformanceData uses
            // getUsedMB.
            if (mem != null && mem.getTotalUsedMB() > 0) {
                float totalUsed = mem.getTotalUsedMB();
                memSum += totalUsed;
                memMax = Math.max(memMax, totalUsed);
                memMin = Math.min(memMin, totalUsed);
                memCount++;
            }
        }

        stats.cpuAvg = cpuCount > 0 ? (cpuSum / cpuCount) : 0;
        stats.cpuMax = cpuMax;
        // A minimum still at Float.MAX_VALUE means no sample counted, and it is reported as 0.
        stats.cpuMin = (cpuMin == Float.MAX_VALUE) ? 0 : cpuMin;
        stats.memAvg = memCount > 0 ? (memSum / memCount) : 0;
        stats.memMax = memMax;
        stats.memMin = (memMin == Float.MAX_VALUE) ? 0 : memMin;

        // 异常和慢任务统计
        stats.anomalyCount = dataBuffer.getAnomalyReports().size();
        stats.slowTaskCount = slowTaskCount.intValue();
        stats.crashCount = crashCount.intValue();
        // All dispatchers known to the manager, while the next line counts only the attached ones.
        stats.dispatcherCount = getDispatcherStats().size(); // 统计信息中的调度器数量
        stats.monitoredDispatcherCount = getDispatcherCount(); // 已监控数量

        return stats;
    }

    /**
     * Computes process CPU percentage from the change in CPU time divided by the change in elapsed
     * real time between calls. Its last-reading fields are not synchronized and here are updated
     * only from monitorRunnable.
     */
    public static class SimpleCpuMonitor {
        public long lastCpuTime = 0;
        public long lastRealTime = 0;

        private SimpleCpuMonitor() {
        }

        public float calculateCpuUsage() {
            long currentRealTime = SystemClock.elapsedRealtime();
            long currentCpuTime = getCpuTime();

            // A last CPU time of 0 means there is no baseline yet. The same happens if getCpuTime
            // failed and returned 0.
            if (lastCpuTime == 0) {
                lastCpuTime = currentCpuTime;
                lastRealTime = currentRealTime;
                return 0;
            }

            long cpuDelta = currentCpuTime - lastCpuTime;
            long timeDelta = currentRealTime - lastRealTime;

            // Avoids dividing by zero when two calls fall within the same millisecond. The
            // baseline is still advanced.
            if (timeDelta <= 0) {
                // 记录最新指标
                lastCpuTime = currentCpuTime;
                lastRealTime = currentRealTime;
                return 0;
            }

            // 记录最新指标
            lastCpuTime = currentCpuTime;
            lastRealTime = currentRealTime;

            // CPU使用率 = (CPU时间增量 / 实际时间增量) * 100
            float cpuUsage = (cpuDelta / (float) timeDelta) * 100;
            // Both values are in milliseconds: 1200 ms of CPU over 5000 ms is 24%. Several threads
            // can use more CPU time than wall time passes, for example 7000 over 5000, which gives
            // 140 and is clamped to 100.
            cpuUsage = Math.max(0, Math.min(cpuUsage, 100));
            return cpuUsage;
        }

        public final long getCpuTime() {
            try {
                // Returns CPU time consumed by the whole process, in milliseconds.
                return android.os.Process.getElapsedCpuTime();
            } catch (Exception e) {
                PerformanceLogger.logException("获取CPU时间失败", e);
                return 0;
            }
        }
    }

    /**
     * 监控配置
     */
    public static class Config {
        /** 总开关：控制采集/事件/输出/日志 */
        public boolean enabled = ApolloProxy.isPerformanceMonitorEnabled();
        /** 采样间隔（毫秒） */
        public long intervalMs = 5000;
        /** CPU阈值（%）超过即告警 */
        public float cpuThreshold = 80.0f;
        /** 内存阈值（MB）超过即告警 */
        public long memoryThreshold = 300;
        /** 慢任务阈值（毫秒） */
        public long slowTaskThresholdMs = 100;
        /** 缓冲区容量，默认50 */
        public int bufferCapacity = 50;
        /** 是否采集CPU */
        public boolean cpuMonitorEnabled = true;
        /** 是否采集内存 */
        public boolean memoryMonitorEnabled = true;
        /** 是否监控线程调度器 */
        public boolean dispatcherMonitorEnabled = true;
        /** 是否获取详细堆栈信息 */
        public boolean detailedStackTrace = true;
        /** 是否监控线程调度器异常崩溃 */
        public boolean crashMonitorEnabled = true;
        /** 是否在停止监控时自动生成统计并上报日志 */
        public boolean statsOnStop = true;

        /**
         * Each call builds a new instance, so the enabled default is re-read from ApolloProxy
         * every time.
         */
        public static Config createDefault() {
            return new Config();
        }
    }

    /**
     * 性能统计分析结果
     */
    public static class PerformanceStatistics {
        // 运行时间统计
        public long startTime; // 监控开始时间
        public long endTime; // 监控结束时间
        public long runTimeMs; // 运行时长（毫秒）

        // CPU使用率统计
        public int sampleCount; // 采样次数
        public float cpuAvg; // CPU平均使用率 (%)
        public float cpuMax; // CPU最大使用率 (%)
        public float cpuMin; // CPU最小使用率 (%)

        // 内存使用统计
        public float memAvg; // 内存平均使用 (MB)
        public float memMax; // 内存最大使用 (MB)
        public float memMin; // 内存最小使用 (MB)

        // 异常和事件统计
        public int anomalyCount; // 异常报告数量
        public int slowTaskCount; // 慢任务数量
        public int crashCount; // 崩溃数量
        public int dispatcherCount; // 线程调度器数量（统计信息）
        public int monitoredDispatcherCount; // 当前监控的线程调度器数量

        @Override
        public String toString() {
            // The summary leaves out the start and end times, both minimums and
            // monitoredDispatcherCount.
            return String.format(
                    "性能统计[运行时长=%dms, 采样次数=%d, CPU平均=%.1f%%, CPU最大=%.1f%%, 内存平均=%.1fMB, 内存最大=%.1fMB, 异常数=%d, 慢任务=%d, 崩溃=%d, 线程数=%d]",
                    runTimeMs,
                    sampleCount,
                    cpuAvg,
                    cpuMax,
                    memAvg,
                    memMax,
                    anomalyCount,
                    slowTaskCount,
                    crashCount,
                    dispatcherCount
            );
        }
    }

    /**
     * 反射调用 LogHelper 提供的日志接口，强制写入把脉日志
     */
    public final void logToBamai(String message) {
        // Any failure, such as a missing class, field or method or an exception thrown by the
        // target, ends in the local info log below.
        try {
            // 获取 LogHelper 单例（Kotlin object 在 Java 侧以 INSTANCE 暴露）
            Class<?> helperClz =
                    Class.forName("com.didichuxing.bigdata.dp.locsdk.LogHelper");
            // INSTANCE is a static field, so it is read with a null receiver.
            Object helper =
                    helperClz.getField("INSTANCE").get(null);

            // 调用 forceLogBamai(String msg)
            Method m =
                    helperClz.getMethod("forceLogBamai", String.class);
            // The message is passed unchanged to the reflected single-String method.
            m.invoke(helper, message);
        } catch (Exception ignore) {
            PerformanceLogger.logInfo("[FusionLocationProvider] 性能统计: " + message);
        }
    }

    public final void logStatistics(PerformanceStatistics stats) {
        try {
            // On the fallback path the summary is written locally twice: once by logToBamai and
            // once by the next line.
            logToBamai("[PerformanceMonitor] stop => 性能统计分析结果: " + stats.toString());
            PerformanceLogger.logInfo("已记录性能统计到把脉日志: " + stats.toString());
        } catch (Exception e) {
            PerformanceLogger.logException("记录把脉日志失败", e);
        }
    }
}
