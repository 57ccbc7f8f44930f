/*
 * Holds one HTTP response for a web resource: its status code, reason phrase, headers, body bytes
 * and two flags. isCacheableStatus checks the status code against a fixed list. equals and
 * hashCode are overridden so that two instances holding equal bytes in separate arrays compare
 * equal and hash alike, which the generated data-class versions would not do for a ByteArray.
 */
package com.didi.onehybrid.model

data class FusionWebResource(
    val responseCode: Int,
    val reasonPhrase: String,
    val responseHeaders: Map<String, String>,
    val isModified: Boolean = true,
    val isCacheBySDK: Boolean = false,
    val originBytes: ByteArray
) {

    /**
     * Returns true only for the ten listed codes. For example, 404 counts as cacheable, while 302
     * and 500 do not.
     */
    fun isCacheableStatus(): Boolean =
        responseCode == 200 || responseCode == 203 || responseCode == 204 ||
                responseCode == 300 || responseCode == 301 || responseCode == 404 ||
                responseCode == 405 || responseCode == 410 || responseCode == 414 ||
                responseCode == 501

    // Compares the body bytes by content rather than by array reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FusionWebResource

        if (responseCode != other.responseCode) return false
        if (reasonPhrase != other.reasonPhrase) return false
        if (responseHeaders != other.responseHeaders) return false
        if (isModified != other.isModified) return false
        if (isCacheBySDK != other.isCacheBySDK) return false
        if (!originBytes.contentEquals(other.originBytes)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = responseCode
        result = 31 * result + reasonPhrase.hashCode()
        result = 31 * result + responseHeaders.hashCode()
        result = 31 * result + isModified.hashCode()
        result = 31 * result + isCacheBySDK.hashCode()
        // contentHashCode makes equal bodies in different arrays hash the same, as equals
        // requires.
        result = 31 * result + originBytes.contentHashCode()
        return result
    }

}
