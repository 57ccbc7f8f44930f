/*
 * Serves bridge network calls: generic HTTP requests described by a JSON object, multipart file
 * uploads, and cancellation of stored calls by identifer. request reads the JSON, splits out the
 * content type, flattens headers and body values, picks a Retrofit copy over one of two
 * Rabbit-built OkHttp clients with an optional call timeout, and hands the result to a UnifyNetApi
 * method together with a RequestConfig carrying the callback. abort finds a call in
 * NetCacheManager, removes it and cancels it. uploadFile copies a content URI into a temp file,
 * posts it over the clear client and deletes the file once the call ends.
 */
package com.didichuxing.unifybridge.core.module.sub.rabbit

import android.content.Context
import android.net.Uri
import com.didichuxing.unifybridge.core.callback.UniBridgeCallback
import com.didichuxing.unifybridge.core.callback.UniBridgeError
import com.didichuxing.unifybridge.core.module.params.AbortRequestParam
import com.didichuxing.unifybridge.core.module.params.UploadFileParam
import com.didichuxing.unifybridge.core.utils.letIf
import com.didiglobal.rabbit.Rabbit
import com.didiglobal.rabbit.stat.RabbitHeadersUtil
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers.Companion.headersOf
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.io.File
import java.io.IOException
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

object NetRequestManager {

    /**
     * Parses the request JSON into a map, and turns any non-scalar header, body or form value into
     * a JSON string.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapterFactory(GsonTypeAdapterFactory())
        .create()

    /**
     * okClearClient serves pure requests and every upload; okDefaultHttpClient serves all other
     * requests.
     */
    private val okClearClient = Rabbit.INSTANCE.buildClientWithoutLoader(OkHttpClient())
    private val okDefaultHttpClient = Rabbit.INSTANCE.wrapClient(OkHttpClient())

    /**
     * Template only: getRetrofit copies it for each call, and the scalars converter lets String
     * bodies travel as plain text.
     */
    private val defaultRetrofit = Retrofit.Builder()
        .client(okDefaultHttpClient)
        .baseUrl("https://api.bridge.example")
        .addConverterFactory(ScalarsConverterFactory.create())
        .build()

    /**
     * Builds a new client from pClient on each call. Only a positive timeout sets a call timeout,
     * in milliseconds. The request default of -1 leaves the client's own timeout as it is.
     */
    private fun getRetrofit(timeout: Int?, pClient: OkHttpClient): Retrofit {
        val okHttpClient = pClient.newBuilder().apply {
            timeout?.takeIf { it > 0 }?.let {
                callTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
            }
        }.build()
        return defaultRetrofit.newBuilder().client(okHttpClient).build()
    }

    /**
     * The call is removed from the cache before it is cancelled. If no call is found for the
     * identifer, fail() runs with no detail.
     */
    fun abort(param: AbortRequestParam?, callback: UniBridgeCallback<JSONObject>) {
        val identifer = param?.identifer
        NetCacheManager.getCall(identifer)?.let {
            NetCacheManager.removeCall(identifer)
            it.cancel()
            callback.success(JSONObject())
        } ?: callback.fail()
    }

