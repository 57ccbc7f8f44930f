/*
 * Identifies a bundle by its business, base and common versions, its name and its key type.
 * buildVersion and bundleMetaInfo are stored with the key but play no part in equality or hashing,
 * so keys that differ only in those fields match in maps and sets. isPreload and isReuse classify
 * a key from its name prefix or its keyType string.
 */
package com.didi.drn.datamodel

import com.draberio.bundle.manager.model.DrnBundleMeta

data class BundleKey(
    @get:JvmName("bizVersion")
    val bizVersion: String,
    @get:JvmName("baseVersion")
    val baseVersion: String,
    @get:JvmName("bundleName")
    val bundleName: String,
    @get:JvmName("buildVersion")
    val buildVersion: Long,
    @get:JvmName("commonVersion")
    val commonVersion: String = "",
    @get:JvmName("bundleMetaInfo")
    val bundleMetaInfo: DrnBundleMeta?,
    @get:JvmName("keyType")
    var keyType: String = ""
) :
    Comparable<BundleKey> {
    override fun compareTo(other: BundleKey): Int {
        return -1
    }

    /**
     * 是否为预加载
     */
    fun isPreload(): Boolean {
        return bundleName.startsWith("PRELOAD_") || keyType == "preload_biz"
    }

    fun isReuse(): Boolean {
        return keyType == "reuse" || keyType == "new_router"
    }

    // buildVersion and bundleMetaInfo are not part of the identity
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BundleKey) return false
        return bizVersion == other.bizVersion &&
            baseVersion == other.baseVersion &&
            bundleName == other.bundleName &&
            commonVersion == other.commonVersion &&
            keyType == other.keyType
    }

    override fun hashCode(): Int {
        // Combines the five equality fields with multiplier 31, in the same order equals compares
        // them, so equal keys always hash alike; keyType is a var, so changing it changes the
        // hash.
        return (((bizVersion.hashCode() * 31 + baseVersion.hashCode()) * 31 + bundleName.hashCode()) * 31 +
            commonVersion.hashCode()) * 31 + keyType.hashCode()
    }

    override fun toString(): String {
        return "BundleKey(commonVersion='$commonVersion', buildVersion=$buildVersion, bundleName='$bundleName', " +
            "baseVersion='$baseVersion', bizVersion='$bizVersion', keyType='$keyType')"
    }
}
