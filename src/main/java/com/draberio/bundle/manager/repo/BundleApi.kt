/*
 * Declares the Retrofit endpoints that the bundle manager calls on its server. Each method is a
 * suspend POST that sends its request model as a JSON body. Each reply comes back wrapped in
 * DRNResponse, where errno and errmsg come with a nullable data. RetrofitClient builds the
 * implementations and adds the access-key header to each call.
 */
package com.draberio.bundle.manager.repo

import com.draberio.bundle.manager.model.BaseRequest
import com.draberio.bundle.manager.model.BatchBundle
import com.draberio.bundle.manager.model.BundleRequest
import com.draberio.bundle.manager.model.GlobalConfig
import com.draberio.bundle.manager.model.LocalServerBundle
import com.draberio.bundle.manager.model.LocalServerRequest
import com.draberio.bundle.manager.model.LockBundleRequest
import com.draberio.bundle.manager.model.PreDownloadRequest
import com.draberio.bundle.manager.model.PreDownloadResponse
import com.draberio.bundle.manager.model.SingleBundle
import com.draberio.bundle.manager.model.SingleBundleRequest
import com.draberio.bundle.manager.model.SubPackageRequest
import com.draberio.bundle.manager.model.SubPackageResponse

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Bundle接口的API接口定义了客户端请求服务端的具体API实现
 */

interface BundleApi {
    /**
     * 预查询Bundle信息
     */
    @Headers("Content-Type: application/json")
    @POST("/bundle/api/pre/query")
    suspend fun queryPreBundle(@Body singleBundleRequest: SingleBundleRequest): DRNResponse<SingleBundle>

    /**
     * 批量查询Bundle信息
     */
    @Headers("Content-Type: application/json")
    @POST("/bundle/api/batch/query")
    suspend fun queryBatchBundles(@Body bundleRequest: BundleRequest): DRNResponse<BatchBundle>

    /**
     * 单个Bundle查询
     */
    @Headers("Content-Type: application/json")
    @POST("/bundle/api/single/query")
    suspend fun querySingleBundle(@Body singleBundleRequest: SingleBundleRequest): DRNResponse<SingleBundle>

    /**
     * Unlike the other endpoints, this path has no leading slash, so Retrofit resolves it against
     * the base URL's path instead of the host root.
     */
    @Headers("Content-Type: application/json")
    @POST("bundle/api/get/config")
    suspend fun getGlobalConfig(@Body baseRequest: BaseRequest): DRNResponse<GlobalConfig>

    /**
     * The PreDownloadResponse arrives in the same DRNResponse wrapper, so callers still have to
     * check data for null.
     */
    @Headers("Content-Type: application/json")
    @POST("/bundle/api/recommend/download")
    suspend fun recommendPreDownload(@Body preDownloadRequest: PreDownloadRequest): DRNResponse<PreDownloadResponse>

    /**
     * Replies with the same SingleBundle shape as the pre and single queries, so one result
     * handler can serve all three.
     */
    @Headers("Content-Type: application/json")
    @POST("/bundle/api/getLockBundle")
    suspend fun getLockBundle(@Body lockBundleRequest: LockBundleRequest): DRNResponse<SingleBundle>

    /**
     * Sits outside the /bundle/api prefix, at /bundle/info on whichever host the client was built
     * for.
     */
    @Headers("Content-Type: application/json")
    @POST("/bundle/info")
    suspend fun getLocalServerBundle(@Body localServerRequest: LocalServerRequest): DRNResponse<LocalServerBundle>

    @Headers("Content-Type: application/json")
    @POST("/bundle/api/get/subPackages")
    suspend fun getSubPackages(@Body subPackageRequest: SubPackageRequest): DRNResponse<SubPackageResponse>
}
