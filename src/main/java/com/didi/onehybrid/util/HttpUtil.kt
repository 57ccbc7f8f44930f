package com.didi.onehybrid.util

import java.net.HttpURLConnection

/**
 * Headers of the web container's own HTTP requests.
 */
object HttpUtil {

    /**
     * Sets each of the page's request headers on the connection before it connects.
     */
    @JvmStatic
    fun addRequestHeaders(connection: HttpURLConnection, headers: Map<String, String>) {
        for ((name, value) in headers) {
            connection.setRequestProperty(name, value)
        }
    }

    /**
     * The response's headers as one value a name (a header sent several times joined by ", "),
     * without the status line, which the connection lists under a null name.
     */
    @JvmStatic
    fun generateHeadersMap(headerFields: Map<String?, List<String>>?): Map<String, String> {
        val headers = LinkedHashMap<String, String>()
        headerFields?.forEach { (name, values) ->
            if (name != null) {
                headers[name] = values.joinToString(", ")
            }
        }
        return headers
    }
}
