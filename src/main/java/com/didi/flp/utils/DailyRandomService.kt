/*
 * Produces a fixed number per user and date by hashing uid, date and a constant salt with SHA-256
 * and reducing the hash to 1..1000, with about 0.5% of seeds landing in the special band 1..5.
 * Results go into a concurrent in-memory map keyed "uid_date" and are also written to
 * SharedPreferences. init must run first for values to be saved and reloaded; without it
 * everything stays in memory. Pruning, stats and recent-value lookups read only the in-memory map.
 */
package com.didi.flp.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import java.math.BigInteger
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * 每天一随之 随机值服务
 */
@SuppressLint("StaticFieldLeak")
object DailyRandomService {
    
    // 配置参数
    private const val MIN_VALUE = 1
    private const val MAX_SPECIAL = 5  // 1~5为特殊值
    private const val NORMAL_OFFSET = 6  // 普通值起始于6
    private const val RANDOM_RANGE = 1000  // 1~1000范围
    private const val SPECIAL_RATIO = 0.005  // 0.5%概率
    private const val MIN_SPECIAL = 1
    
    // 缓存数据结构
    private val cache = ConcurrentHashMap<String, Int>()
    /**
     * SimpleDateFormat is not thread-safe, so every use below is wrapped in
     * synchronized(dateFormat).
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private var context: Context? = null
    private var preferences: SharedPreferences? = null
    
    // === 核心方法 ===
    
    /** 初始化服务 */
    fun init(context: Context) {
        this.context = context.applicationContext
        this.preferences = context.getSharedPreferences("daily_random_cache", Context.MODE_PRIVATE)
        loadCache()
        // Runs after loadCache, so reloaded entries older than 30 days are dropped from memory,
        // while their SharedPreferences copies remain.
        pruneExpired()
    }
    
    /** 获取随机值（主入口） */
    fun getValue(uid: String, date: String = getToday(), forceRefresh: Boolean = false): Int {
        val key = buildKey(uid, date)
        
        // 1. 优先读缓存
        if (!forceRefresh) {
            // With forceRefresh the value is recomputed and rewritten to both stores; the hash
            // input is unchanged, so the number is the same.
            cache[key]?.let { return it }
        }
        
        // 2. 计算新值
        val value = computeValue(uid, date)
        
        // 3. 写入缓存（内存+持久化）
        cache[key] = value
        // Does nothing before init, because preferences is still null.
        saveToPrefs(key, value)
        
        return value
    }
    
    /** 获取今日值（快捷方法） */
    fun getTodayValue(uid: String): Int = getValue(uid, getToday(), false)
    
    /** 批量获取指定日期的值 */
    fun getValues(uid: String, dates: List<String>): Map<String, Int> {
        // Follows the order of dates; a repeated date produces only one entry.
        val result = LinkedHashMap<String, Int>()
        for (date in dates) {
            result[date] = getValue(uid, date)
        }
        return result
    }
    
    // === 缓存管理 ===
    
    /** 预获取未来N天的值 */
    fun prefetch(uid: String, days: Int = 7) {
        val calendar = Calendar.getInstance()
        for (i in 0 until days) {
            // Advances before the first call, so days = 7 covers tomorrow through seven days
            // ahead; today is not fetched, and days <= 0 fetches nothing.
            calendar.add(Calendar.DAY_OF_YEAR, 1)
            getValue(uid, formatDate(calendar.time))
        }
    }
    
    /** 清除过期缓存（保留最近30天） */
    fun pruneExpired() {
        val today = getToday()
        val todayDate = synchronized(dateFormat) { dateFormat.parse(today) } ?: return
        
        cache.keys.iterator().let { iterator ->
            while (iterator.hasNext()) {
                val key = iterator.next()
                // The date is the part after the last underscore, so uids that contain underscores
                // still split correctly.
                val date = key.substringAfterLast("_")
                // A suffix that fails to parse throws, and the catch removes that entry.
                try {
                    val keyDate = synchronized(dateFormat) { dateFormat.parse(date) }
                    if (keyDate != null) {
                        // 保留最近30天的数据
                        val diffDays = (todayDate.time - keyDate.time) / (1000L * 60 * 60 * 24)
                        // Whole days since the entry's date; only entries more than 30 days old
                        // are removed, and future dates give a negative difference and are kept.
                        if (diffDays > 30) {
                            iterator.remove()
                        }
                    }
                } catch (e: Exception) {
                    // 日期解析失败，删除该条目
                    iterator.remove()
                }
            }
        }
    }
    
