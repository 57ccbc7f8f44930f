/*
 * Batches host lookups so that hostnames reach HttpSender in groups of queryCount, while a
 * main-looper timer flushes any remainder after queryInterval seconds. Before start accepts its
 * limits, or when immediately is set, hosts are sent at once; without network they wait in
 * pendingHosts. sendHttpRequest skips hosts still awaiting a response and writes results to
 * CacheManager.
 */
package com.didiglobal.lolly

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.didiglobal.lolly.utils.HttpSender
import com.didiglobal.lolly.utils.Logger
import com.didiglobal.lolly.utils.NetUtils
import com.didiglobal.lolly.utils.toJson

object BufferQuery : NetUtils.Listener {
  val instance get() = this

  var tag = "BufferQuery-Lolly"
  private val queriedHosts = mutableSetOf<String>()
  /**
   * Buffered hosts in arrival order, without duplicates; reassigned to a sublist when a full batch
   * is cut from its front.
   */
  private var pendingHosts = mutableListOf<String>()

  private var started = false
  private var queryCount = 0
  private var queryInterval = 0
  private val cycleHandler: CycleHandler = CycleHandler()

  class CycleHandler : Handler(Looper.getMainLooper()) {

    fun removeTimer() {
      Logger.debug(tag, "removeTimer")
      cycleHandler.removeCallbacksAndMessages(null)
    }

    // A running timer is kept, not restarted; with queryInterval 5 the message fires 5000 ms after
    // it is scheduled.
    fun startTimer() {
      if (!hasMessages(1)) {
        Logger.debug(tag, "startTimer")
        sendEmptyMessageDelayed(1, (queryInterval * 1000).toLong())
      }
    }

    override fun handleMessage(msg: Message) {
      super.handleMessage(msg)
      when (msg.what) {
        1 -> {
          submitTask {
            // Without network the buffer is left intact and no new timer is scheduled here;
            // onAvailable later re-enters queryHostList for it.
            if (NetUtils.isNetAvailable()) {
              sendHttpRequest(pendingHosts.toSet())
              pendingHosts.clear()
            }
          }
        }
      }
    }
  }

  /**
   * An empty set adds nothing but runs the batching path again once started, so buffered hosts go
   * out in full batches and any remainder restarts the timer.
   */
  override fun onAvailable() {
    queryHostList(mutableSetOf(), false)
  }

  override fun onUnavailable() {
  }

  fun queryHost(host: String) {
    queryHostList(setOf(host), false)
  }

  fun queryHostList(hostList: Set<String>?, immediately: Boolean = false)
   {
    if (hostList == null) return
    submitTask {
      val hostCount = hostList.size
      var realAdd = 0
      val isNetAvailable = NetUtils.isNetAvailable()
      if (!isNetAvailable) {
        Logger.error(tag, "queryHostList !isNetAvailable")
      }
      // without network the hosts are kept until the next query
      if (started && !immediately || !isNetAvailable) {
        hostList.forEach {
          if (!pendingHosts.contains(it)) {
            pendingHosts.add(it)
            realAdd++
          }
        }
        Logger.debug(tag, "add query hosts.size=$hostCount,realAdd.size=$realAdd")
        if (isNetAvailable) {
          // Example with queryCount 3 and seven pending: two batches of three go out, one host
          // remains and the timer is started for it.
          while (pendingHosts.size >= queryCount) {
            Logger.debug(tag, "query request hosts.size=${queryCount}")
            sendHttpRequest(pendingHosts.subList(0, queryCount).toSet())
            if (pendingHosts.size == queryCount) {
              pendingHosts.clear()
            } else {
              pendingHosts = pendingHosts.subList(queryCount, pendingHosts.size)
            }
            cycleHandler.removeTimer()
          }
          if (pendingHosts.size > 0) {
            cycleHandler.startTimer()
          }
        }
      } else {
        Logger.debug(tag, "not query request hosts.size=$hostCount")
        sendHttpRequest(hostList)
      }
    }
  }

  private fun sendHttpRequest(hostsToQuery: Set<String>?) {
    if (!hostsToQuery.isNullOrEmpty()) {
      Logger.debug(tag, "sendHttpRequest hosts=${hostsToQuery.toJson(3)}")
      val hostsInQuery = mutableSetOf<String>()//去掉正在查询的
      hostsToQuery.forEach {
        // Only hosts not already awaiting a response are sent and marked in queriedHosts; if none
        // remain, nothing is sent.
        if (!queriedHosts.contains(it)) {
          hostsInQuery.add(it)
        } else {
          Logger.debug(tag, "hostsInQuery contains $it")
        }
      }
      if (hostsInQuery.isEmpty()) {
        return
      }
      queriedHosts.addAll(hostsInQuery)
      HttpSender.send(hostsInQuery) {
        submitTask {
          val hostList = it.map { "${it.host} ${it.ips.size}" }.toSet()
          Logger.debug(tag, "HttpResponse hosts=${hostList.toJson(3)}")
          CacheManager.insertOrUpdateRecord(it)
          queriedHosts.removeAll(hostsInQuery)
        }
      }
    }
  }

  fun start(maxQueryCount: Int, maxQueryTime: Int) {
    Logger.debug(tag, "start count=$maxQueryCount time=$maxQueryTime")
    if (maxQueryCount != queryCount || maxQueryTime != queryInterval) {
      // Both limits must exceed 1; otherwise the previous settings and started state are kept.
      if (maxQueryCount > 1 && maxQueryTime > 1) {
        if (queryCount == 0) {//只需要第一次注册Listener
          NetUtils.registerListener(this)
        }
        queryCount = maxQueryCount
        queryInterval = maxQueryTime
        started = true
      } else {
        Logger.error(tag, "start param error")
      }
    } else {
      Logger.debug(tag, "start same param")
    }
  }

}
