/*
 * Wraps one IPoiBaseApi built from the given context and forwards requests to it: fetchCommuteInfo
 * goes to fetchCommuteRoute and fetchCommuteInfoRealtime goes to fetchCommuteSummary, each passing
 * the parameters and nullable callback through unchanged.
 */
package com.sdk.address.address.model

import android.content.Context
import com.sdk.poibase.IPoiBaseApi
import com.sdk.poibase.PoiBaseApiFactory
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.commute.CommuteParam
import com.sdk.poibase.model.commute.CommuteResult

class CommuteInfoModel(context: Context) {
    private val api: IPoiBaseApi = PoiBaseApiFactory.createPoiBaseApi(context)

    fun fetchCommuteInfo(commuteParam: CommuteParam, callback: IHttpListener<CommuteResult>?) {
        api.fetchCommuteRoute(commuteParam, callback)
    }

    fun fetchCommuteInfoRealtime(commuteParam: CommuteParam, callback: IHttpListener<CommuteResult>?) {
        api.fetchCommuteSummary(commuteParam, callback)
    }


}
