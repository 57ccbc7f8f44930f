/*
 * Keeps one process-wide pair of bounded FIFO queues, one for performance samples and one for
 * anomaly reports, guarded by a read/write lock. Writers (add, clear and setCapacity) take the
 * write lock, drop the oldest entries beyond capacity and null cachedStats. Readers take the read
 * lock and return copied or filtered lists. getPerformanceStats reuses computed statistics for up
 * to five seconds unless a write has cleared them. clearOlderThan assumes entries were added in
 * timestamp order.
 */
package com.didichuxing.bigdata.dp.locsdk.monitor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 数据缓冲区
 * 
 * 用于存储性能数据和异常报告，支持：
 * - 性能数据的添加和查询
 * - 异常报告的管理和查询
 * - 按时间范围查询数据
 * - 数据清理和导出
 * - 缓存机制优化统计计算
 */
public class DataBuffer {
    
    /**
     * 默认缓冲区大小
     */
    public static final int DEFAULT_CAPACITY = 100;
    
    /**
     * 统计缓存时间（毫秒）
     */
    public static final long STATS_CACHE_MS = 5 * 1000;
    
    /**
     * 当前缓冲区大小
     */
    public int capacity = DEFAULT_CAPACITY;
    
    /**
     * 读写锁，用于线程安全的并发访问
     */
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * The lock is reentrant, so exportAsString and getPerformanceStats can hold the read lock and
     * still call getters that lock it again.
     */
    public final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
    public final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
    
    /**
     * 性能数据存储
     */
    public final ArrayDeque<PerformanceData> performanceData = new ArrayDeque<>();
    
    /**
     * 异常报告存储
     */
    public final ArrayDeque<PerformanceData.AnomalyReport> anomalyReports = new ArrayDeque<>();
    
    /**
     * 统计缓存
     */
    public PerformanceData.PerformanceStats cachedStats = null;
    
    /**
     * 统计缓存时间戳
     */
    public long statsTimestamp = 0;

    /**
     * 单例实例
     */
    public static volatile DataBuffer instance;


    /**
     * 获取单例实例
     * 
     * @return DataBuffer实例
     */
    public static DataBuffer getInstance() {
        // Double-checked lazy init; the volatile field lets the unsynchronized first check see a
        // fully constructed buffer.
        if (instance == null) {
            synchronized (DataBuffer.class) {
                if (instance == null) {
                    instance = new DataBuffer();
                }
            }
        }
        return instance;
    }
    
    /**
     * 构造函数
     */
    public DataBuffer() {
        // Capacity is always DEFAULT_CAPACITY here; only setCapacity changes it.
        PerformanceLogger.logDebug("DataBuffer初始化完成，缓冲区大小: " + capacity);
    }
    
    /**
     * 添加异常报告
     * 
     * @param report 异常报告
     */
    public void addAnomalyReport(PerformanceData.AnomalyReport report) {
        if (report == null) {
            PerformanceLogger.logWarn("尝试添加空的异常报告");
            return;
        }
        
        writeLock.lock();
        try {
            // 如果缓冲区已满，移除最旧的异常报告
            if (anomalyReports.size() >= capacity) {
                anomalyReports.removeFirst();
            }
            
            // 添加新的异常报告
            anomalyReports.addLast(report);
            
            // 清除统计缓存，因为数据已更新
            cachedStats = null;
            
        } finally {
            writeLock.unlock();
        }
    }
    
