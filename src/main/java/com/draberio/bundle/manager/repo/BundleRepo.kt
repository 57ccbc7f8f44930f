/*
 * Sends bundle-service requests and turns failures into null or error responses instead of
 * exceptions. Each request pair works the same way: a request method copies its arguments into a
 * receiver lambda, and the matching fetch method applies that lambda to a new request object, then
 * awaits the Retrofit call. Every fetch method catches any Exception, prints and logs it, and
 * returns null, except the two single-bundle fetches, which return an empty response with the
 * message in errmsg. The class holds no state, so calls may run in any order.
 */
package com.draberio.bundle.manager.repo

import com.draberio.bundle.manager.core.LocalBundleManager
import com.draberio.bundle.manager.core.download.DownloadSource
import com.draberio.bundle.manager.model.BaseRequest
import com.draberio.bundle.manager.model.BatchBundle
import com.draberio.bundle.manager.model.BundleRequest
import com.draberio.bundle.manager.model.DRNSubPackageParam
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.model.GlobalConfig
import com.draberio.bundle.manager.model.LocalServerBundle
import com.draberio.bundle.manager.model.LocalServerRequest
import com.draberio.bundle.manager.model.LockBundleRequest
import com.draberio.bundle.manager.model.OpenBundleInfo
import com.draberio.bundle.manager.model.PreDownloadRequest
import com.draberio.bundle.manager.model.PreDownloadResponse
import com.draberio.bundle.manager.model.SingleBundle
import com.draberio.bundle.manager.model.SingleBundleRequest
import com.draberio.bundle.manager.model.SubPackageRequest
import com.draberio.bundle.manager.model.SubPackageResponse
import com.draberio.bundle.manager.util.LogUtils

class BundleRepo {

    /**
     * The single subPackageName becomes a one-element subPackages list, because the request
     * carries a list.
     */
    suspend fun requestSubPackage(request: DRNSubPackageParam): DRNResponse<SubPackageResponse>? {
        return fetchSubPackage {
            bundleName = request.bundleName
            bundleVersion = request.bundleVersion
            buildVersion = request.buildVersion
            subPackages = mutableListOf(request.subPackageName)
        }
    }

    /**
     * Callers get null, not an exception, when the service call throws; the log still uses the
     * requestSubPackage label.
     */
    suspend fun fetchSubPackage(subPackageRequest: SubPackageRequest.() -> Unit): DRNResponse<SubPackageResponse>? {
        val request = SubPackageRequest().apply(subPackageRequest)
        return try {
            RetrofitClient.bundleService.getSubPackages(request)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.error("requestSubPackage, e = ${e.message}")
            null
        }
    }

    suspend fun requestBatchBundle(data: List<DrnBundleMeta>): DRNResponse<BatchBundle>? {
        return fetchBatchBundle {
            // LocalBundleManager turns the metas into request entries, and the result is copied
            // into a new mutable list before it is assigned.
            bundleList = LocalBundleManager.buildBundleInfoRequests(data).toMutableList()
        }
    }

    suspend fun fetchBatchBundle(bundleRequest: BundleRequest.() -> Unit): DRNResponse<BatchBundle>? {
        val request = BundleRequest().apply(bundleRequest)
        return try {
            RetrofitClient.bundleService.queryBatchBundles(request)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.error("requestFetch, e = ${e.message}")
            null
        }
    }

    suspend fun requestGlobalConfig(): DRNResponse<GlobalConfig>? {
        // The lambda sets nothing, so the request goes out with every field at its default.
        return fetchGlobalConfig { }
    }

    suspend fun fetchGlobalConfig(baseRequest: BaseRequest.() -> Unit): DRNResponse<GlobalConfig>? {
        // A BundleRequest is built although the lambda's receiver is BaseRequest; this only
        // compiles because BundleRequest is a BaseRequest, and the lambda can reach only
        // BaseRequest members.
        val request = BundleRequest().apply(baseRequest)
        return try {
            RetrofitClient.bundleService.getGlobalConfig(request)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.error("requestGlobalConfig, e = ${e.message}")
            null
        }
    }

    suspend fun requestLocalServer(baseUrl: String, bundleName: String): DRNResponse<LocalServerBundle>? {
        return fetchLocalServer(baseUrl) {
            this.bundleName = bundleName
        }
    }

