/*
 * Registers a DRN-Bundle entry in the environment tool group through a service-provider
 * annotation; opening it launches DRNBundleEnvActivity.
 */
package com.draberio.bundle.manager.env

import android.content.Context
import android.content.Intent
import com.didi.sdk.envsetbase.toolbase.EnvGroup
import com.didi.sdk.envsetbase.toolbase.IEnvTool
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.draberio.bundle.manager.R

@ServiceProvider(IEnvTool::class)
class EnvDRNBundle : IEnvTool() {
    override fun getIcon() = R.mipmap.drn_bundle_ic_env

    override fun getGroup() = EnvGroup.ENVIRONMENT

    override fun getName() = "DRN-Bundle"

    /**
     * A null context makes this a no-op, since startActivity is only reached through a safe call.
     */
    override fun openTool(context: Context?) {
        val intent = Intent(context, DRNBundleEnvActivity::class.java)
        context?.startActivity(intent)
    }
}
