/*
 * Keeps resolved DNS records in a ConcurrentHashMap keyed by host and mirrors every write and
 * delete to a Room DAO. init loads all stored rows into the map through submitTask and reports
 * load size, duration and any error. Reads go straight to the map, while writes and deletes are
 * queued through submitTask and need the DAO set by init.
 */
package com.didiglobal.lolly

import android.content.Context
import androidx.annotation.WorkerThread
import com.didiglobal.lolly.data.DnsRecord
import com.didiglobal.lolly.data.DnsRecordDao
import com.didiglobal.lolly.data.RoomDb
import com.didiglobal.lolly.utils.Logger
import com.didiglobal.lolly.utils.OmgUtl
import java.util.concurrent.ConcurrentHashMap

object CacheManager {
  val instance get() = this
  const val tag = "CacheManager"

  private lateinit var dao: DnsRecordDao
  val cache = ConcurrentHashMap<String, DnsRecord>()

  fun init(context: Context) {
    submitTask {
      var error: Throwable? = null
      val startTime = System.currentTimeMillis()
      // Any failure, including a null database, is caught so the load time and error message are
      // still logged and tracked.
      try {
        RoomDb.init(context)
        dao = RoomDb.getInstance()?.dnsRecordDao()!!
        dao.getAllRecords()?.forEach { cache[it.host] = it }
      } catch (e: Throwable) {
        error = e
      }
      var msg = ""
      if (error != null) {
        msg = error.toString()
        Logger.exception(tag, "init db error", error)
      }
      val cost = System.currentTimeMillis() - startTime
      Logger.debug(tag, "init db, size=${cache.size} cost=$cost ms")
      val params = HashMap<String, Any>()
      params["record_size"] = cache.size
      params["time_cost"] = cost
      params["failure_msg"] = msg
      OmgUtl().trackEvent(0.005, "tech_lolly_dns_init_db", params)
    }
  }

  @WorkerThread
  fun getRecord(host: String) = cache.get(host)

  @WorkerThread
  fun getRecords(hosts: Set<String>): Map<String, DnsRecord?> {
    val result = mutableMapOf<String, DnsRecord?>()
    hosts.forEach {
      result[it] = cache[it]
    }
    return result
  }

  fun insertOrUpdateRecord(records: List<DnsRecord>) {
    submitTask {
      records.forEach {
        cache[it.host] = it
        dao.insert(it)
      }
    }
  }

  fun deleteRecord(records: List<DnsRecord>) {
    submitTask {
      records.forEach {
        // Records for hosts not in the map are skipped, so nothing is deleted from the database
        // for them.
        if (cache.containsKey(it.host)) {
          dao.delete(it)
          cache.remove(it.host)
        }
      }
    }
  }

  fun deleteRecordByHosts(hosts: List<String>) {
    submitTask {
      hosts.forEach {
        if (cache.containsKey(it)) {
          dao.delete(cache[it]!!)
          cache.remove(it)
        }
      }
    }
  }

}
