/*
 * Sets up the app's networking stack once. It stores the supplied parameters, builds a Rabbit
 * configuration from them and starts Rabbit, then optionally starts HTTP DNS through Lolly and
 * installs the request rewriters and the logout notice. init must come first: getAppContext,
 * getParamIntValue, initMonitor and reportWeakNet all read the stored parameters, and they return
 * a default or do nothing while the parameters are null. The HTTP DNS flag decides three things
 * together: the custom DNS interceptor, Lolly versus the system resolver in the config, and the
 * Lolly setup after Rabbit starts. init derives the main-process flag, and isMainProcess can
 * replace it.
 */
package com.didiglobal.carrot

import android.content.Context

import com.didi.sdk.util.ApplicationCompat
import com.didiglobal.carrot.dns.DnsInput
import com.didiglobal.carrot.fastconnect.FastConnectUtil
import com.didiglobal.carrot.interceptor.CarrotDnsInterceptor
import com.didiglobal.carrot.interceptor.CarrotHttp2Https
import com.didiglobal.carrot.interceptor.CarrotHttps2Http
import com.didiglobal.carrot.interceptor.CarrotLogoutNotice
import com.didiglobal.carrot.interceptor.CarrotRequestInfoUpload
import com.didiglobal.carrot.interceptor.LoaderInterceptorImpl
import com.didiglobal.carrot.omg.OmegaSenderImpl
import com.didiglobal.carrot.trans.PushListener
import com.didiglobal.carrot.trans.TransSenderImpl
import com.didiglobal.carrot.util.Logger
import com.didiglobal.carrot.util.VersionUtil
import com.didiglobal.lolly.Lolly
import com.didiglobal.lolly.LollyConfig
import com.didiglobal.lolly.classifyIp
import com.didiglobal.rabbit.Rabbit
import com.didiglobal.rabbit.bridge.BusinessInfoApi
import com.didiglobal.rabbit.bridge.CallIdApi
import com.didiglobal.rabbit.bridge.CityIdGetter
import com.didiglobal.rabbit.bridge.OmegaSender
import com.didiglobal.rabbit.bridge.RabbitConfig
import com.didiglobal.rabbit.bridge.TransSender
import com.didiglobal.rabbit.bridge.WebUaGetter
import com.didiglobal.teemo.Teemo
import com.didiglobal.teemo.WeakNet

import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.security.safecollector.WsgSecInfo

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.JvmStatic

import okhttp3.Dns
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

object Carrot {

    const val TAG = "Carrot"

    /**
     * Null until init runs; only init sets it.
     */
    @JvmStatic
    var param: CarrotParam? = null
        private set

    /**
     * 获取提供的参数IntValue
     */
    @JvmStatic
    fun getParamIntValue(): Int {
        // Yields 0 before init.
        return param?.retryCount ?: 0
    }

    /**
     * 获取提供的Context
     */
    @JvmStatic
    fun getAppContext(): Context? = param?.context

    /**
     * 是否在主进行
     */
    private var mainProcess = false

    /**
     * Shared sender instances that are handed to Rabbit during init.
     */
    val transSender: TransSender = TransSenderImpl()
    val omegaSender: OmegaSender = OmegaSenderImpl()

    /**
     * Lets only the first init call on any thread proceed; every later call returns at once.
     */
    private val started = AtomicBoolean(false)

    /**
     * 初始化Carrot
     */
    @JvmStatic
    fun init(carrotParam: CarrotParam) {
        if (!started.compareAndSet(false, true)) return
        param = carrotParam
        val context = carrotParam.context
        // The main-process flag is seeded from the running process name; isMainProcess can overwrite
        // it afterwards.
        val processName = ApplicationCompat.currentProcessName(context)
        // A null process name counts as not the main process.
        mainProcess = processName != null && processName == context.applicationInfo.processName
        OmegaSenderImpl.init(context)
        PushListener.listenForConnection()
        val dnsInput = carrotParam.dnsInput
        val isHttpDnsEnabled = dnsInput.isHttpDnsEnabled
        if (isHttpDnsEnabled) {
            // Registered before the Rabbit config is built, and that config receives the same
            // LoaderInterceptorImpl.
            LoaderInterceptorImpl.setCustomInterceptor(CarrotDnsInterceptor())
        }
        val configBuilder = RabbitConfig.Builder()
            .setTransSender(transSender)
            .setDns(if (isHttpDnsEnabled) Lolly else Dns.SYSTEM)
            .setHookConfig(carrotParam.hookConfig)
            .setTransHook(carrotParam.transHook)
            .setOmegaSender(omegaSender)
            .setLoaderInterceptor(LoaderInterceptorImpl)
            .setCityIdGetter(carrotParam.cityIdGetter)
            .setHttpLogConfig(carrotParam.httpLogConfig)
            .setHttpLogConfig2(carrotParam.httpLogConfig2)
            .setUserAgent(VersionUtil.getUserAgent(context))
            .setConnectTimeout(carrotParam.connectTimeout)
            .setReadTimeout(carrotParam.readTimeout)
            .setWebUaGetter(object : WebUaGetter{
                override fun getUserAgent(): String {
                    // The web user-agent callback returns the parameter's tag value as it stands.
                    return carrotParam.tag
                }
            })
            .setCallIdApi(object : CallIdApi{
                override fun matchesCallId(url: HttpUrl): Boolean {
                    // This callback and the business one delegate to predicates on the parameters,
                    // so the caller of init decides how they behave.
                    return carrotParam.shouldDrop(url)
                }
            })
            .setBusinessInfoApi(object : BusinessInfoApi{
                override fun matchesBusiness(url: HttpUrl): Boolean {
                    return carrotParam.shouldTrack(url)
                }
            })
        Logger.info(TAG, "rabbit.init:::")
        Rabbit.INSTANCE.init(configBuilder.build())
        try {
            // A failure here is swallowed so the rest of init still runs.
            FastConnectUtil.init()
        } catch (ignored: Throwable) {
        }

        if (isHttpDnsEnabled) {
            // Runs after Rabbit.init; the DNS client built there is wrapped through
            // Rabbit.INSTANCE.
            initHttpDns(context, dnsInput, carrotParam.cityIdGetter)
        }
        CarrotHttp2Https.setup()
        CarrotHttps2Http.setup()
        CarrotRequestInfoUpload.setup()
        CarrotLogoutNotice.start()
    }

