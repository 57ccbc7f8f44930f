/*
 * Turns per-request RTT samples into a weak-network verdict. recordRtt filters a sample and queues
 * it on a single-thread executor, which keeps a bounded list. That task then computes a
 * time-decayed weighted median or mean and compares it with a threshold to choose UNKNOWN, WEAK or
 * NORMAL, notifying WeakNet when the type changes. The list and httpRtt are touched only inside
 * runOnSingleThread tasks, while currentType is volatile so type can be read from any thread.
 */
package com.didiglobal.teemo

import com.didiglobal.teemo.util.GsonUtil
import com.didiglobal.teemo.util.roundHalfEvenDouble
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.pow

object Observer {

  @Volatile
  private var currentType = Type.UNKNOWN

  private var httpRtt = -1 //单位ms

  private var rttRecordList: ArrayList<CallRecord> = arrayListOf()

  private val sequence: AtomicInteger = AtomicInteger()

  private val executorLazy: Lazy<ExecutorService> = lazy { Executors.newSingleThreadExecutor() }

  private val executor: ExecutorService
    get() = executorLazy.value

  var params = ObserverParams()

  val type: Type
    get() = currentType

  fun recordRtt(from: CallRecord, cost:Int) {
    val record = from.copy()
    record.state = cost
    if (record.state > params.rttEffectiveTimeMax) {
      logError("Observer, onHttpRTT, 脏数据过率, httpRTT=${record.state}")
      return
    }

    // The sequence id makes a burst of queued samples cause one recompute: every task appends its
    // record, but only the task whose id is still the latest calls updateWeakNetType.
    val id = sequence.incrementAndGet()
    // Time is taken on the caller's thread, so a sample's age runs from when it was recorded, not
    // from when the executor reaches it.
    val timeNow = getNowMillis()
    runOnSingleThread {
      record.endTime = timeNow
      rttRecordList.add(record)
      if (id == sequence.get()) {
        updateWeakNetType()
      }
    }
  }

  /**
   * 刷新当前网络状况
   */
  private fun updateWeakNetType() {
    val values = arrayListOf<Int>()
    val weights = arrayListOf<Double>()

    //缓存一定数量的最近数据
    while (rttRecordList.size > params.rttMaxCache) rttRecordList.removeAt(0)

    val timeNow = getNowMillis()
    for (i in rttRecordList.size - 1 downTo 0) {
      val record = rttRecordList[i]
      if (record.state <= 0) continue //不计算失败结果
      values.add(record.state)
      //计算指数衰减平均权重
      val weight = 0.5.pow((timeNow - record.endTime) / params.rttHalfLife.toDouble()).roundHalfEvenDouble(3)
      weights.add(weight)
    }
    httpRtt = weightedMedian(values, weights)

    val beforeType = currentType
    // A value exactly equal to the threshold keeps the previous type.
    currentType = when {
      httpRtt <= 0 -> Type.UNKNOWN
      httpRtt > params.httpRttThreshold -> Type.WEAK
      httpRtt < params.httpRttThreshold -> Type.NORMAL
      else -> currentType
    }
    val typeValue = currentType.name
    val recordSize = rttRecordList.size
    logInfo("Observer, refresh, WMHttpRTT=$httpRtt, type=$typeValue, rttRecordList.size=$recordSize" +
      ", values=${GsonUtil.GSON.toJson(values)}" +
      ", weights=${GsonUtil.GSON.toJson(weights)}")
    if (beforeType != currentType) WeakNet.notifyWeakNetChange(currentType)
  }

  fun reset() {
    runOnSingleThread {
      logInfo("Observer, reset")
      currentType = Type.UNKNOWN
      httpRtt = -1
      rttRecordList.clear()
    }
  }

  private fun runOnSingleThread(run: () -> Unit) {
    executor.submit {
      try {
        run()
      } catch (ex: Throwable) {
        logError("Observer, single thread error", ex)
      }
    }
  }

  /**
   * 加权中位数算法
   * @param values List<Int> 数值
   * @param weights List<Double> 权重
   * @return Int 中位数
   */
  private fun weightedMedian(values: List<Int>, weights: List<Double>): Int {
    if (values.isEmpty()) return -1
    if (values.size != weights.size) {
      logError("Observer, weightedMedian error, values.size != weights.size")
      return -1
    }

    if (params.median == 1) {
      //标准中位数
      var totalWeight = 0.0
      // Example: values 100, 300, 900 with weights 0.5, 0.25, 0.25 give running totals 0.5, 0.75,
      // 1.0, and half of 1.0 is first reached at 100, so 100 is returned.
      return values.zip(weights)
        .sortedBy { it.first }
        .asSequence()
        .onEach { totalWeight += it.second }
        .firstOrNull { totalWeight >= weights.sum() / 2 }?.first ?: -1
    } else {
      //加权均值
      val denominator = values.zip(weights).map { it.first * it.second }.sum()
      val molecule = weights.sum()
      return if (denominator <= 0.0 || molecule <= 0.0) -1
      else (denominator / molecule).toInt()
    }
  }

}
