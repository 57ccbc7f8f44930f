/*
 * Holds one mutable flag, enabled, which starts as false.
 */
package com.didiglobal.rabbit.stat

class RequestOuterInfo {
    var enabled = false
}