    suspend fun fetchLocalServer(
        baseUrl: String,
        localServerRequest: LocalServerRequest.() -> Unit
    ): DRNResponse<LocalServerBundle>? {
        val request = LocalServerRequest().apply(localServerRequest)
        return try {
            // This call uses the API from createBundleApi(baseUrl) instead of the shared
            // bundleService, and any exception thrown while creating it is also caught and turned
            // into null.
            RetrofitClient.createBundleApi(baseUrl).getLocalServerBundle(request)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.error("requestLocalServer, e = ${e.message}")
            null
        }
    }

    suspend fun requestLockBundle(request: LockBundleRequest): DRNResponse<SingleBundle>? {
        // The five fields are copied into a fresh LockBundleRequest instead of sending the
        // caller's object, so any other fields it has keep their defaults.
        return fetchLockBundle {
            bundleName = request.bundleName
            bundleVersion = request.bundleVersion
            buildVersion = request.buildVersion
            commitID = request.commitID
            env = request.env
        }
    }

    suspend fun fetchLockBundle(lockBundleRequest: LockBundleRequest.() -> Unit): DRNResponse<SingleBundle>? {
        val request = LockBundleRequest().apply(lockBundleRequest)
        return try {
            RetrofitClient.bundleService.getLockBundle(request)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.error("requestLockBuild, e = ${e.message}")
            null
        }
    }

    /**
     * With no argument, page is 1, which asks for the first page.
     */
    suspend fun requestPreDownload(page: Int = 1): DRNResponse<PreDownloadResponse>? {
        return fetchPreDownload {
            this.page = page
        }
    }

    suspend fun fetchPreDownload(preDownloadRequest: PreDownloadRequest.() -> Unit): DRNResponse<PreDownloadResponse>? {
        val request = PreDownloadRequest().apply(preDownloadRequest)
        return try {
            RetrofitClient.bundleService.recommendPreDownload(request)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.error("requestPreDownload, e = ${e.message}")
            null
        }
    }

    suspend fun requestDownloadBundle(
        bundleName: String,
        bundleVersion: String = "",
        pullSource: DownloadSource
    ): DRNResponse<SingleBundle>? {
        return fetchDownloadBundle {
            this.bundleName = bundleName
            // When the caller passes no bundleVersion, an empty string is sent.
            this.bundleVersion = bundleVersion
            // The request carries the source's code, not the enum itself.
            this.pullSource = pullSource.code
        }
    }

    /**
     * This never returns null. On failure it returns an empty DRNResponse whose errmsg holds the
     * exception message, or the text "null" when the exception has none, because toString on a
     * null message gives "null". Callers should check errmsg, not null.
     */
    suspend fun fetchDownloadBundle(singleBundleRequest: SingleBundleRequest.() -> Unit): DRNResponse<SingleBundle> {
        val request = SingleBundleRequest().apply(singleBundleRequest)
        return try {
            RetrofitClient.bundleService.queryPreBundle(request)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.error("downloadBundle, e = ${e.message}")
            val response = DRNResponse<SingleBundle>()
            response.errmsg = e.message.toString()
            response
        }
    }

    suspend fun requestSingleBundle(
        bundleName: String,
        bundleVersion: String,
        pullSource: DownloadSource,
        openBundleInfo: OpenBundleInfo? = null
    ): DRNResponse<SingleBundle>? {
        return fetchSingleBundle {
            this.bundleName = bundleName
            this.bundleVersion = bundleVersion
            this.pullSource = pullSource.code
            // Open bundle info is only sent for asynchronous page opens
            if (DownloadSource.OpenPageAsync == pullSource) {
                // For any other source, openBundleInfo keeps the request's default even if the
                // caller passed a value.
                this.openBundleInfo = openBundleInfo
            }
        }
    }

    /**
     * Failures are handled the same way as in fetchDownloadBundle, with errmsg set and no null,
     * but the call goes to querySingleBundle instead of queryPreBundle.
     */
    suspend fun fetchSingleBundle(singleBundleRequest: SingleBundleRequest.() -> Unit): DRNResponse<SingleBundle> {
        val request = SingleBundleRequest().apply(singleBundleRequest)
        return try {
            RetrofitClient.bundleService.querySingleBundle(request)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.error("requestSingle, e = ${e.message}")
            val response = DRNResponse<SingleBundle>()
            response.errmsg = e.message.toString()
            response
        }
    }
}
