/*
 * Gson-mapped detection settings with defaults; the getters clamp low values upward, so a
 * configured interval of 300 reads as 1000 and a pingTimeout of 0 reads as 200, while rttCount and
 * host are used as given.
 */
package com.didiglobal.teemo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class DetectParams {
    @SerializedName("host")
    var host: String = "api.service.example"

    @SerializedName("rttRange")
    var rttRange: Int = 5 * 1000
        get() = field.coerceAtLeast(1000)

    @SerializedName("rttTimeout")
    var rttTimeout: Int = 2000
        get() = field.coerceAtLeast(500)

    @SerializedName("rttCount")
    var rttCount: Int = 3

    @SerializedName("interval")
    var interval: Int = 7 * 1000
        get() = field.coerceAtLeast(1000)

    @SerializedName("dnsTimeout")
    var dnsTimeout: Int = 2000
        get() = field.coerceAtLeast(500)

    @SerializedName("pingTimeout")
    var pingTimeout: Int = 1000
        get() = field.coerceAtLeast(200)
}
