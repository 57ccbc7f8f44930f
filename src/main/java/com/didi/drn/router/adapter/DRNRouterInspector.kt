/*
 * Turns a URL into launch data for the DRN container activity, or rejects it. Two kinds of URL
 * pass: one accepted by isHttpUrl whose query carries drn=1, and one accepted by isDrnUrl, which
 * needs no flag. For either kind, the query is parsed into a map, buildInstanceConfig makes a
 * DRNInstanceConfig from it, a dev URL switches the load mode to SINGLE_MODULE, and toBundle packs
 * the config and the decoded params into a Bundle. An optional business delegate is registered in
 * DRNBusinessDelegateManager under an id from generateId, and only that id travels in the bundle.
 * buildAndroidBundle returns the bundle, routeToDRNPageWithURL starts the activity with it, and
 * isDRNPage runs only the URL test.
 */
package com.didi.drn.router.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import com.didi.drn.business.delegate.DRNBusinessDelegate
import com.didi.drn.business.delegate.DRNBusinessDelegateManager
import com.didi.drn.DRNEngine
import com.didi.drn.core.DRNInstanceConfig
import com.didi.drn.router.adapter.Const.DEV_ENV
import com.didi.drn.router.adapter.Const.DRN_ACTIVITY_CLASS_NAME
import com.didi.drn.router.adapter.Const.DRN_BUNDLE_KEY
import com.didi.drn.router.adapter.Const.DRN_CONTAINER_DELEGATE_KEY
import com.didi.drn.router.adapter.Const.DRN_DELEGATE_KEY
import com.didi.drn.router.adapter.Const.DRN_INSTANCE_CONFIG_KEY
import com.didi.drn.router.adapter.Const.DRN_KEY
import com.didi.drn.router.adapter.Const.DRN_PAGE_KEY
import com.didi.drn.router.adapter.Const.DRN_URLS_KEY
import com.didi.drn.router.adapter.Const.DRN_URL_KEY
import com.didi.drn.router.adapter.Const.USE_NEW_ROUTER_KEY
import com.didi.drn.util.Logger
import com.didi.drn.util.decodeUrl
import com.didi.drn.util.isDrnUrl
import com.didi.drn.util.isHttpUrl
import com.didi.drn.util.parseUrlParams
import com.didi.drn.util.splitUrlAndQuery
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.GetBundleStatus
import java.util.concurrent.atomic.AtomicLong

object DRNRouterInspector {
    /**
     * 唯一值
     */
    private val sequence = AtomicLong(1)
    /**
     * 检测如果是 DRN 的 url，则生成 DRN 的 bundle，如果不是直接返回null
     *
     * 页面地址的为    {drnPage}
     * 配置保存        DRN_INSTANCE_CONFIG
     * 离线包地址       {drnBundle}
     * 指定 urls       {drnURLs}
     * 是否使用新机制    {useNewRouter}
     * @param url
     */
    @JvmStatic
    fun buildAndroidBundle(url: String, delegate: DRNBusinessDelegate? = null): Bundle? {
        // Returns null both for a URL that neither test accepts and for an http URL without drn=1,
        // so a caller cannot tell these two cases apart.
        Logger.logMessage("buildAndroidBundle url is $url")
        // 拆解 params，获得 query 中所有的键值对
        if (isHttpUrl(url)) {
            // Example: the query "drn=1&drnPage=home" gives {drn=1, drnPage=home}. The copy is
            // mutable because drnURLs is written into it next.
            val map = parseUrlParams(splitUrlAndQuery(url).second).toMutableMap()
            // The key must be present and its value must be exactly the string "1"; a value such
            // as "true" makes the URL non-DRN.
            if (map.containsKey(DRN_KEY) && map[DRN_KEY] == "1") {
                // Replaces any drnURLs value from the query with the whole raw url. This must
                // happen before buildInstanceConfig runs, because that method reads the key to set
                // the config's urls.
                map[DRN_URLS_KEY] = url
                val config = buildInstanceConfig(url, map)
                // 当 dev 环境的情况下，配置一下打开方式
                if (isDevUrl(url)) {
                    // isDevUrl passes only an http-prefixed scheme with the path exactly "/dev".
                    config.loadMode = DRNInstanceConfig.DRNInstanceLoadMode.SINGLE_MODULE
                }
                // 将获得到文件键值对依次封装为 bundle
                val bundle = toBundle(map, config)
                // Runs after toBundle, so the raw url replaces any drnUrl value that toBundle
                // copied from the query.
                bundle.putString(DRN_URL_KEY, url)
                if (delegate != null) {
                    val id = generateId()
                    DRNBusinessDelegateManager.register(id, delegate)
                    // Runs after toBundle, so this registered id overrides any drnDelegate value
                    // that toBundle stored under the same key.
                    bundle.putString(DRN_CONTAINER_DELEGATE_KEY, id)
                }
                Logger.logMessage("buildAndroidBundle is suc ")
                return bundle
            } else {
                Logger.logMessage("url is not drn link ！！！")
                return null
            }
        } else if (isDrnUrl(url)) {
            // Unlike the http branch, the map is not copied and drnURLs is not injected, so the
            // config's urls come only from the query's own drnURLs.
            val map = parseUrlParams(splitUrlAndQuery(url).second)
            val config = buildInstanceConfig(
                url, map
            )
            // 当 dev 环境的情况下，配置一下打开方式
            if (isDevUrl(config.urls[0])) {
                // The dev test here reads the first entry of the config's urls, not the incoming
                // url.
                config.loadMode = DRNInstanceConfig.DRNInstanceLoadMode.SINGLE_MODULE
            }

            val bundle = toBundle(map, config)
            bundle.putString(DRN_URL_KEY, url)
            if (delegate != null) {
                val id = generateId()
                DRNBusinessDelegateManager.register(id, delegate)
                // 将这个 id 给到 container，container 通过这个 id 获得指定的 Delegate 满足要求
                bundle.putString(DRN_CONTAINER_DELEGATE_KEY, id)
            }
            return bundle
        } else {
            Logger.logMessage("url is not drn link ！！！")
            return null
        }
    }

