/*
 * Holds one mutable Long timestamp for each page-load phase, from navigationStart through
 * loadEventEnd. Every field defaults to 0, so a phase that is never set reads as 0. The field
 * names match the browser Navigation Timing attributes, and the generated equals and copy cover
 * all fields.
 */
package com.didi.onehybrid.model

data class H5Performance(
    var navigationStart: Long = 0L,
    var unloadEventStart: Long = 0L,
    var unloadEventEnd: Long = 0L,
    var redirectStart: Long = 0L,
    var redirectEnd: Long = 0L,
    var fetchStart: Long = 0L,
    var domainLookupStart: Long = 0L,
    var domainLookupEnd: Long = 0L,
    var connectStart: Long = 0L,
    var connectEnd: Long = 0L,
    var secureConnectionStart: Long = 0L,
    var requestStart: Long = 0L,
    var responseStart: Long = 0L,
    var responseEnd: Long = 0L,
    var domLoading: Long = 0L,
    var domInteractive: Long = 0L,
    var domContentLoadedEventStart: Long = 0L,
    var domContentLoadedEventEnd: Long = 0L,
    var domComplete: Long = 0L,
    var loadEventStart: Long = 0L,
    var loadEventEnd: Long = 0L
) {
}
