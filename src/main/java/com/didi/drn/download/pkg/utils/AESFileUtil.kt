/*
 * Decrypts and encrypts files with AES in CBC mode with PKCS5 padding, taking the key and IV from
 * the two hex constants. Each method builds its own Cipher and streams the source through it in
 * 1024-byte chunks: update for every chunk, then one doFinal that adds or checks the padding. The
 * source is either a file or an app asset, and the asset variant writes into a folder under
 * BundleDownloadManager.getDownloadPath. Every method reports failure by returning false instead
 * of throwing.
 */
package com.didi.drn.download.pkg.utils

import android.content.Context
import com.didi.drn.download.pkg.BundleDownloadManager
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AESFileUtil {
    companion object {
        // 32位十六进制 密钥
        const val AES_KEY_HEX = "YOUR_AES_KEY_HEX"
        // 32位十六进制 IV 向量
        const val IV_HEX = "00000000000000000000000000000000"
        /**
         * 将十六进制字符串转换为字节数组
         */
        private fun hexToBytes(hex: String): ByteArray {
            // Two hex characters make one byte, so an odd length drops the last character; 32
            // characters give the 16 bytes that AES-128 and a CBC IV need.
            val len = hex.length / 2
            val data = ByteArray(len)
            for (i in 0 until len) {
                // Each pair is parsed in base 16 and narrowed, e.g. "0aff" gives 0x0A, then 0xFF,
                // which is stored as -1.
                data[i] = hex.substring(i * 2, i * 2 + 2).toInt(16).toByte()
            }
            return data
        }
        /**
         * AES-128 CBC PKCS5Padding 解密文件
         * @param inputFile 加密文件
         * @param outputFile 解密后保存的文件
         */
        fun decryptFile(inputFile: File, outputFile: File): Boolean {
            return try {
                // 转换为字节数组
                val keyBytes = hexToBytes(AES_KEY_HEX)
                val ivBytes = hexToBytes(IV_HEX)

                // 创建密钥和 IV 向量
                val secretKey = SecretKeySpec(keyBytes, "AES")
                // Cipher.init rejects an IV that is not 16 bytes long, and that exception ends in
                // the false branch.
                val iv = IvParameterSpec(ivBytes)

                // 创建解密模式的 Cipher（AES/CBC/PKCS5Padding）
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
                    init(Cipher.DECRYPT_MODE, secretKey, iv)
                }

                // 读取输入文件并写入输出文件
                val inputStream = FileInputStream(inputFile)
                // If the output cannot be opened, the input is closed before rethrowing so its
                // handle is released; the outer catch then returns false.
                val outputStream = try { FileOutputStream(outputFile) } catch (e: Exception) { inputStream.close(); throw e }
                try {
                    val buffer = ByteArray(1024)
                    var bytesRead: Int
                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        // With padding on, decrypt-mode update may hold back the last block until
                        // doFinal, so it can return nothing or fewer bytes than it was given.
                        val decryptedBytes = cipher.update(buffer, 0, bytesRead)
                        if (decryptedBytes != null) {
                            outputStream.write(decryptedBytes)
                        }
                    }
                    // 处理最后的数据块（包含填充数据）
                    val finalBytes = cipher.doFinal()
                    if (finalBytes != null) {
                        outputStream.write(finalBytes)
                    }
                } finally {
                    // 关闭文件流
                    inputStream.close()
                    outputStream.close()
                }
                true
            } catch (e: Exception) {
                e.printStackTrace()
                // Only this method also logs through LogUtils; the other two only print the stack
                // trace.
                LogUtils.logError(e.message.toString())
                false
            }
        }

    /**
     * AES-128 CBC PKCS5Padding 解密assets中的zip包到文件
     * @param context 上下文
     * @param assetsFilePath assets中的文件目录
     * @param assetZipName 加密文件名
     * @param destFilePath 下载目录下的保存路径
     * @param destZipName 保存的文件名
     * @return 成功返回 true，失败返回 false
     */
    fun decryptAssetToFile(context: Context, assetsFilePath: String,assetZipName:String,destFilePath:String,destZipName:String): Boolean {
        // The asset name is plain concatenation of assetsFilePath and assetZipName, so the folder
        // needs its own trailing slash, e.g. "bundles/" plus "a.zip".
        return try {
            // 转换为字节数组
            val keyBytes =  hexToBytes(AES_KEY_HEX)
            val ivBytes = hexToBytes(IV_HEX)

            // 创建密钥和 IV 向量
            val secretKey = SecretKeySpec(keyBytes, "AES")
            val iv = IvParameterSpec(ivBytes)

            // 创建解密模式的 Cipher（AES/CBC/PKCS5Padding）
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
                init(Cipher.DECRYPT_MODE, secretKey, iv)
            }

            // 读取 assets 中的加密文件
            context.assets.open(assetsFilePath+assetZipName).use { inputStream ->
              val targetFile =  File(BundleDownloadManager.getDownloadPath(context),destFilePath)
                // destFilePath is a folder relative to the download root, and mkdirs creates every
                // missing level of it.
                if (!targetFile.exists()) {
                    targetFile.mkdirs()
                }
                val destinationFile = File(targetFile, destZipName)
                // If the file already exists, createNewFile just returns false and
                // FileOutputStream then truncates it, so an old copy is overwritten.
                destinationFile.createNewFile()

                FileOutputStream(destinationFile).use { outputStream ->
                    val buffer = ByteArray(1024)
                    var bytesRead: Int
                    while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                        val decryptedBytes = cipher.update(buffer, 0, bytesRead)
                        if (decryptedBytes != null) {
                            outputStream.write(decryptedBytes)
                        }
                    }
                    // 处理最后的数据块（包含填充数据）
                    val finalBytes = cipher.doFinal()
                    if (finalBytes != null) {
                        outputStream.write(finalBytes)
                    }
                }

            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
    /**
     * AES 加密文件
     */
        fun encryptFile(inputFile: File, outputFile: File): Boolean {
            // Output length is the input rounded up to the next multiple of 16, plus a full block
            // when the input is already aligned: 1000 bytes become 1008, 1024 become 1040, an
            // empty file becomes 16.
            return try {

                // 转换为字节数组
                val keyBytes = hexToBytes(AES_KEY_HEX)
                val ivBytes = hexToBytes(IV_HEX)

                // 创建密钥和 IV 向量
                val secretKey = SecretKeySpec(keyBytes, "AES")
                val iv = IvParameterSpec(ivBytes)



                // 创建 Cipher（AES/CBC/PKCS5Padding）
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
                    init(Cipher.ENCRYPT_MODE, secretKey, iv)
                }

                // 读取输入文件并写入输出文件
                val inputStream = FileInputStream(inputFile)
                val outputStream = try { FileOutputStream(outputFile) } catch (e: Exception) { inputStream.close(); throw e }

                try {
                    val buffer = ByteArray(1024) // 缓冲区大小为 1024 字节
                    var bytesRead: Int
                    while (inputStream.read(buffer).also { bytesRead = it } >= 0) {
                        // Encrypt-mode update emits whole blocks and keeps the rest, so for 1000
                        // bytes of input it returns 992 bytes in total and doFinal adds the last
                        // 16.
                        val encryptedBytes = cipher.update(buffer, 0, bytesRead)
                        if (encryptedBytes != null) {
                            outputStream.write(encryptedBytes)
                        }
                    }
                    // 处理最后的数据块（包含填充数据）
                    val finalBytes = cipher.doFinal()
                    if (finalBytes != null) {
                        outputStream.write(finalBytes)
                    }
                } finally {
                    // 关闭文件流
                    inputStream.close()
                    outputStream.close()
                }

                true // 加密成功
            } catch (e: Exception) {
                e.printStackTrace()
                false // 加密失败
            }
        }
    }
}
