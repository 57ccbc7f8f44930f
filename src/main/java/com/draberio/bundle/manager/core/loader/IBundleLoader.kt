/*
 * Common suspend entry point that loaders implement, taking the shared BundleLoadParams supertype.
 */
package com.draberio.bundle.manager.core.loader

import com.draberio.bundle.manager.core.loader.model.BundleLoadParams

interface IBundleLoader {
    suspend fun load(params: BundleLoadParams)
}