    /** 获取缓存统计 */
    fun getCacheStats(): CacheStats {
        val total = cache.size
        // Counts cached values in the special band 1..5.
        val special = cache.values.count { it in 1..MAX_SPECIAL }
        return CacheStats(
            totalEntries = total,
            specialCount = special,
            cacheSize = cache.size
        )
    }
    
    // === 调试与监控 ===
    
    /** 批量获取 */
    fun getRecentValues(uid: String, limit: Int = 30): Map<String, Int> {
        // Keys for one uid differ only in their yyyy-MM-dd suffix, so sorting by key orders them
        // by date, takeLast keeps the latest limit entries, and associate preserves that order.
        return cache.entries
            .filter { it.key.substringBeforeLast("_") == uid }
            .sortedBy { it.key }
            .takeLast(limit)
            .associate { 
                val date = it.key.substringAfterLast("_")
                val value = it.value
                date to value
            }
    }
    
    /** 检查今日是否有值 */
    fun hasValueToday(uid: String): Boolean {
        val key = buildKey(uid, getToday())
        // Checks memory only; it neither computes a value nor reads SharedPreferences.
        return cache.containsKey(key)
    }
    
    /** 重置缓存 */
    fun clear() {
        // Clears memory only; persisted values come back on the next init.
        cache.clear()
    }
    
    // === 私有方法 ===
    
    private fun computeValue(uid: String, date: String): Int {
        // 输入拼接 + SHA-256哈希
        val input = "$uid:$date:salt_v1.0"
        val hash = sha256(input)
        
        // 转为大数后取模（避免负数问题）
        val bigInt = BigInteger(1, hash)
        // Signum 1 treats the digest as a non-negative magnitude, so seed falls in 0..999999.
        val seed = bigInt.remainder(BigInteger.valueOf(1_000_000)).toInt()
        
        // 基于种子生成结果
        val threshold = (1_000_000 * SPECIAL_RATIO).toInt()
        // threshold is 5000. Seeds 0..4999 map through seed % 5 + 1 to 1..5 (seed 12 gives 3). The
        // other 995000 seeds map through (seed - 5000) % 995 + 6 to 6..1000, exactly 1000 seeds
        // per value (seed 5000 gives 6).
        return if (seed < threshold) {
            // 特殊值区域（0.5%概率）
            (seed % MAX_SPECIAL) + MIN_VALUE
        } else {
            // 普通值区域
            val normalRange = RANDOM_RANGE - NORMAL_OFFSET + 1
            (seed - threshold) % normalRange + NORMAL_OFFSET
        }
    }
    
    private fun sha256(input: String): ByteArray {
        val digest = MessageDigest.getInstance("SHA-256")
        // Kotlin's toByteArray encodes with UTF-8.
        return digest.digest(input.toByteArray())
    }
    
    /**
     * Parsers split on the last underscore, which relies on the date part containing none.
     */
    private fun buildKey(uid: String, date: String) = "${uid}_${date}"
    
    private fun getToday() = formatDate(Date())

    // === 持久化 ===
    private fun loadCache() {
        // Entries that are not Int are skipped, and nothing is loaded if init was never called.
        context?.getSharedPreferences("daily_random_cache", Context.MODE_PRIVATE)?.all?.forEach { (k, v) ->
            if (v is Int) cache[k] = v
        }
    }
    
    private fun saveToPrefs(key: String, value: Int) {
        preferences?.edit()?.putInt(key, value)?.apply()
    }
    
    fun formatDate(date: Date): String = synchronized(dateFormat) { dateFormat.format(date) }
    
    // 缓存统计
    data class CacheStats(
        val totalEntries: Int,
        val specialCount: Int,
        val cacheSize: Int
    ) {
        /**
         * Returns 0.0 for an empty cache instead of dividing by zero.
         */
        val specialRatio: Double
            get() = if (totalEntries > 0) specialCount.toDouble() / totalEntries else 0.0
    }
}
