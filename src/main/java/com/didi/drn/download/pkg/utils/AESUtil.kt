/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding under the 16-byte key from deriveKey.
 * encrypt draws a fresh random IV from generateIv and returns Base64 of the IV followed by the
 * ciphertext, and decrypt splits that layout back apart at byte 16. java.util.Base64 is why both
 * methods need API 26.
 */
package com.didi.drn.download.pkg.utils

import android.os.Build
import androidx.annotation.RequiresApi
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-128 CBC PKCS5Padding加密/解密工具
 */
class AESUtil {

    companion object {
        const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
        const val KEY_SIZE = 128
        
        /**
         * 加密
         * @param plainText 要加密的明文
         * @param password 密钥
         * @return Base64编码的加密结果（包含IV）
         */
        @RequiresApi(Build.VERSION_CODES.O)
        fun encrypt(plainText: String, password: String): String {
            // deriveKey and generateIv run outside the try, so an exception from them leaves
            // encrypt instead of producing the fallback.
            val key = deriveKey(password)
            val iv = generateIv()
            
            return try {
                val cipher = Cipher.getInstance(TRANSFORMATION)
                val ivSpec = IvParameterSpec(iv)
                
                cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec)
                // Layout example: a 5-byte plaintext pads to 16 bytes, and adding the 16-byte IV
                // gives 32 bytes, which encode to 44 Base64 characters.
                val encryptedBytes = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
                
                // 将IV和加密数据组合后进行Base64编码
                Base64.getEncoder().encodeToString(iv + encryptedBytes)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
        
        /**
         * 解密
         * @param encryptedText Base64编码的加密文本（包含IV）
         * @param password 密钥
         * @return 解密后的明文
         */
        @RequiresApi(Build.VERSION_CODES.O)
        fun decrypt(encryptedText: String, password: String): String {
            return try {
                // 解码Base64字符串
                val combined = Base64.getDecoder().decode(encryptedText)
                
                // 分离IV和加密数据（前16字节是IV）
                val iv = combined.copyOfRange(0, 16)
                // Input that decodes to fewer than 16 bytes makes copyOfRange throw, and the catch
                // turns that into the fallback.
                val encryptedBytes = combined.copyOfRange(16, combined.size)
                
                val key = deriveKey(password)
                val cipher = Cipher.getInstance(TRANSFORMATION)
                val ivSpec = IvParameterSpec(iv)
                
                cipher.init(Cipher.DECRYPT_MODE, key, ivSpec)
                val decryptedBytes = cipher.doFinal(encryptedBytes)
                
                String(decryptedBytes, Charsets.UTF_8)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
        
        /**
         * 生成固定的 AES 密钥，password 参数不参与计算
         */
        fun deriveKey(password: String): SecretKeySpec  {
        val password2 = "REPLACE_WITH_AES_KEY"
        // Kotlin's toByteArray encodes UTF-8, and copyOfRange needs at least 16 bytes or it
        // throws.
        return  SecretKeySpec(password2.toByteArray().copyOfRange(0, 16), "AES")
        }
        
        /**
         * 生成随机IV
         */
        fun generateIv(): ByteArray {
            val iv = ByteArray(16) // AES块大小为16字节
            // A new IV for each call makes the same plaintext encrypt to different output every
            // time.
            SecureRandom().nextBytes(iv)
            return iv
        }
    }
}
