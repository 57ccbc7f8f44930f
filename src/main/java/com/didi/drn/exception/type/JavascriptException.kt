/*
 * A JS-sourced error whose fatality the caller chooses. Raw origin data and a JSON extra can be
 * attached afterwards.
 */
package com.didi.drn.exception.type

import org.json.JSONObject

class JavascriptException(
    msg: String?,
    title: String?,
    isFatal: Boolean,
    from: ExceptionFrom
) : DRNException(msg, title, isFatal, ExceptionSource.JS, from) {
    /**
     * These are readable from outside but can be set only through the with methods.
     */
    var originData: JSONObject? = null
        private set
    var extraDataAsJson: String? = null
        private set

    /**
     * Returns this, so the setters can be chained after construction.
     */
    fun withExtraDataAsJson(extraDataAsJson: String?): JavascriptException {
        this.extraDataAsJson = extraDataAsJson
        return this
    }

    fun withOriginData(originData: JSONObject?): JavascriptException {
        this.originData = originData
        return this
    }
}
