/*
 * Defines module-internal constants for the business layer: cache modes and limits, sampling
 * rates, whitelist check levels, names for JavaScript injection, monitoring event and field names,
 * a metrics script template, status codes, and offline and resource-source tags. As const val,
 * each value is inlined where it is used, so a change only takes effect in code compiled after it.
 */
package com.didi.onehybrid.business

/**
 * The three cache modes are the distinct integers 0, 1 and 2, so a stored mode can be compared
 * against them directly.
 */
internal const val CACHE_MODE_NONE: Int = 0

internal const val CACHE_MODE_ONLINE: Int = 1

internal const val CACHE_MODE_OFFLINE: Int = 2


/**
 * Evaluates to 1024 * 1024 * 150 = 157,286,400; the L suffix makes the product a Long.
 */
internal const val CACHE_EXPIRE_TIME: Long = 1024 * 1024 * 150L

internal const val CACHE_DIR_NAME = "fusioncache"


//默认采样 10%
internal const val SAMPLE_RATE: Float = 0.1f

/**
 * Lower bound for the sampling rate, paired with the 10% default above.
 */
internal const val MIN_SAMPLE_RATE: Float = 0.0f

/**
 * 平台的白名单动态配置
 */
internal const val LEVEL_ONE: Int = 1

/**
 * 业务方（wapp）的白名单动态配置
 */
internal const val LEVEL_TWO: Int = 2

/**
 * 店铺（warehouse）的白名单动态配置
 */
internal const val LEVEL_THREE: Int = 3

/**
 * 校验 触发webviewClient拦截的url（可能dom在iframe中点击生成）是否命中白名单的上级域名
 */
internal const val LEVEL_FOUR: Int = 4

/**
 * 校验不命中，直接跳转到url
 */
internal const val LEVEL_FIVE: Int = 5

/**
 *
 * js 注入的参数名称
 */

internal const val WHITE_CHECKER_NAME: String = "whiteChecker"

/**
 *
 * js 注入的参数名称
 */

internal const val WEB_ASSEMBLER_NAME: String = "webAssembler"

/**
 *
 * js 注入的参数名称
 */

internal const val WEB_DELEGATE_NAME: String = "webDelegate"

/**
 *
 * 监控 name
 */

internal const val PERFORMANCE_MONITOR_NAME: String = "tech_fusion_web_performace"

/**
 *
 * 注入js 做白屏检测的模板字段
 */

internal const val METRICS_SCRIPT_TEMPLATE: String =
    """javascript:(function () { 
                             window.FKMetrics={}; 
                              window.FKMetrics.webviewLoadTime = %s;
                               window.FKMetrics.url='%s'; 
                               window.FKMetrics.behavior_id='%s'; 
                               window.FKMetrics.launch_state='%s'; 
                               window.FKMetrics.net_state='%s'; 
                               window.FKMetrics.brand='%s'; 
                              })();"""



/**
 * 需要替换上的字段
 */
internal const val USER_AGENT: String = "FusionKit/2.0.0"
internal const val MAX_RETRY_COUNT: Int = 11

/**
 * StatusCodeOption
 */
internal const val STATUS_FORBIDDEN: String = "403"
/**
 * Status codes are kept as strings, so they match only string forms such as "403", never the
 * integer 403.
 */
internal const val STATUS_BAD_REQUEST: String = "400"
internal const val STATUS_UNAUTHORIZED: String = "401"
internal const val STATUS_PAYMENT_REQUIRED: String = "402"


/**
 * uri sensitive param Monitor fields
 */
internal const val SENSITIVE_PARAM_EVENT: String = "fusion_url_sensitive_param"
internal const val PARAM_KEY_FIELD: String = "param_key"
internal const val PARAM_VALUE_FIELD: String = "param_value"
internal const val SENSITIVE_PARAM_MONITOR: String = "tech_sensitive_param_monitor"
internal const val PATH_KEY: String = "path"
internal const val PARAM_KEY: String = "param"
internal const val FROM_KEY: String = "from"
internal const val DEFAULT_FLAG = 1
/**
 * 离线包
 */
internal const val OFFLINE_EVENT_NAME = "fusion_offline_event"
internal const val OFFLINE_EVENT_TYPE_KEY = "fusion_offline_event_type"
internal const val OFFLINE_ERROR_CODE = 10023
/**
 * These flags are the strings "0" and "1", unlike the integer DEFAULT_FLAG, so comparisons must
 * use the matching type.
 */
internal const val FLAG_FALSE = "0"
internal const val FLAG_TRUE = "1"


/**
 * open_safe_resource_interceptor
 */
internal const val SOURCE_KEY = "fusion_source"
/**
 * The source tag values net, offline and cache (declared further down) are distinct lower-case
 * strings.
 */
internal const val SOURCE_NET = "net"
internal const val SOURCE_OFFLINE = "offline"


/**
 * open_safe_resource_interceptor
 */
internal const val CORS_ORIGIN_HEADER = "Access-Control-Allow-Origin"
internal const val SOURCE_CACHE = "cache"

internal const val WEBVIEW_DEBUG_MONITOR_ENABLED_KEY = "webview_debug_monitor_enable"

internal const val VERSION_CODE: Int = 202206
