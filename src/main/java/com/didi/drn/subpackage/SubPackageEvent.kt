package com.didi.drn.subpackage

/**
 * The steps of a sub-package download or load that are tracked (drn_event): its start, its end, and
 * the kind of failure before the end.
 */
enum class SubPackageEvent(val value: String) {
    Start("start"),
    End("end"),
    Request_Fail("request_fail"),
    Download_Fail("download_fail"),
    Unknown_Fail("unknown_fail")
}
