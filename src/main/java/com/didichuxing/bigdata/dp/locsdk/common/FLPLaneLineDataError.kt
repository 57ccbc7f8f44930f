/*
 * Location error with code 1 and a fixed abnormal lane-line data message.
 */
package com.didichuxing.bigdata.dp.locsdk.common

import androidx.annotation.Keep

@Keep
class FLPLaneLineDataError : DLocationError(1, "车道线数据异常")
