package com.didiglobal.lolly.utils

import com.didichuxing.apollo.sdk.Apollo
import com.didiglobal.lolly.HttpDnsManager
import com.didiglobal.lolly.data.DnsRecord
import com.didiglobal.lolly.data.IpRecord
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

/**
 * Asks the HTTPDNS server for hosts' addresses, through the client of [HttpDnsManager.config].
 * The server is the `server_url` parameter of the config's Apollo toggle and answers in the DNS
 * JSON form (`?name=<host>&type=A|AAAA` gives `{"Status":0,"Answer":[{"type":1,"TTL":60,"data":"<ip>"}]}`).
 */
object HttpSender {

    private const val TAG = "HttpSender"

    /** Set once the first answer (or failure) of any query has come back. */
    @JvmField
    val firstDone = AtomicBoolean(false)

    /**
     * Queries each host for IPv4 and IPv6 addresses; [callback] gets, once all answers are in,
     * a record for each host that has any address.
     */
    fun send(hosts: Set<String>, callback: (List<DnsRecord>) -> Unit) {
        val config = HttpDnsManager.config
        val server = config?.let {
            Apollo.getToggle(it.apolloName).experiment.getStringParam("server_url", "")
        }.orEmpty().toHttpUrlOrNull()
        if (config == null || server == null) {
            Logger.error(TAG, "no httpdns server configured")
            callback(emptyList())
            return
        }
        if (hosts.isEmpty()) return callback(emptyList())
        val answers = hosts.associateWith { Answer() }
        val pending = AtomicInteger(hosts.size * 2)
        val done = {
            if (pending.decrementAndGet() == 0) {
                callback(answers.filterValues { it.ips.isNotEmpty() }
                    .map { (host, answer) -> DnsRecord(host, answer.ips.toList(), answer.ttl) })
            }
        }
        for (host in hosts) {
            for (type in listOf("A", "AAAA")) {
                val url = server.newBuilder().addQueryParameter("name", host).addQueryParameter("type", type).build()
                config.okHttpClient.newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        firstDone.set(true)
                        Logger.error(TAG, "query $host $type failed", e)
                        done()
                    }

                    override fun onResponse(call: Call, response: Response) {
                        firstDone.set(true)
                        try {
                            response.use { answers.getValue(host).read(it.body?.string().orEmpty()) }
                        } catch (e: Throwable) {
                            Logger.error(TAG, "bad answer for $host $type", e)
                        }
                        done()
                    }
                })
            }
        }
    }

    private class Answer {
        val ips = mutableListOf<IpRecord>()
        var ttl = Int.MAX_VALUE

        @Synchronized
        fun read(body: String) {
            val json = JSONObject(body)
            if (json.optInt("Status", -1) != 0) return
            val answer = json.optJSONArray("Answer") ?: return
            for (i in 0 until answer.length()) {
                val item = answer.getJSONObject(i)
                // 1 = A, 28 = AAAA; CNAMEs on the way are skipped
                if (item.optInt("type") == 1 || item.optInt("type") == 28) {
                    ips += IpRecord(item.getString("data"))
                    ttl = minOf(ttl, item.optInt("TTL", 0))
                }
            }
        }
    }
}
