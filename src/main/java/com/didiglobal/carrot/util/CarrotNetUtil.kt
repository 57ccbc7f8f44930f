/*
 * Extracts an integer errno from a JSON response body by streaming over its top-level object.
 * INVALID_ERRNO stands for an absent, empty or unparsable value.
 */
package com.didiglobal.carrot.util

import android.util.JsonReader
import java.io.ByteArrayInputStream
import java.io.InputStreamReader

object CarrotNetUtil {

    /**
     * 无效的 errno 值
     */
    const val INVALID_ERRNO = Int.MAX_VALUE

    /**
     * 解析服务器返回的 errno
     */
    fun parseErrno(content: String?): Int {
        if (content.isNullOrEmpty()) {
            return INVALID_ERRNO
        }
        var errno: Int? = null
        val jr = JsonReader(content.toByteArray().inputStream().reader())
        try {
            // errno 在 JSON 的最外层，找到后即停止遍历
            jr.beginObject()
            while (jr.hasNext()) {
                val name = jr.nextName()
                // The first of either key wins; e.g. {"msg":"x","errno":3} skips msg and returns
                // 3.
                if (name == "errno" || name == "error_no") {
                    // A value nextInt cannot read throws, is caught, and leaves errno null.
                    errno = jr.nextInt()
                    break
                }
                // 无关紧要的属性名
                jr.skipValue()
            }
            // endObject runs only when the loop reached the end; after a break the reader is still
            // inside the object.
            if (null == errno) {
                jr.endObject()
            }
        } catch (t: Throwable) {

        }
        try {
            jr.close()
        } catch (t: Throwable) {

        }
        // A body that is not a JSON object also ends here with INVALID_ERRNO, through the caught
        // exception.
        return if (null != errno) errno else INVALID_ERRNO
    }

}
