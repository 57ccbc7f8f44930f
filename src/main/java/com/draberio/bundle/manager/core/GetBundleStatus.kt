package com.draberio.bundle.manager.core

/**
 * Codes 2001–2014 are failures, 0 is success and -1 is unknown; an errorTitle containing %s is a
 * format string that expects the error reason.
 */
enum class GetBundleStatus(val code: Int = -1, val errorTitle: String = "") {
    Unknown(-1, ""),

    Success(0, ""),

    /**
     * 缺参数
     */
    MissParams(2001, "GetBundleMissParams"),

    /**
     * 获取 meta 失败
     */
    MetaFailed(2002, ""),

    /**
     * 单个查询接口bundle/api/single/query请求失败
     * DRNBundle错误（单个查询接口bundle/api/single/query请求失败），错误原因=%s
     */
    SingleQueryApiFailed(2003, "DRNBundle错误（单个查询接口bundle/api/single/query请求失败），错误原因=%s"),

    /**
     * 部分 bundle 下载失败
     */
    PartDownloadFailed(2004, "GetBundlePartDownloadFailed"),

    /**
     * 下载任务超时
     */
    Timeout(2005, "DRNBundle错误（下载任务超时）"),

    /**
     * apollo 关闭导致失败
     */
    ApolloCloseBundleManager(2006, ""),

    /**
     * 本地没有 bundle
     */
    LocalNoBundle(2007, "LocalNoBundle"),

    /**
     * 解锁全部 bundle
     */
    UnlockAllBundle(2008, ""),

    /**
     * url 跟本地下载策略协议不一致
     */
    UrlProtocolMismatch(2009, ""),

    /**
     * 本地环境和 url 环境不一致
     */
    EnvNotMatch(2010, ""),

    /**
     * 分包查询接口bundle/api/get/subPackages请求失败
     * DRNBundle错误（分包查询接口bundle/api/get/subPackages请求失败），错误原因=%s
     */
    SubPackageApiFailed(2011, "DRNBundle错误（分包查询接口bundle/api/get/subPackages请求失败），错误原因=%s"),

    /**
     * 接口返回的 data 为 null
     */
    ApiDataIsNull(2012, "ApiDataIsNull"),

    /**
     * 分包下载失败
     */
    SubPackageDownloadFailed(2013, "SubPackageDownloadFailed"),


    /**
     * 单个查询接口bundle/info请求失败
     * DRNBundle错误（单个查询接口bundle/info请求失败），错误原因=%s
     */
    LocalServerApiFailed(2014, "DRNBundle错误（单个查询接口bundle/info请求失败），错误原因=%s");
}
