package com.didi.onehybrid.resource.offline

import android.content.Context
import com.didi.onehybrid.FusionEngine
import com.didi.onehybrid.devmode.FusionRuntimeInfo
import java.io.File

/**
 * The offline bundles of web pages: each bundle recorded in [BundleInfoDao] is unpacked into its
 * own folder, and stands for the pages under its origin URL.
 */
class OfflineBundleManager private constructor(context: Context) {

    private val dao = BundleInfoDao(context)
    private val bundlesDir = File(context.filesDir, BUNDLES_DIR)

    /** The folder the bundle of that name is unpacked into. */
    fun getBundleDir(bundleName: String): File = File(bundlesDir, bundleName)

    /**
     * The bundle's file for url: a bundle whose origin URL the url's path begins with holds the
     * rest of the path in its folder. Null when no bundle holds it.
     */
    fun getOfflineFile(runtimeInfo: FusionRuntimeInfo, url: String?): File? {
        val path = url?.substringBefore('#')?.substringBefore('?') ?: return null
        for (bundle in dao.loadAll()) {
            val origin = bundle.originUrl?.trimEnd('/') ?: continue
            val name = bundle.bundleName ?: continue
            if (path.startsWith("$origin/")) {
                val file = File(getBundleDir(name), path.substring(origin.length + 1))
                if (file.isFile) {
                    runtimeInfo.getHitCount().incrementAndGet()
                    return file
                }
            }
        }
        return null
    }

    companion object {
        const val BUNDLES_DIR = "fusion_offline"

        private var instance: OfflineBundleManager? = null

        /** Offline bundles are served once the engine started with the application. */
        @JvmStatic
        fun isEnabled(): Boolean = FusionEngine.isInitialized()

        @JvmStatic
        @Synchronized
        fun getInstance(): OfflineBundleManager? {
            val app = FusionEngine.getApplication() ?: return null
            return instance ?: OfflineBundleManager(app).also { instance = it }
        }
    }
}
