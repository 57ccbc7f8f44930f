/*
 * Turns timing reported by OkHttp call hooks into a weak-network verdict. onCallStart stores a
 * start record for each call in a concurrent map. The first of onHttpRTT, onTransRTT or
 * onFailWithoutRTT to arrive removes that record, passes it to Detector, and passes an RTT to
 * Observer. detectWeakNet prefers Observer's type, asks Detector only when that is UNKNOWN, and
 * reports OFFLINE when the device is not connected. Every hook stays inert, and the verdict stays
 * UNKNOWN, until an init with open params sets started.
 */
package com.didiglobal.teemo

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import com.didiglobal.teemo.util.GsonUtil
import com.didiglobal.teemo.util.NetUtil
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Dns

@SuppressLint("StaticFieldLeak")
object WeakNet {

    /**
     * Only an init whose params are open assigns this; detectWeakNet uses it for the offline check
     * and registerNetCallback uses it to get the connectivity service.
     */
    var context: Context? = null

    var dns: Dns = Dns.SYSTEM

    /**
     * Pending calls keyed by buildCallId; the map is concurrent so hooks on different threads can
     * add and remove records.
     */
    private val callRecords = ConcurrentHashMap<String, CallRecord>()

    /**
     * Stays at its defaults until init; the hooks read their body-size threshold, coefficient and
     * failure RTT from its observer part.
     */
    private var params = Params(ObserverParams(), DetectParams())

    private val started = AtomicBoolean(false)

    /**
     * Copy-on-write, so the loop in notifyWeakNetChange walks a snapshot while listeners are added
     * or removed.
     */
    private var listeners = CopyOnWriteArraySet<WeakNetChangeListener>()

