/*
 * Holds the process-wide environment choice and persists it in the sp_drn_bundle_env preferences.
 * init must run first: it loads the stored state and passes the resulting flag, with a provider
 * backed by LocalBundleManager and BundleCleaner, to BundleDownloadManager. Later setEnv calls
 * update both the in-memory flag and the stored value. getBaseUrl reads the flag to pick a config
 * base URL.
 */
package com.draberio.bundle.manager.env

import android.content.Context
import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.model.BDInputParam
import com.didi.drn.download.pkg.model.IBDParamProvider
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.BundleCleaner
import com.draberio.bundle.manager.core.LocalBundleManager
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.clearSp
import com.draberio.bundle.manager.util.getSpInt
import com.draberio.bundle.manager.util.putSpInt

object EnvManager {

    /**
     * Defaults to production until init or setEnv runs.
     */
    private var isProduct = true

    const val PRODUCT_CONF_URL = "https://conf.example/"
    const val DEV_CONF_URL = "https://dev-conf.example/"

    /**
     * Only the stored value is erased; isProduct and currentEnv keep their values, and the next
     * init reads the default 0, which is production.
     */
    fun clearEnvPrefs() {
        clearSp(DRNBundleManager.context, "sp_drn_bundle_env")
    }

    fun getBaseUrl(): String {
        return if (isProduct()) {
            // An empty configured URL becomes null, so for example productConfUrl() returning an
            // empty string falls back to PRODUCT_CONF_URL.
            val url = DRNBundleManager.commonParams.productConfUrl().ifEmpty { null }
            url ?: PRODUCT_CONF_URL
        } else {
            val url = DRNBundleManager.commonParams.devConfUrl().ifEmpty { null }
            url ?: DEV_CONF_URL
        }
    }

    fun init(context: Context) {
        val envState = getSpInt(context, "sp_drn_bundle_env", ENV_STATE_KEY, 0)
        LogUtils.info("drn bundle manager envState = $envState")
        isProduct = if (envState == DRNEnv.Product.state) {
            true
        } else {
            false
        }

        BundleDownloadManager.init(
            BDInputParam(
                context,
                DRNBundleManager.commonParams.drnVersion(),
                isProduct,
                object : IBDParamProvider {
                    override fun isAvailable(): Boolean = DRNBundleManager.commonParams.isAvailable()

                    // A positive buildVersion checks that exact build; 0 or below falls back to a
                    // name-and-version check.
                    override fun hasLocalBundle(bundleName: String, bundleVersion: String, buildVersion: Long): Boolean {
                        return if (buildVersion > 0) LocalBundleManager.hasBuildVersion(
                            bundleName, bundleVersion, buildVersion
                        ) else LocalBundleManager.hasLocalBundle(
                            bundleName, bundleVersion
                        )
                    }

                    override fun removeLocalBundle(bundleName: String, bundleVersion: String) {
                        BundleCleaner.deleteBundle(bundleName, bundleVersion)
                    }
                }
            )
        )
    }

    fun isProduct(): Boolean = isProduct

    fun setEnvState(envState: Int) {
        // Unknown codes such as 5 map to Product, as does 0; only 1 selects Dev.
        val env = if (envState == DRNEnv.Product.state) {
            DRNEnv.Product
        } else if (envState == DRNEnv.Dev.state) {
            DRNEnv.Dev
        } else {
            DRNEnv.Product
        }
        setEnv(env)
    }

    fun setEnv(envState: DRNEnv) {
        currentEnv = envState
        isProduct = currentEnv == DRNEnv.Product
        // Persisting here lets init restore the same environment on the next launch.
        putSpInt(DRNBundleManager.context, "sp_drn_bundle_env", ENV_STATE_KEY, envState.state)
    }

    var currentEnv: DRNEnv = DRNEnv.Product
}