    /**
     * Any Throwable thrown while the call is built ends in a bare callback.fail().
     */
    fun request(param: JSONObject?, callback: UniBridgeCallback<JSONObject>) {
        if (param == null || param.optString("url").isNullOrEmpty()) {
            callback.fail()
            return
        }
        try {
            // The raw map gives url and a string data value with the types they had in the JSON.
            val map =
                gson.fromJson<HashMap<String, Any>>(param.toString(), object : TypeToken<HashMap<String, Any>>() {}.type)
            val timeout = param.optInt("timeout", -1)
            val pure = param.optBoolean("pure", false)
            val useTrans = param.optBoolean("useTrans", false)
            val identifer = param.optString("identifer", "")
            val method = param.optString("method", "")
            val useData = NetCacheManager.getListFromJson(param, "useData")
            val useHeader = NetCacheManager.getListFromJson(param, "useHeader")
            val useQuery = NetCacheManager.getListFromJson(param, "useQuery")
            // optString turns a numeric url such as 123 into "123", so the check above passes. The
            // String cast then throws, and the catch below reports fail.
            val url = NetCacheManager.getQuery(useQuery, map["url"] as String)
            val dataType = param.optString("dataType", "")
            // A pure request goes through okClearClient.
            val retrofit = if (pure) getRetrofit(timeout, okClearClient) else getRetrofit(timeout, okDefaultHttpClient)
            val api = retrofit.create(UnifyNetApi::class.java)

            val headerBefore: Map<String, Any?> =
                if (param.has("header")) NetCacheManager.getMapFromJson(param, "header") else LinkedHashMap<String, Any?>()

            // The lowercase key wins. A non-String value makes the cast throw, which is caught
            // below.
            var contentType: String? =
                if (headerBefore["content-type"] != null) headerBefore["content-type"] as String? else headerBefore["Content-Type"] as String?
            val headerOri = NetCacheManager.getHeader(headerBefore, useHeader)
            // Null values and both content-type spellings are left out here. The content type
            // travels separately in rConfig.
            val md = mutableMapOf<String, Any>().apply {
                headerOri.forEach { entry ->
                    entry.value?.takeIf { entry.key != "content-type" && entry.key != "Content-Type" }
                        ?.let { put(entry.key, it) }
                }
            }
            // Replacing the value of an existing key is not a structural change, so this loop does
            // not fail while iterating. For example, a nested map {"a":1} becomes the string
            // {"a":1}.
            for ((key, value) in md) {
                // 类型转换
                if (value !is String && value !is Number && value !is Boolean && value !is Char && value !is CharSequence) {
                    md[key] = gson.toJson(value)
                }
            }
            val rConfig = RequestConfig(method, contentType, dataType, identifer, callback)
            val dataType2 = if (param.has("data")) NetCacheManager.getJsonType(param.get("data")) else "unknown"
            // These pairs are written after the caller's headers, so they overwrite any caller
            // header with the same key.
            if (useTrans) {
                RabbitHeadersUtil.useTransTagOnPair().let {
                    md[it.first] = it.second
                }
            } else {
                RabbitHeadersUtil.useTransTagOffPair().let {
                    md[it.first] = it.second
                }
            }
            RabbitHeadersUtil.skip101Pair().let {
                md[it.first] = it.second
            }

            // With data "abc", postStr sends "abc". With empty or absent data, a GET goes to
            // getMap with an empty map and any other method goes to postStr with an empty body.
            if (dataType2 == "string" || dataType2 == "unknown") { //请求参数为string类型，或无请求参数
                val strBody = map["data"] as? String
                strBody?.takeIf { it.isNotEmpty() }?.let {
                    api.postStr(url, md, it, rConfig)
                } ?: run {
                    when (method.lowercase()) {
                        "get" -> api.getMap(url, md, HashMap(), rConfig)
                        else -> api.postStr(url, md, "", rConfig)
                    }
                }
            } else if (dataType2 == "object") { //请求参数为object类型
                // This shadows the outer map; from here on it holds the data object after
                // getCommonParam has combined it with useData.
                val map = NetCacheManager.getCommonParam(
                    NetCacheManager.getMapFromJson(param, "data"),
                    useData
                ).toMap()
                val filteredMap = map.filterKeys { it != null }
                // bodyMap holds flattened values for form or query use, while filteredMap keeps
                // nested values for a JSON body.
                val bodyMap = filteredMap.toMutableMap().mapValues {
                    // 类型转换
                    when (it.value) {
                        is String,
                        is Number,
                        is Boolean,
                        is Char,
                        is CharSequence -> it.value as Any
                        else -> gson.toJson(it.value)
                    }
                }
                if (method.lowercase() == "get") {   //get请求
                    api.getMap(url, md, bodyMap, rConfig)
                } else { //非get请求
                    // A null, empty or form-urlencoded content type sends a form map. A type
                    // containing "json", such as application/json; charset=utf-8, sends
                    // filteredMap as one JSON string. Any other type also sends a form map.
                    if (contentType.isNullOrEmpty() || contentType.contains("x-www-form-urlencoded")) {
                        api.postMap(url, md, bodyMap, rConfig)
                    } else {
                        if (contentType.contains("json")) {
                            api.postStr(url, md, gson.toJson(filteredMap), rConfig)
                        } else {
                            api.postMap(url, md, bodyMap, rConfig)
                        }
                    }
                }
            } else {
                // Data of any other reported type is rejected without a request.
                callback.fail()
            }
        } catch (e: Throwable) {
            callback.fail()
        }
    }

