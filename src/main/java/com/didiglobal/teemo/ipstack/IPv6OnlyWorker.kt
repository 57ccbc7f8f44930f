/*
 * Contract for checks that decide from link properties whether a network is IPv6-only.
 */
package com.didiglobal.teemo.ipstack

import android.net.LinkProperties

interface IPv6OnlyWorker {

    /**
     * 需要流出足够的防御空间，遇到异常要返回false，不能影响业务流程
     */
    fun isIpv6Only(linkProperties: LinkProperties?): Boolean
}
