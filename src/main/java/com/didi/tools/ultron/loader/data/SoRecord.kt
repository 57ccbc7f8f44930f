package com.didi.tools.ultron.loader.data

import androidx.annotation.RestrictTo
import java.io.File

/**
 * @param name 相对路径名, e.g. arm64/libtest.so
 * @param url so 文件 url
 * @param md5 md5
 * @param mode so 加载模式
 * @param xxHash xxHash
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
data class SoRecord(
  val name: String,
  val url: String,
  val md5: String,
  val mode: Int,
  val xxHash: String
) {
  
  /**
   * 文件名, e.g. libtest.so
   */
  val fileName: String = File(name).name
}