    /**
     * 添加性能数据
     * 
     * @param data 性能数据
     */
    public void addPerformanceData(PerformanceData data) {
        if (data == null) {
            PerformanceLogger.logWarn("尝试添加空的性能数据");
            return;
        }
        
        writeLock.lock();
        try {
            // 如果缓冲区已满，移除最旧的数据
            if (performanceData.size() >= capacity) {
                performanceData.removeFirst();
            }
            
            // 添加新的数据
            performanceData.addLast(data);
            
            // 清除统计缓存，因为数据已更新
            cachedStats = null;
            
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * 计算性能统计信息
     * 
     * @param dataList 性能数据列表
     * @return 性能统计信息
     */
    public final PerformanceData.PerformanceStats computeStats(List<PerformanceData> dataList) {
        // A null or empty list yields a default stats object and skips all the work below.
        if (dataList == null || dataList.isEmpty()) {
            return new PerformanceData.PerformanceStats();
        }
        
        // CPU数据统计
        float totalCpu = 0.0f;
        // Max starts at 0, so negative readings never raise it; min starts at Float.MAX_VALUE so
        // the first sample always lowers it.
        float maxCpu = 0.0f;
        float minCpu = Float.MAX_VALUE;
        
        // 有效的内存数据（内存使用量大于0）
        int validMemCount = 0;  // 有效内存数据点数
        float totalMem = 0.0f;  // 所有有效内存使用率的总和
        float maxMem = 0.0f;    // 有效内存使用率的最大值
        float minMem = Float.MAX_VALUE;  // 有效内存使用率的最小值
        
        //遍历所有性能数据，统计CPU和内存使用率
        for (PerformanceData data : dataList) {
            float cpu = data.getCpuUsage();
            totalCpu += cpu;
            maxCpu = Math.max(maxCpu, cpu);
            minCpu = Math.min(minCpu, cpu);
  
            MemoryMonitor.MemoryInfo memInfo = data.getMemoryInfo();
            // Memory counts only samples with usage above 0, while CPU counts every sample.
            // Example: memory 40, 0, 60 gives an average of 100 / 2 = 50, but three samples for
            // CPU.
            if (memInfo != null && memInfo.getMemoryUsage() > 0) {
                float memUsage = memInfo.getMemoryUsage();
                totalMem += memUsage;
                maxMem = Math.max(maxMem, memUsage);
                minMem = Math.min(minMem, memUsage);
                validMemCount++;
            }
        }
        
        // 构建统计结果
        PerformanceData.PerformanceStats stats = new PerformanceData.PerformanceStats();
        stats.setTotalSamples(dataList.size());
        stats.setAvgCpuUsage(dataList.isEmpty() ? 0 : totalCpu / dataList.size());
        stats.setMaxCpuUsage(maxCpu);
        stats.setMinCpuUsage(minCpu == Float.MAX_VALUE ? 0 : minCpu);
        stats.setAvgMemoryUsage(validMemCount > 0 ? totalMem / validMemCount : 0);
        stats.setMaxMemoryUsage(maxMem);
        // If no sample had memory above 0, the minimum is still MAX_VALUE and is reported as 0.
        stats.setMinMemoryUsage(minMem == Float.MAX_VALUE ? 0 : minMem);
        // The current size of the whole anomaly queue, independent of which samples were passed
        // in.
        stats.setAnomalyCount(anomalyReports.size());
        
        return stats;
    }
    
    /**
     * 清理超过指定时长的旧数据
     *
     * @param beforeMillis 数据最大保留时长（毫秒）
     * @return 是否有数据被清理
     */
    public boolean clearOlderThan(long beforeMillis) {
        // Zero or negative durations do nothing and return false.
        if (beforeMillis <= 0) {
            return false;
        }
        
        boolean cleared = false;
        // Example: now = 10000 and beforeMillis = 3000 give a cutoff of 7000, so entries stamped
        // before 7000 are removed from the head.
        long cutoffTime = System.currentTimeMillis() - beforeMillis;
        
        writeLock.lock();
        try {
            // 清理性能数据
            Iterator<PerformanceData> perfIter = performanceData.iterator();
            while (perfIter.hasNext()) {
                PerformanceData data = perfIter.next();
                // Stops at the first entry at or after the cutoff, so an older entry that sits
                // behind a newer one is kept.
                if (data.getTimestamp() < cutoffTime) {
                    perfIter.remove();
                    cleared = true;
                } else {
                    // 由于数据按时间顺序排列，可以提前终止循环
                    break;
                }
            }
            
            // 清理异常报告
            Iterator<PerformanceData.AnomalyReport> reportIter = anomalyReports.iterator();
            while (reportIter.hasNext()) {
                PerformanceData.AnomalyReport report = reportIter.next();
                if (report.getTimestamp() < cutoffTime) {
                    reportIter.remove();
                    cleared = true;
                } else {
                    // 由于数据按时间顺序排列，可以提前终止循环
                    break;
                }
            }
            
            // The cache is cleared and the removal logged only when something was actually
            // removed.
            if (cleared) {
                // 清除统计缓存，因为数据已更新
                cachedStats = null;
                PerformanceLogger.logDebug("清理了超过 " + beforeMillis + "ms 的旧数据");
            }
            
        } finally {
            writeLock.unlock();
        }
        
        return cleared;
    }
    
    /**
     * 清空所有数据
     */
    public void clearAll() {
        writeLock.lock();
        try {
            performanceData.clear();
            // clearAnomalyReports also clears cachedStats, so its anomalyCount does not stay
            // stale.
            anomalyReports.clear();
            cachedStats = null;
            PerformanceLogger.logDebug("所有数据已清空");
        } finally {
            writeLock.unlock();
        }
    }
    
    /**
     * 清空所有异常报告
     */
    public void clearAnomalyReports() {
        writeLock.lock();
        try {
            anomalyReports.clear();
            cachedStats = null;
            PerformanceLogger.logDebug("异常报告已清空");
        } finally {
            writeLock.unlock();
        }
    }
    
    /**
     * 清空所有性能数据
     */
    public void clearPerformanceData() {
        writeLock.lock();
        try {
            performanceData.clear();
            cachedStats = null;
            PerformanceLogger.logDebug("性能数据已清空");
        } finally {
            writeLock.unlock();
        }
    }
    
    /**
     * 将当前缓冲区数据导出为字符串
     * 
     * @return 缓冲区数据的字符串
     */
    public String exportAsString() {
        readLock.lock();
        try {
            // Holding the read lock for the whole export blocks writers, so the lists and the
            // stats come from the same contents; the getters re-enter the lock.
            Map<String, Object> data = new HashMap<>();
            data.put("timestamp", System.currentTimeMillis());
            data.put("performanceData", getPerformanceData());
            data.put("anomalyReports", getAnomalyReports());
            data.put("performanceStats", getPerformanceStats());
            // The result is HashMap.toString, so key order is unspecified and each element prints
            // through its own toString.
            return data.toString();
        } finally {
            readLock.unlock();
        }
    }
    
    /**
     * 获取所有异常报告
     * 
     * @return 异常报告列表
     */
    public List<PerformanceData.AnomalyReport> getAnomalyReports() {
        readLock.lock();
        try {
            // A shallow copy: callers can iterate it without the lock, but the report objects
            // themselves are shared.
            return new ArrayList<>(anomalyReports);
        } finally {
            readLock.unlock();
        }
    }
    
    /**
     * 获取缓冲区中所有性能数据
     * 
     * @return 性能数据列表
     */
    public List<PerformanceData> getPerformanceData() {
        readLock.lock();
        try {
            return new ArrayList<>(performanceData);
        } finally {
            readLock.unlock();
        }
    }
    
    /**
     * 获取特定类型的异常报告
     * 
     * @param type 异常类型
     * @return 指定类型的异常报告列表
     */
    public List<PerformanceData.AnomalyReport> getAnomalyReportsByType(
            PerformanceData.AnomalyType type) {
        // A null type returns an empty list without taking the lock.
        if (type == null) {
            return new ArrayList<>();
        }
        
        readLock.lock();
        try {
            List<PerformanceData.AnomalyReport> result = new ArrayList<>();
            for (PerformanceData.AnomalyReport report : anomalyReports) {
                if (report.getType() == type) {
                    result.add(report);
                }
            }
            return result;
        } finally {
            readLock.unlock();
        }
    }
    
    /**
     * 获取指定时间范围内的异常报告
     * 
     * @param fromMillis 开始时间（毫秒时间戳）
     * @param toMillis 结束时间（毫秒时间戳）
     * @return 指定时间范围内的异常报告列表
     */
    public List<PerformanceData.AnomalyReport> getAnomalyReportsBetween(long fromMillis, long toMillis) {
        // A reversed range logs a warning and returns an empty list; both bounds are inclusive in
        // the scan below.
        if (fromMillis > toMillis) {
            PerformanceLogger.logWarn("开始时间大于结束时间: " + fromMillis + " > " + toMillis);
            return new ArrayList<>();
        }
        
        readLock.lock();
        try {
            List<PerformanceData.AnomalyReport> result = new ArrayList<>();
            for (PerformanceData.AnomalyReport report : anomalyReports) {
                long timestamp = report.getTimestamp();
                if (timestamp >= fromMillis && timestamp <= toMillis) {
                    result.add(report);
                }
            }
            return result;
        } finally {
            readLock.unlock();
        }
    }
    
    /**
     * 获取当前缓冲区大小
     * 
     * @return 缓冲区大小
     */
    public int getCapacity() {
        return capacity;
    }
    
    /**
     * 获取缓冲区状态摘要
     * 
     * @return 缓冲区状态摘要
     */
    public String getStatusSummary() {
        readLock.lock();
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("DataBuffer状态:\n");
            sb.append("  性能数据: ").append(performanceData.size()).append(" 条\n");
            sb.append("  异常报告: ").append(anomalyReports.size()).append(" 条\n");
            sb.append("  缓冲区大小: ").append(capacity).append(" 条\n");
            // The usage figure counts performance samples only. Example: 37 samples at capacity
            // 100 print as 37.0%.
            sb.append("  使用率: ").append(String.format("%.1f%%", 
                performanceData.size() * 100.0f / capacity));
            
            return sb.toString();
        } finally {
            readLock.unlock();
        }
    }
    
    /**
     * 获取指定时间范围内的性能数据
     * 
     * @param fromMillis 开始时间（毫秒时间戳）
     * @param toMillis 结束时间（毫秒时间戳）
     * @return 指定时间范围内的性能数据列表
     */
    public List<PerformanceData> getPerformanceDataBetween(long fromMillis, long toMillis) {
        if (fromMillis > toMillis) {
            PerformanceLogger.logWarn("开始时间大于结束时间: " + fromMillis + " > " + toMillis);
            return new ArrayList<>();
        }
        
        readLock.lock();
        try {
            List<PerformanceData> result = new ArrayList<>();
            for (PerformanceData data : performanceData) {
                long timestamp = data.getTimestamp();
                if (timestamp >= fromMillis && timestamp <= toMillis) {
                    result.add(data);
                }
            }
            return result;
        } finally {
            readLock.unlock();
        }
    }
    
    /**
     * 获取缓冲区中最早和最晚的时间戳
     * 
     * @return 包含[最早时间戳, 最晚时间戳]的数组
     */
    public long[] getTimeRange() {
        readLock.lock();
        try {
            // An empty buffer reports {0, 0} rather than the MAX_VALUE/0 starting values of the
            // scan.
            if (performanceData.isEmpty()) {
                return new long[]{0, 0};
            }
            
            long earliest = Long.MAX_VALUE;
            long latest = 0;
            
            // Scans every entry instead of reading the head and tail, so the result does not
            // depend on insertion order.
            for (PerformanceData data : performanceData) {
                long timestamp = data.getTimestamp();
                earliest = Math.min(earliest, timestamp);
                latest = Math.max(latest, timestamp);
            }
            
            return new long[]{earliest, latest};
        } finally {
            readLock.unlock();
        }
    }

    
    /**
     * 获取性能统计信息
     * 
     * @return 性能统计信息
     */
    public PerformanceData.PerformanceStats getPerformanceStats() {
        long currentTime = System.currentTimeMillis();
        
        // 如果缓存有效，直接返回缓存
        PerformanceData.PerformanceStats stats = cachedStats;
        // Example: stats computed at 1000 are returned up to 5999; a call at 6000 recomputes.
        if (stats != null && 
            (currentTime - statsTimestamp) < STATS_CACHE_MS) {
            return stats;
        }
        
        readLock.lock();
        try {
            // Reacquires the read lock reentrantly and works on a copy of the samples.
            List<PerformanceData> dataList = getPerformanceData();
            if (dataList.isEmpty()) {
                // Not cached, so every call on an empty buffer builds and returns a new default
                // object.
                return new PerformanceData.PerformanceStats();
            }
            
            // 计算新的统计数据
            cachedStats = computeStats(dataList);
            statsTimestamp = currentTime;
            return cachedStats;
        } finally {
            readLock.unlock();
        }
    }
    
    /**
     * 获取最近的异常报告
     * 
     * @param count 需要获取的数量
     * @return 最近的异常报告列表
     */
    public List<PerformanceData.AnomalyReport> getRecentAnomalyReports(int count) {
        if (count <= 0) {
            return new ArrayList<>();
        }
        
        readLock.lock();
        try {
            // A count larger than the queue is clamped. Example: 5 reports and count 3 iterate 5,
            // 4, 3, which the reverse below turns into 3, 4, 5.
            int size = Math.min(count, anomalyReports.size());
            List<PerformanceData.AnomalyReport> result = new ArrayList<>(size);
            
            // 从后向前迭代，获取最近的数据
            Iterator<PerformanceData.AnomalyReport> iter = anomalyReports.descendingIterator();
            for (int i = 0; i < size && iter.hasNext(); i++) {
                result.add(iter.next());
            }
            
            // 反转使结果按时间顺序排列
            Collections.reverse(result);
            return result;
        } finally {
            readLock.unlock();
        }
    }
    
    /**
     * 获取最近的性能数据
     * 
     * @param count 需要获取的数量
     * @return 最近的性能数据列表
     */
    public List<PerformanceData> getRecentPerformanceData(int count) {
        if (count <= 0) {
            return new ArrayList<>();
        }
        
        readLock.lock();
        try {
            // Same clamping and newest-first walk as getRecentAnomalyReports, reversed afterwards
            // to oldest-first.
            int size = Math.min(count, performanceData.size());
            List<PerformanceData> result = new ArrayList<>(size);
            
            // 从后向前迭代，获取最近的数据
            Iterator<PerformanceData> iter = performanceData.descendingIterator();
            for (int i = 0; i < size && iter.hasNext(); i++) {
                result.add(iter.next());
            }
            
            // 反转使结果按时间顺序排列
            Collections.reverse(result);
            return result;
        } finally {
            readLock.unlock();
        }
    }
    
    /**
     * 设置缓冲区大小
     * 
     * @param newCapacity 新的缓冲区大小
     */
    public void setCapacity(int newCapacity) {
        // Zero or negative sizes fall back to DEFAULT_CAPACITY rather than being rejected.
        if (newCapacity <= 0) {
            PerformanceLogger.logWarn("无效的缓冲区大小: " + newCapacity + "，使用默认值: " + DEFAULT_CAPACITY);
            newCapacity = DEFAULT_CAPACITY;
        }
        
        writeLock.lock();
        try {
            this.capacity = newCapacity;
            
            // 如果新容量小于当前数据量，移除最旧的数据
            while (performanceData.size() > capacity) {
                performanceData.removeFirst();
            }
            
            while (anomalyReports.size() > capacity) {
                anomalyReports.removeFirst();
            }
            
            // 清除统计缓存，因为数据可能已更新
            cachedStats = null;
            
            PerformanceLogger.logDebug("缓冲区大小已设置为: " + newCapacity);
        } finally {
            writeLock.unlock();
        }
    }
}
