/*
 * Gathers the literal strings and integers used as event IDs, stage names, metric names, display
 * titles, map keys and error codes. Each is a compile-time const val, so its value is copied into
 * every use site when that code is compiled.
 */
package com.didi.drn.util

object Const {

    // DRN 专属曝光与交互
    const val RENDER_EVENT = "render"
    /**
     * Six event values in this group carry the drn_ prefix; render, end, new_router, reuse,
     * back_pressed and background_timeout_reload do not.
     */
    const val END = "end"
    const val APP_BACKGROUND_EVENT = "drn_app_background"
    const val PAGE_ERROR_RELOAD_EVENT = "drn_page_error_reload"
    const val PAGE_ERROR_ENFORCE_UPGRADE_EVENT = "drn_page_error_enforce_upgrade"
    const val BUNDLE_DOWNLOAD_BIZ_EVENT = "drn_bundle_download_biz"
    const val BUNDLE_DOWNLOAD_BASE_EVENT = "drn_bundle_download_base"
    const val DRN_PAGE_ERROR_EVENT = "drn_page_error"
    const val NEW_ROUTER_NAME = "new_router"
    const val REUSE_NAME = "reuse"
    const val BACK_PRESSED_NAME = "back_pressed"
    const val BACKGROUND_TIMEOUT_RELOAD_EVENT = "background_timeout_reload"

    /**
     * These two hold the same strings as PAGE_VIEW_ALT_EVENT and PAGE_QUIT_ALT_EVENT further down,
     * so values taken from either name compare equal.
     */
    const val PAGE_VIEW_EVENT = "page_view"
    const val PAGE_QUIT_EVENT = "page_quit"
    const val SDK_INIT_EVENT = "sdk_init"

    // page view/page quit stage
    const val PAGE_RENDER_START_STAGE = "PageRenderStart"
    /**
     * Stage values are PascalCase, unlike the snake_case event names; OPEN_PAGE_STEP is named as a
     * step but sits in this stage group.
     */
    const val PAGE_FIRST_RENDER_STAGE = "PageFirstRender"
    const val PAGE_RENDER_END_STAGE = "PageRenderEnd"
    const val LOAD_BASE_BUNDLE_START_STAGE = "LoadBaseBundleStart"
    const val LOAD_BASE_BUNDLE_END_STAGE = "LoadBaseBundleEnd"
    const val LOAD_BIZ_BUNDLE_START_STAGE = "LoadBizBundleStart"
    const val LOAD_BIZ_BUNDLE_END_STAGE = "LoadBizBundleEnd"
    const val OPEN_PAGE_STEP = "OpenPage"
    const val FETCH_BUNDLE_START_STAGE = "FetchBundleStart"
    const val GET_ENGINE_START_STAGE = "GetEngineStart"
    const val GET_ENGINE_END_STAGE = "GetEngineEnd"
    const val FETCH_BUNDLE_END_STAGE = "FetchBundleEnd"
    const val PAGE_RENDER_STAGE = "PageRender"

    // packageType & 部分标签
    const val NA_PLATFORM = "NA"
    const val JS_PLATFORM = "JS"
    /**
     * The two titles read as Biz Bundle loading and Base Bundle loading.
     */
    const val BIZ_BUNDLE_LOAD_TITLE = "Biz Bundle 加载"
    const val BASE_BUNDLE_LOAD_TITLE = "Base Bundle 加载"

    /**
     * TYPE_*, CODE_* and VALUE_* all use the numbers 0, 1 and 2 but are separate names; nothing in
     * this object ties them together.
     */
    const val TYPE_NONE = 0
    const val TYPE_ONE = 1
    const val TYPE_TWO = 2

    const val ROUTER_NAME = "router"
    const val IS_FATAL_KEY = "isFatal"


    const val DISPATCH_DRAW_ERROR_NAME = "dispatch_draw_error"
    const val DRAW_ERROR_NAME = "drawError"
    const val STAGE_KEY = "stage"
    const val CAUSE_KEY = "cause"
    /**
     * Error codes count down from -100000, so each code listed here is one lower than the one
     * before it.
     */
    const val ERROR_CODE_GENERIC = -100000
    const val ERROR_CODE_SECONDARY = -100001
    const val ERROR_CODE_LOAD_FAILED = -100002
    /**
     * These titles read as error fallback page retry and forced upgrade.
     */
    const val ERROR_FALLBACK_RELOAD_TITLE = "错误兜底页重试"
    const val FORCE_UPGRADE_TITLE = "强制升级"

