/*
 * Holds one bundle download's metadata and derives a naming key and a staging check from it;
 * bundleAllName depends on subPackage through isSubPackage and subPackageName.
 */
package com.didi.drn.download.pkg.model

import androidx.annotation.Keep

/**
 * 文件下载模型
 *
 */
@Keep
data class DownloadModel(
    var bundleName: String = "",
    var bundleVersion: String = "",
    var downloadUrl: String = "",
    var md5: String = "",
    var buildVersion: Long = -1,
    var status: Int = -1,
    var subPackage: SubPackage? = null,
    // 下载渠道，如 "batchUpdate"、"preDownload"
    var downloadSource: String = ""
) {

  /**
   * 是否具备由下载渠道触发启动 staging 的条件
   * @return true：需要执行、false：跳过执行
   */
  fun canStagingBySource(): Boolean {
    // Exact, case-sensitive match, so an empty source returns false.
    return downloadSource == "batchUpdate" || downloadSource == "preDownload"
  }

  /**
   * Bundle 名称尾缀:
   * 有子包-返回格式: drn_bundle_name@1@sub_package_name
   * 无子包-返回格式: drn_bundle_name@1
   */
  val bundleAllName: String get() {
    val subPackageName = subPackageName
    // For example, "a" and "1" with subPackage named "s" give "a@1@s", and with no subPackage they
    // give "a@1".
    return if (isSubPackage) {
      "$bundleName@$bundleVersion@$subPackageName"
    } else {
      "$bundleName@$bundleVersion"
    }
  }

  /**
   * 获取子包名称
   */
  val subPackageName: String get() {
    return subPackage?.name ?: ""
  }

  /**
   * 是否子包
   */
  val isSubPackage: Boolean get() {
    // This checks only presence, so a subPackage with an empty name still gives a key ending in
    // "@".
    return subPackage != null
  }

}
