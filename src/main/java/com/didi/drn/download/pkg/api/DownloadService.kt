/*
 * Retrofit interface that fetches a file at an absolute URL as a streamed response body.
 */
package com.didi.drn.download.pkg.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadService {

    @Streaming
    @GET
    fun downloadFile(@Url fileUrl: String): Call<ResponseBody>

}