    // DRN 性能上报 EventID
    const val FCP_EVENT_NAME = "FCP"
    /**
     * FCP_EVENT_NAME and FCP_NAME both hold the string FCP.
     */
    const val FCP_NAME = "FCP"
    const val OPEN_PAGE_EVENT = "open_page"
    const val OPEN_PAGE_START_NAME = "openPageStart"
    const val BUNDLE_FETCH_BIZ_EVENT = "bundle_fetch_biz"
    const val GET_ENGINE_START_NAME = "getEngineStart"
    const val GET_ENGINE_EVENT = "get_engine"
    const val GET_ENGINE_END_NAME = "getEngineEnd"
    const val BUNDLE_LOAD_BASE_EVENT = "bundle_load_base"
    const val BASE_BUNDLE_LOAD_START_NAME = "baseBundleLoadStart"
    const val BUNDLE_LOAD_BIZ_EVENT = "bundle_load_biz"
    const val BASE_BUNDLE_LOAD_END_NAME = "baseBundleLoadEnd"
    const val RENDER_START_NAME = "renderStart"
    const val BIZ_BUNDLE_LOAD_START_NAME = "bizBundleLoadStart"
    const val RENDER_FINISH_NAME = "renderFinish"
    const val BIZ_BUNDLE_LOAD_END_NAME = "bizBundleLoadEnd"
    const val BIZ_BUNDLE_REQUEST_START_NAME = "bizBundleRequestStart"
    const val BIZ_BUNDLE_REQUEST_END_NAME = "bizBundleRequestEnd"
    const val PAGE_PATH = "/page"
    const val FRAGMENT_PAGE_PATH = "/page/fragment"
    const val PAGE_FCP_EVENT = "page_fcp"
    const val PAGE_FCP_METRIC = "page_FCP"
    const val PAGE_VIEW_ALT_EVENT = "page_view"
    /**
     * 页面访问 means page visit and 页面退出 means page quit.
     */
    const val PAGE_VIEW_TITLE = "页面访问"
    const val PAGE_QUIT_ALT_EVENT = "page_quit"
    const val PAGE_QUIT_TITLE = "页面退出"
    const val PAGE_RENDER_EVENT = "page_render"
    const val PAGE_FSR_EVENT = "page_FSR"
    /**
     * DRN_BASE_NAME and DRN_BASE_UNDERSCORE spell the same words with a hyphen and an underscore,
     * so they never compare equal.
     */
    const val DRN_BASE_NAME = "drn-base"
    const val DRN_BASE_UNDERSCORE = "drn_base"
    const val DRN_BASE_THIRD_PARTY_NAME = "drn-base-dependency-third-party"
    const val DRN_PREFIX = "drn"
    const val BIZ_BUNDLE_DOWNLOAD_TITLE = "Biz Bundle 下载"
    /**
     * The title and the label share the text Biz Bundle download; BASE_BUNDLE_DOWNLOAD_TITLE has
     * no label twin.
     */
    const val BIZ_BUNDLE_DOWNLOAD_LABEL = "Biz Bundle 下载"
    const val BASE_BUNDLE_DOWNLOAD_TITLE = "Base Bundle 下载"
    const val ENGINE_BUNDLE_LOAD_EVENT = "engine_bundle_load"
    const val FETCH_BUNDLE_START_EVENT = "fetch_bundle_start"
    const val FETCH_BUNDLE_END_EVENT = "fetch_bundle_end"
    const val FETCH_ENGINE_START_EVENT = "fetch_engine_start"
    const val FETCH_ENGINE_END_EVENT = "fetch_engine_end"
    /**
     * Holds an exact error-message text, so any matching against it depends on every character
     * staying the same.
     */
    const val FILE_OPEN_ERROR_MESSAGE = "JSBigFileString::fromPath - Could not open file"
    const val ENGINE_BUNDLE_LOAD_START_EVENT = "engine_bundle_load_start"
    const val ENGINE_BUNDLE_LOAD_END_EVENT = "engine_bundle_load_end"
    const val PAGE_RENDER_START_EVENT = "page_render_start"
    const val PAGE_RENDER_END_EVENT = "page_render_end"
    const val PRELOAD_BIZ_NAME = "preload_biz"
    /**
     * PRELOAD_PREFIX is upper case and ends in an underscore, unlike PRELOAD_BIZ_NAME.
     */
    const val PRELOAD_PREFIX = "PRELOAD_"

    /**
     * The CODE_* sequence skips 3.
     */
    const val CODE_ZERO = 0
    const val CODE_ONE = 1
    const val CODE_TWO = 2
    const val CODE_FOUR = 4
    const val CODE_FIVE = 5
    const val CODE_SIX = 6

    const val VALUE_ZERO = 0
    const val VALUE_ONE = 1
    const val VALUE_TWO = 2
    const val VALUE_THREE = 3
    const val VALUE_FOUR = 4

    const val METRIC_KEY = "metric"
}