    /**
     * 初始化监控
     */
    @JvmStatic
    fun initMonitor() {
        val context = getAppContext()
        // Does nothing before init, when no context is stored.
        if (context == null)return

        Teemo.init(context)
        CarrotNetMonitor.ensureStarted()

    }

    /**
     * 上报弱网数据
     *
     */
    @JvmStatic
    fun reportWeakNet(json: String) {
        val context = getAppContext()
        if (context == null)return
        // Hands the JSON to WeakNet with Lolly as its DNS source.
        WeakNet.init(context, Lolly, json)
    }

    private fun initHttpDns(context: Context, dnsInput: DnsInput, cityIdGetter: CityIdGetter) {
        // Builds the client that Lolly uses for its own lookups; a network interceptor may append
        // diagnostic query parameters to each request.
        val okHttpClient =
                OkHttpClient().newBuilder()
                        .addNetworkInterceptor(object : Interceptor {
                            override fun intercept(chain: Interceptor.Chain): Response {
                                val originRequest = chain.request()
                                val url = buildRequestUrl(chain)
                                val newRequest = originRequest.newBuilder()
                                        .url(url)
                                        .build()
                                return chain.proceed(newRequest)
                            }

                            private fun buildRequestUrl(chain: Interceptor.Chain): HttpUrl {
                                // The remote toggle is read on every request, so switching it
                                // takes effect without rebuilding the client.
                                val isGrayEnabled = Apollo.getToggle("psg_temp_dns_use_vip").allow()
                                if (!isGrayEnabled) {
                                    Logger.debug("VipAndLocal", "阿波罗未开，不走防劫持逻辑")
                                    return chain.request().url
                                }

                                // Starts as the original URL and is replaced only after the
                                // builder finishes, so any throwable while adding parameters sends
                                // the request unchanged.
                                var url = chain.request().url
                                try {
                                    val builder = chain.request().url.newBuilder()
                                    val connection = chain.connection()
                                    builder.addQueryParameter("cityid", cityIdGetter.getId().toString())
                                    // connIp is added only when the live socket has an address;
                                    // connSource is added every time, with whatever classifyIp
                                    // returns for a missing address.
                                    connection?.socket()?.inetAddress?.hostAddress?.let {
                                        builder.addQueryParameter("connIp", it)
                                    }
                                    dnsInput.uid?.let {
                                        builder.addQueryParameter("uid", it)
                                    }
                                    builder.addQueryParameter("connSource", classifyIp(connection?.socket()?.inetAddress))
                                    builder.addQueryParameter("osType", "android")
                                    val appVersion = WsgSecInfo.getAppVersion(context)
                                    // The version and the bundle ID are appended only when
                                    // non-null.
                                    appVersion?.let { builder.addQueryParameter("appVersion", appVersion) }

                                    val bundleID = WsgSecInfo.getBundleId(context)
                                    bundleID?.let { builder.addQueryParameter("bundleID", bundleID) }
                                    url = builder.build()
                                } catch (ignored: Throwable) {
                                }
                                return url
                            }
                        })
                        .build()
        // The Lolly config carries the uid and white list from the DNS input, and its
        // VIP-and-local config is the input's URL.
        val lollyConfig = object : LollyConfig("carrot_httpdns_v2", dnsInput.uid, dnsInput.whiteList, Rabbit.INSTANCE.wrapClient(okHttpClient)) {
            override fun getVipAndLocalConfig(): String {
                return dnsInput.url
            }
        }
        Lolly.init(context, lollyConfig)
    }

    /**
     * 是否主进程
     */
    var isMainProcess: Boolean
        get() = mainProcess
        set(value) {
            // Replaces the value that init derived from the process name.
            mainProcess = value
        }
}
