/*
 * Defines the JSON-serializable records for a performance sample: a timestamp, CPU usage and a
 * MemoryMonitor.MemoryInfo snapshot, plus anomaly reports and aggregate statistics. Gson writes
 * and reads each record through its fields. It uses the @SerializedName keys where they are given,
 * and the plain field names inside MemoryInfo. toJson and parse form a round trip; parse logs the
 * failure and returns null on malformed JSON. PerformanceStats only carries values, and nothing
 * here computes them.
 */
package com.didichuxing.bigdata.dp.locsdk.monitor;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * 性能数据组件
 * 负责组装处理性能数据，并提供序列化和重建方法
 */
public class PerformanceData {
    
    /**
     * Epoch milliseconds. The no-argument constructor stamps the current time, and the other
     * constructor takes an explicit value.
     */
    @SerializedName("timestamp")
    private long timestamp;
    
    @SerializedName("cpuUsage")
    private float cpuUsage;

    
    /**
     * Serialized as a nested object keyed by MemoryInfo's own field names, including the duplicate
     * fields usedMB and totalMB.
     */
    @SerializedName("memoryInfo")
    private MemoryMonitor.MemoryInfo memoryInfo;

    
    /**
     * 异常报告
     */
    public static class AnomalyReport {
        @SerializedName("type")
        private AnomalyType type;
        
        @SerializedName("timestamp")
        private long timestamp;
        
        @SerializedName("message")
        private String message;
        
        /**
         * Free-form key/value pairs. putExtra adds to this map, and a repeated key replaces the
         * earlier value.
         */
        @SerializedName("extraData")
        private Map<String, Object> extraData = new HashMap<>();
        
        public AnomalyReport(AnomalyType type, String message) {
            this.type = type;
            this.message = message;
            this.timestamp = System.currentTimeMillis();
        }
        
        /**
         * Takes an explicit timestamp instead of the current time.
         */
        public AnomalyReport(AnomalyType type, long timestamp, String message) {
            this.type = type;
            this.timestamp = timestamp;
            this.message = message;
        }
        
        // Getters and Setters
        public AnomalyType getType() { return type; }
        public void setType(AnomalyType type) { this.type = type; }
        
        public long getTimestamp() { return timestamp; }
        public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
        
        public String getMessage() { return message; }
        public void setMessage(String message) { this.message = message; }
        
        public Map<String, Object> getExtraData() { return extraData; }
        public void setExtraData(Map<String, Object> extraData) { this.extraData = extraData; }
        
        /**
         * 添加额外数据
         */
        public void putExtra(String key, Object value) {
            this.extraData.put(key, value);
        }
        
        /**
         * 转换为JSON字符串
         */
        public String toJson() {
            // Creates a new Gson for each call. Enum values are written as their @SerializedName
            // keys and nested extras as JSON values.
            Gson gson = new Gson();
            return gson.toJson(this);
        }
        
        /**
         * 从JSON解析异常报告
         */
        public static AnomalyReport parse(String json) {
            try {
                Gson gson = new Gson();
                // After parsing, numeric extraData values come back as Double because their
                // declared type is Object. For example, an extra stored as 5 reads back as 5.0.
                return gson.fromJson(json, AnomalyReport.class);
            } catch (Exception e) {
                PerformanceLogger.logException("解析AnomalyReport失败", e);
                // Malformed JSON is logged and mapped to null, so callers must null-check the
                // result.
                return null;
            }
        }
    }
    
    /**
     * 异常类型枚举
     */
    public enum AnomalyType {
        /**
         * Constants go into JSON as these keys, for example CPU_HIGH as cpu_high. A key that
         * matches none of them leaves type null after parsing.
         */
        @SerializedName("cpu_high")
        CPU_HIGH("CPU使用率过高"),
        
        @SerializedName("memory_high")
        MEMORY_HIGH("内存使用过高"),
        
        @SerializedName("low_memory")
        LOW_MEMORY("低内存"),
        
        @SerializedName("method_slow")
        METHOD_SLOW("方法执行慢");
        
        /**
         * Human-readable label for display; it is not part of the JSON form.
         */
        private String description;
        
        AnomalyType(String description) {
            this.description = description;
        }
        
        public String getDescription() {
            return description;
        }
    }
    
    /**
     * 性能统计数据
     */
    public static class PerformanceStats {
        @SerializedName("totalSamples")
        private int totalSamples;
        
        @SerializedName("avgCpuUsage")
        private float avgCpuUsage;
        
        @SerializedName("maxCpuUsage")
        private float maxCpuUsage;
        
        @SerializedName("minCpuUsage")
        private float minCpuUsage;
        
        @SerializedName("avgMemoryUsage")
        private float avgMemoryUsage;
        
        @SerializedName("maxMemoryUsage")
        private float maxMemoryUsage;
        
        @SerializedName("minMemoryUsage")
        private float minMemoryUsage;
        
        @SerializedName("anomalyCount")
        private int anomalyCount;
        
        // Getters and Setters
        public int getTotalSamples() { return totalSamples; }
        public void setTotalSamples(int totalSamples) { this.totalSamples = totalSamples; }
        
        public float getAvgCpuUsage() { return avgCpuUsage; }
        public void setAvgCpuUsage(float avgCpuUsage) { this.avgCpuUsage = avgCpuUsage; }
        
        public float getMaxCpuUsage() { return maxCpuUsage; }
        public void setMaxCpuUsage(float maxCpuUsage) { this.maxCpuUsage = maxCpuUsage; }
        
        public float getMinCpuUsage() { return minCpuUsage; }
        public void setMinCpuUsage(float minCpuUsage) { this.minCpuUsage = minCpuUsage; }
        
        public float getAvgMemoryUsage() { return avgMemoryUsage; }
        public void setAvgMemoryUsage(float avgMemoryUsage) { this.avgMemoryUsage = avgMemoryUsage; }
        
        public float getMaxMemoryUsage() { return maxMemoryUsage; }
        public void setMaxMemoryUsage(float maxMemoryUsage) { this.maxMemoryUsage = maxMemoryUsage; }
        
        public float getMinMemoryUsage() { return minMemoryUsage; }
        public void setMinMemoryUsage(float minMemoryUsage) { this.minMemoryUsage = minMemoryUsage; }
        
        public int getAnomalyCount() { return anomalyCount; }
        public void setAnomalyCount(int anomalyCount) { this.anomalyCount = anomalyCount; }
    }
    
    // 构造函数
    public PerformanceData() {
        this.timestamp = System.currentTimeMillis();
    }
    
    public PerformanceData(long timestamp) {
        this.timestamp = timestamp;
    }
    
    // Getters and Setters
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    
    public float getCpuUsage() { return cpuUsage; }
    public void setCpuUsage(float cpuUsage) { this.cpuUsage = cpuUsage; }
    
    public MemoryMonitor.MemoryInfo getMemoryInfo() { return memoryInfo; }
    public void setMemoryInfo(MemoryMonitor.MemoryInfo memoryInfo) { this.memoryInfo = memoryInfo; }

    
    /**
     * 转换为JSON字符串
     */
    public String toJson() {
        // Serializes the nested memoryInfo too. A null memoryInfo is omitted, because Gson skips
        // null fields by default.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
    
    /**
     * 从JSON解析性能数据
     */
    public static PerformanceData parse(String json) {
        try {
            Gson gson = new Gson();
            // Gson runs the no-argument constructor first, so JSON without a timestamp key gets
            // the time of parsing.
            return gson.fromJson(json, PerformanceData.class);
        } catch (Exception e) {
            PerformanceLogger.logException("解析PerformanceData失败", e);
            return null;
        }
    }
}