    /**
     * Does nothing when context is null or the service is unavailable; both gaining and losing the
     * default network call reset on Observer and Detector.
     */
    private fun registerNetCallback() {
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager?

        connectivityManager?.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {

            override fun onAvailable(network: Network) {
                try {
                    logInfo("onAvailable network = $network")
                    Observer.reset()
                    Detector.reset()
                }catch (throwable: Throwable) {
                    logError("onAvailable error", throwable)
                }
            }

            override fun onLost(network: Network) {
                try {
                    logInfo("onLost network = $network")
                    Observer.reset()
                    Detector.reset()
                }catch (throwable: Throwable) {
                    logError("onLost error", throwable)
                }
            }

            override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {}
        })
    }

    /**
     * The same Call with the same request yields the same id in every hook, which is how an RTT or
     * a failure finds the record made at start.
     */
    private fun buildCallId(call: Call) = "call-${call.hashCode()}-${call.request().hashCode()}"

    fun init(context: Context, dns: Dns, paramsJson: String) {
        try {
            // Malformed JSON throws here and is caught below, leaving all state unchanged.
            val params = GsonUtil.GSON.fromJson(paramsJson, Params::class.java)

            logInfo("init, paramsJson=$paramsJson, median=${params.observer.median}")

            // With open false nothing is stored and started keeps its old value, so on a first
            // init the hooks stay inactive.
            if (params.open) {
                WeakNet.dns = dns
                WeakNet.context = context

                Observer.params = params.observer
                Detector.init(params.detect)

                WeakNet.params = params

                // started is set right after the registration and never cleared, so only the
                // first successful init registers the callback.
                if (!started.get()) {
                    registerNetCallback()
                }

                started.set(true)
            }
        }catch (throwable: Throwable) {
            logError("init error", throwable)
        }
    }

    fun isEnabled() = started.get()

    fun onCallStart(call: Call) {

        if (!started.get()) return

        try {
            val callId = buildCallId(call)

            val body = call.request().body

            // Calls whose body length reaches httpRttEffectiveBodySize get no record, so their
            // later RTT is dropped; an unknown length of -1 is below any non-negative threshold
            // and is tracked.
            if (body != null && body.contentLength() >= params.observer.httpRttEffectiveBodySize) {
                logThrowable("onCallStart, $callId, body过大")
                return
            }

            logInfo("onCallStart, $callId")

            val callRecord = CallRecord(callId, getNowMillis())
            // Records are removed by the first RTT or failure reported for the call.
            callRecords[callId] = callRecord
            Detector.onCallStart(callRecord)
        }catch (throwable: Throwable) {
            logError("onCallStart error", throwable)
        }
    }

    fun onHttpRTT(call: Call, msRtt: Int) {

        if (!started.get()) return

        try {
            val callId = buildCallId(call)
            logInfo("onHttpRTT, $callId, cost=$msRtt")

            // A missing record means the call was skipped, started before init or already
            // reported; the RTT is dropped.
            val callRecord = callRecords.remove(callId)
            if (callRecord != null) {
                Detector.onRttReceived(callRecord)
                Observer.recordRtt(callRecord, msRtt)
            }
        }catch (throwable: Throwable) {
            logError("onHttpRTT error", throwable)
        }
    }

    fun onTransRTT(call: Call, ciphertextCost: Int) {

        if (!started.get()) return

        try {
            val callId = buildCallId(call)
            logInfo("onTransRTT, $callId, cost=$ciphertextCost")

            val callRecord = callRecords.remove(callId)
            if (callRecord != null) {
                // Only this path marks the record finished before it goes to Detector.
                callRecord.finished = true
                Detector.onRttReceived(callRecord)
                // The transport cost is scaled and then truncated: 201 with a transRTTCoefficient
                // of 1.5 records 301.
                Observer.recordRtt(callRecord, (ciphertextCost * params.observer.transRTTCoefficient).toInt())
            }
        }catch (throwable: Throwable) {
            logError("onTransRTT error", throwable)
        }
    }

    fun detectWeakNet(): Result {
        var weakNetType: Type
        // 1：观察结果，2：实时探测结果
        var from = 1
        try {
            weakNetType = Type.UNKNOWN

            if (started.get()) {
                // A null context skips the offline check and falls through to the observed type.
                if (context != null && !NetUtil.isConnected(context!!)) {
                    weakNetType = Type.OFFLINE
                } else {
                    // If both Observer and Detector report UNKNOWN, the result is UNKNOWN with
                    // from = 1.
                    weakNetType = Observer.type
                    if (weakNetType == Type.UNKNOWN) {
                        // 观察结果未知时，实时查询探测结果
                        val newestWeakNetType = Detector.detectType()
                        if (newestWeakNetType != Type.UNKNOWN) {
                            weakNetType = newestWeakNetType
                            from = 2
                        }
                    }
                }
            }
            logInfo("result, type=${weakNetType.name} from=$from")
            return Result(weakNetType, from)
        }catch (throwable: Throwable) {
            logError("result, error", throwable)
            // Any failure yields UNKNOWN marked as observed, the same as before init.
            return Result(Type.UNKNOWN, 1)
        }
    }

    fun addNetChangeListener(listener: WeakNetChangeListener) {
        listeners.add(listener)
    }

    fun removeNetChangeListener(listener: WeakNetChangeListener) {
        listeners.remove(listener)
    }

    /**
     * Listeners run in a coroutine on the Default dispatcher, off the caller's thread, and this
     * method does not wait for them.
     */
    fun notifyWeakNetChange(type: Type) {
        GlobalScope.launch(Dispatchers.Default) {
            for (listener in listeners) {
                logInfo("notifyWeakNetChange, type=${type.name}")
                listener.onWeakNetChanged(type)
            }
        }
    }

    //region okhttp接口
    fun onFailWithoutRTT(call: Call) {

        if (!started.get()) return

        try {
            val callId = buildCallId(call)
            logInfo("onFailWithoutRTT, $callId")

            val callRecord = callRecords.remove(callId)
            if (callRecord != null) {
                Detector.onRttReceived(callRecord)
                // A call that fails with no RTT is recorded with the fixed failedRequestRTT from
                // params.
                Observer.recordRtt(callRecord, params.observer.failedRequestRTT)
            }
        }catch (throwable: Throwable) {
            logError("onFailWithoutRTT error", throwable)
        }
    }
    //endregion
}
