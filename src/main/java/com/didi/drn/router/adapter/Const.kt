package com.didi.drn.router.adapter

/**
 * Keys shared between URL query parameters and the Bundle handed to the DRN container, so renaming
 * a value breaks URLs already in use and the container's lookups.
 */
object Const {
    /**
     * key 是否指定使用 drn 协议或路由进行跳转
     */
    const val DRN_KEY = "drn";

    /**
     * key 指定跳转的 url
     */
    const val DRN_URL_KEY = "drnUrl"

    /**
     * key 指定跳转的 page
     */
    const val DRN_PAGE_KEY = "drnPage"

    /**
     * key 跳转的 urls
     */
    const val DRN_URLS_KEY = "drnURLs"

    /**
     * key 跳转后的离线加载的 bundle
     */
    const val DRN_BUNDLE_KEY = "drnBundle"

    /**
     * key 是否使用 useNewRouter 机制进行跳转
     */
    const val USE_NEW_ROUTER_KEY = "useNewRouter"

    /**
     * key 是否触发 onPause 回调
     */
    const val DRN_SHOULD_PAUSE_KEY = "drnShouldPause"

    /**
     * key 是否使用新版本的加载机制
     */
    const val IS_NEW_BUNDLE_MANAGER_KEY = "isNewBundleManager"

    /**
     * key 标识一个 DRN 代理
     */
    const val DRN_DELEGATE_KEY = "drnDelegate"

    /**
     * key 标识一个 Router
     */
    const val ROUTER_KEY ="router"

    /**
     * 固定的占位 path "/page"
     */
    @JvmField
    val PAGE_PATH = "/page";

    /**
     * key 用于在 DRN Activity 跳转传递时，标识使用哪个 DRNInstanceConfig
     */
    const val DRN_INSTANCE_CONFIG_KEY = "DRN_INSTANCE_CONFIG"

    /**
     * Holds the id under which a DRNBusinessDelegate is registered in DRNBusinessDelegateManager,
     * or a decoded drnDelegate query value.
     */
    const val DRN_CONTAINER_DELEGATE_KEY = "DRN_CONTAINER_DELEGATE"

    /**
     * isDevUrl treats an http or https URL whose path is exactly "/dev" as a development URL.
     */
    const val DEV_ENV = "dev"

    /**
     * key 用于标识 DRN Activity 的 className
     */
    const val DRN_ACTIVITY_CLASS_NAME = "com.didi.drn.container.DRNActivity"
}