    /**
     * Android 的启动 DRN，其实还可以用上面的 buildAndroidBundle
     *
     * @param context
     * @param url
     * @param delegate
     * @return
     */
    @JvmStatic
    @Throws(ClassNotFoundException::class)
    fun routeToDRNPageWithURL(
        context: Context, url: String, delegate: DRNBusinessDelegate? = null,
    ): Boolean {
        // Repeats the steps of buildAndroidBundle and then starts the container. It returns true
        // once startActivity has been called, and false when the URL is not a DRN link.
        Logger.logMessage("routeToDRNPageWithURL url is $url")
        if (isHttpUrl(url)) {
            val map = parseUrlParams(splitUrlAndQuery(url).second).toMutableMap()
            if (map.containsKey(DRN_KEY) && map[DRN_KEY] == "1") {
                map[DRN_URLS_KEY] = url
                val config = buildInstanceConfig(url, map)

                if (isDevUrl(url)) {
                    config.loadMode = DRNInstanceConfig.DRNInstanceLoadMode.SINGLE_MODULE
                }

                val bundle = toBundle(map, config)
                bundle.putString(DRN_URL_KEY, url)

                if (delegate != null) {
                    val id = generateId()
                    DRNBusinessDelegateManager.register(id, delegate)
                    // 将这个 id 给到 container，container 通过这个 id 获得指定的 Delegate 满足要求
                    bundle.putString(DRN_CONTAINER_DELEGATE_KEY, id)
                }

                // 代码跳转 DRN 容器
                val intent = Intent()
                // The activity class is resolved by name at runtime. If the class is absent,
                // ClassNotFoundException propagates out of this method, as its @Throws declares.
                intent.setClass(
                    context, Class.forName(DRN_ACTIVITY_CLASS_NAME)
                )
                intent.putExtras(bundle)
                // Starting an activity from a non-Activity context, such as the application
                // context, requires FLAG_ACTIVITY_NEW_TASK. An Activity context launches into its
                // own task without the flag.
                if (context !is Activity) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
                Logger.logMessage("routeToDRNPageWithURL goto drn activity ...")
                return true
            }
            // Reached by an http url whose query lacks drn=1.
            Logger.logMessage("routeToDRNPageWithURL url is not drn link...")
            return false
        } else if (isDrnUrl(url)) {
            val map = parseUrlParams(splitUrlAndQuery(url).second)
            val config = buildInstanceConfig(
                url, map
            )
            if (isDevUrl(config.urls[0])) {
                config.loadMode = DRNInstanceConfig.DRNInstanceLoadMode.SINGLE_MODULE
            }

            val bundle = toBundle(map, config)
            bundle.putString(DRN_URL_KEY, url)

            if (delegate != null) {
                val id = generateId()
                DRNBusinessDelegateManager.register(id, delegate)
                // 将这个 id 给到 container，container 通过这个 id 获得指定的 Delegate 满足要求
                bundle.putString(DRN_CONTAINER_DELEGATE_KEY, id)
            }

            // 代码跳转 DRN 容器
            val intent = Intent()
            intent.setClass(
                context, Class.forName(DRN_ACTIVITY_CLASS_NAME)
            )
            intent.putExtras(bundle)
            if (context !is Activity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            Logger.logMessage("routeToDRNPageWithURL goto drn activity ...")
            return true
        } else {
            Logger.logMessage("url is not drn link ！！！")
            return false
        }
    }

    /**
     * 将键值对的 url 参数（解码）变成 Bundle
     *
     * @param args
     * @param drnInstanceConfig
     * @return
     */
    private fun toBundle(
        args: Map<String, String>, drnInstanceConfig: DRNInstanceConfig,
    ): Bundle {
        // The config is stored as a Serializable. Every query pair, decoded, is then stored as a
        // string under its own key, so drn, drnPage and the other control keys also appear as
        // plain extras.
        val bundle = Bundle()
        bundle.putSerializable(DRN_INSTANCE_CONFIG_KEY, drnInstanceConfig)
        for ((key, value) in args) {
            // 从 URL 中获得的参数需要解码
            bundle.putString(key, decodeUrl(value))
        }
        // A drnDelegate query value is also copied under DRN_CONTAINER_DELEGATE. The callers
        // overwrite that entry afterwards when they receive a delegate object.
        if (args.containsKey(DRN_DELEGATE_KEY)) {
            val param = args[DRN_DELEGATE_KEY]
            if (param != null) {
                bundle.putString(
                    DRN_CONTAINER_DELEGATE_KEY, decodeUrl(param)
                )
            }
        }
        return bundle
    }

    /**
     * 将 args 中传入的参数，构建为 DRNInstanceConfig
     *
     * @param originUrl
     * @param args
     * @return
     */
    public fun buildInstanceConfig(
        originUrl: String, args: Map<String, String>,
    ): DRNInstanceConfig {
        // Only keys present in args call a setter, so an absent key leaves whatever the builder
        // already holds. The fallback "" applies only when a key maps to null. useNewRouter is
        // passed raw, while the other three values go through decodeUrl.
        val builder = DRNInstanceConfig.Builder() // builder
        builder.setOriginUrl(originUrl)
        // 构建 DRNInstanceConfig
        if (args.containsKey(DRN_PAGE_KEY)) {
            builder.setPage(decodeUrl(args[DRN_PAGE_KEY] ?: ""))
        }
        if (args.containsKey(DRN_BUNDLE_KEY)) {
            builder.setBundle(decodeUrl(args[DRN_BUNDLE_KEY] ?: ""))
        }
        // 解码
        if (args.containsKey(DRN_URLS_KEY)) {
            builder.setUrls(decodeUrl(args[DRN_URLS_KEY] ?: ""))
        }
        if (args.containsKey(USE_NEW_ROUTER_KEY)) {
            builder.setUseNewRouter(args[USE_NEW_ROUTER_KEY] ?: "")
        }
        return builder.build()
    }

    fun checkDRNRouterBundle(url: String): Boolean {
        // Returns whatever openDebugUrl returns. The callback acts only on a Success code with a
        // non-null devBundlePageURL, and it pushes that URL through the debug panel router when
        // that router exists.
        return DRNBundleManager.openDebugUrl(url) {
            if (it.code == GetBundleStatus.Success.code) {
                it.data?.devBundlePageURL?.let { realPageUrl ->
                    val router = DRNEngine.getDebugPanelRouter()
                    router?.push(realPageUrl)
                }
            }
        }
    }

    /**
     * 是否为 dev 开发环境使用的 url
     *
     * @param url
     * @return
     */
    private fun isDevUrl(url: String?): Boolean {
        try {
            if (url.isNullOrEmpty()) return false

            // 解析 URL
            val uri = Uri.parse(url)

            // 检查 scheme 和 path
            val scheme: String? = uri.scheme
            val path: String? = uri.path

            return (scheme != null && scheme.startsWith("http") && "/" + DEV_ENV == path)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.logMessage("checkUrlIsDev is error,msg is ${e.message}")
        }
        return false
    }

    /**
     * 生成 id
     */
    private fun generateId(): String {
        // The id is the milliseconds since boot, a dash and a counter value. The counter starts at
        // 1 and is incremented before use, so the first id ends in "-2". The counter keeps ids
        // distinct within the process even when two calls fall in the same millisecond.
        return SystemClock.elapsedRealtime().toString() + "-" + sequence.incrementAndGet()
    }

    fun isDRNPage(url: String): Boolean {
        // Runs the same URL tests as routing but builds nothing. Any exception thrown while
        // parsing is printed and yields false.
        try {
            Logger.logMessage(" [isDRNPage] url is $url")
            if (isHttpUrl(url)) {
                val map = parseUrlParams(splitUrlAndQuery(url).second).toMutableMap()
                if (map.containsKey(DRN_KEY) && map[DRN_KEY] == "1") {
                    return true
                }
            } else if (isDrnUrl(url)) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