    fun uploadFile(context: Context, param: UploadFileParam?, callback: UniBridgeCallback<JSONObject>) {
        if (param == null) {
            callback.fail(UniBridgeError.INVALID_PARAMETER)
            return
        }
        try {
            // A missing url, filePath or name throws IllegalStateException, which is reported as
            // INVALID_PARAMETER below.
            val url = param.url
                ?: throw IllegalStateException("Required value was null.")
            val filePath = param.filePath
                ?: throw IllegalStateException("Required value was null.")
            val name = param.name
                ?: throw IllegalStateException("Required value was null.")
            val header = param.header ?: emptyMap()
            val form = param.form ?: emptyMap()
            // The default of 0 leaves the client without a call timeout.
            val timeout = param.timeout ?: 0L

            val uri = Uri.parse(filePath)
            // Order of preference: a header value, then the type the content resolver gives for
            // the URI, then multipart/form-data. A malformed type makes toMediaType throw, which
            // is reported as INTERNAL_ERROR.
            val mediaType = (
                    header["Content-Type"]
                        ?: header["content-type"]
                        ?: context.contentResolver.getType(uri)
                        ?: "multipart/form-data"
                    ).toString()
            // Copies the URI content into a local file that OkHttp can stream. An error while
            // copying fails with its stack trace. A null stream fails with code 401.
            val tempImage = try {
                context.contentResolver.openInputStream(uri)?.use { stream ->
                    File.createTempFile("unifybridge", null).apply {
                        outputStream().use {
                            stream.copyTo(it)
                        }
                    }
                }
            } catch (e: Exception) {
                callback.fail(UniBridgeError.INTERNAL_ERROR, e.stackTraceToString())
                return
            } ?: run {
                callback.fail(
                    UniBridgeError.INTERNAL_ERROR,
                    "Cannot access file or it already been moved.",
                    401
                )
                return
            }
            val fileBody = tempImage.asRequestBody(mediaType.toMediaType())
            // The lambda builds a copy of okClearClient with a millisecond call timeout. The
            // condition it is given is timeout > 0.
            val client =
                okClearClient.letIf(timeout > 0) { it.newBuilder().callTimeout(timeout, TimeUnit.MILLISECONDS).build() }
            // The parts are a "name" field holding the field name, the file under that field name,
            // and a "filename" field. Both the file part and the "filename" field carry the temp
            // file's name, not the source file's name.
            client.newCall(
                Request.Builder()
                    .post(
                        MultipartBody.Builder()
                            .addFormDataPart("name", name)
                            .addFormDataPart(name, tempImage.name, fileBody)
                            .addFormDataPart("filename", tempImage.name)
                            .also { body ->
                                form.forEach {
                                    // Form values are flattened like headers, so a nested value is
                                    // sent as JSON text.
                                    body.addFormDataPart(
                                        it.key, when (it.value) {
                                            is String,
                                            is Number,
                                            is Boolean,
                                            is Char,
                                            is CharSequence -> it.value.toString()
                                            else -> gson.toJson(it.value) ?: ""
                                        }
                                    )
                                }
                            }
                            .build()
                    ).url(url)
                    .headers(
                        mutableListOf<String>().also { heads ->
                            header.forEach {
                                heads += it.key
                                heads += when (it.value) {
                                    is String,
                                    is Number,
                                    is Boolean,
                                    is Char,
                                    is CharSequence -> it.value.toString()
                                    else -> gson.toJson(it.value) ?: ""
                                }
                            }
                        }.toTypedArray().let { headersOf(*it) }
                    ).build()
            ).enqueue(object : Callback {
                // The temp file is removed before the failure is reported with code -9988.
                override fun onFailure(call: Call, e: IOException) {
                    tempImage.delete()
                    callback.fail(UniBridgeError.INTERNAL_ERROR, e.stackTraceToString(), -9988)
                }

                // Any HTTP status, 4xx and 5xx included, is reported as success with data and
                // statusCode. The finally block deletes the temp file even if reading the body
                // throws.
                override fun onResponse(call: Call, response: Response) {
                    val result = try {
                        JSONObject().also {
                            it.put("data", response.body?.string())
                            it.put("statusCode", response.code)
                        }
                    } finally {
                        tempImage.delete()
                    }
                    callback.success(result)
                }
            })
        } catch (e: JSONException) {
            // Parameter errors, JSON ones and the null checks above, map to INVALID_PARAMETER.
            // Anything else is printed and reported as INTERNAL_ERROR.
            callback.fail(UniBridgeError.INVALID_PARAMETER, e.stackTraceToString())
        } catch (e: IllegalStateException) {
            callback.fail(UniBridgeError.INVALID_PARAMETER, e.stackTraceToString())
        } catch (e: Exception) {
            e.printStackTrace()
            callback.fail(UniBridgeError.INTERNAL_ERROR, e.stackTraceToString())
        }
    }

}
