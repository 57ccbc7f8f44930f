/*
 * A Retrofit service whose four calls each take the target URL per call through @Url, plus a
 * header map. Each returns an unexecuted Call of the raw ResponseBody. GET sends its params as a
 * query string, the form call sends them as url-encoded fields, and the two body calls send a
 * prebuilt RequestBody unchanged. @JvmSuppressWildcards keeps the map value types free of
 * wildcards, which Retrofit rejects.
 */
package com.didichuxing.unifybridge.core.module.sub.rabbit

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface UnifyNetApi {

    @POST
    fun fetchDataPostBody(
        @Url url: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>,
        @Body body: RequestBody
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST
    fun fetchDataPostMap(
        @Url url: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>,
        @FieldMap params: Map<String, @JvmSuppressWildcards Any>
    ): Call<ResponseBody>

    @POST
    fun fetchDataPostBytes(
        @Url url: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>,
        @Body body: RequestBody
    ): Call<ResponseBody>

    @GET
    fun fetchDataGet(
        @Url url: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any>
    ): Call<ResponseBody>

}
