package com.didiglobal.lolly

/**
 * Outcome of one lookup. Its name and ordinal are reported with lookup errors.
 */
enum class Code {
    OK,
    NotInited,
    DnsError,
    NotEnable,
    InBugList,
    HostIsEmpty,
    HostIsIpv4,
    HostLikeIpv6,
    NoDnsRecord,
    IpsIsEmpty,
    NeedForceAbandon,
    TTLSStrategyAbandon,
    NotExtendTTL,
    ThrowError
}

/** The addresses Lolly hands to OkHttp, as a list of their own kind so they can be told apart. */
class HttpDnsArrayList<T> : ArrayList<T>()
