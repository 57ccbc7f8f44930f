/*
 * Encrypts and decrypts with RSA/ECB/PKCS1Padding, splitting input longer than one RSA block into
 * chunks. Keys arrive as Base64 text and become key objects through loadPrivateKey (PKCS#8) or
 * loadPublicKey (X.509). The string and byte entry points then lead into encryptBytesWithKey or
 * decryptBytesWithKey. Encryption returns the joined cipher blocks as Base64 text, and decryption
 * turns Base64 text back into bytes or a UTF-8 string. Both paths hand chunking to doFinalInBlocks
 * unless the block size is zero or negative, in which case the whole input goes through a single
 * doFinal call.
 */
package com.didichuxing.dfbasesdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

/**
 * 
 * 提供了对content的RSA加密和解密功能<br>
 * rsa加密对需要加密的内容有长度限制，需要分块加解密, 这个类中的rsa加密是采用rsa/ecb/PKCS1Padding,<br>
 * 最大加密长度为 key的长度/8-11<br>
 * 最大解密长度为 key的长度/8<br>
 */
public final class RSAUtils {


	/**
	 * Not read from any key; it only sets the default encryption chunk, 1024 / 8 - 11 = 117 bytes,
	 * which is the most PKCS#1 v1.5 padding lets one 1024-bit block carry.
	 */
	public static final int KEY_SIZE = 1024;
	/**
	 * RSA最大解密密文大小
	 */
	private static final int MAX_DECRYPT_BLOCK = 128;

	/**
	 * 用私钥解密
	 * 
	 * @param decryptContent 需要被解密的内容
	 * @param privateKey 将base64转码的私钥
	 * @return 解密结果
	 * @throws Exception 往外扔异常
	 */
	public static String decryptWithPrivateKey(String decryptContent,
			String privateKey) throws Exception {
		return decryptWithPrivateKey(decryptContent, privateKey, MAX_DECRYPT_BLOCK);
	}

	/**
	 * 用私钥解密
	 * 
	 * @param decryptContent 需要被解密的内容
	 * @param privateKey 将base64转码的私钥
	 * @param maxDecryptBlock 分块大小
	 * @return 解密结果
	 * @throws Exception 往外扔异常
	 */
	public static String decryptWithPrivateKey(String decryptContent,
			String privateKey, int maxDecryptBlock) throws Exception {
		PrivateKey prk = loadPrivateKey(privateKey);
		return decryptWithKey(decryptContent, prk, maxDecryptBlock);
	}

	/**
	 * 用给定的key解密
	 */
	public static String decryptWithKey(String content, Key key,
			int maxDecryptBlock) throws Exception {
        // 解密为二进制数据，再转为utf-8字符串
        byte[] contentByte = decryptBytesWithKey(content, key,
                maxDecryptBlock);
        // Bytes that are not valid UTF-8 still produce a string, with replacement characters,
        // because this String constructor does not throw on malformed input.
        return new String(contentByte, "UTF-8");
	}

	/**
	 * 用私钥解密，返回二进制数据
	 * 
	 * @param decryptContent 需要被解密的内容
	 * @param privateKey 将base64转码的私钥
	 * @return 解密结果
	 * @throws Exception 往外扔异常
	 */
	public static byte[] decryptBytesWithPrivateKey(String decryptContent,
			String privateKey) throws Exception {
		return decryptBytesWithPrivateKey(decryptContent, privateKey, MAX_DECRYPT_BLOCK);
	}

	/**
	 * 用私钥解密，返回二进制数据
	 * 
	 * @param decryptContent 需要被解密的内容
	 * @param privateKey 将base64转码的私钥
	 * @param maxDecryptBlock 分块大小
	 * @return 解密结果
	 * @throws Exception 往外扔异常
	 */
	public static byte[] decryptBytesWithPrivateKey(String decryptContent,
			String privateKey, int maxDecryptBlock) throws Exception {
		PrivateKey prk = loadPrivateKey(privateKey);
		return decryptBytesWithKey(decryptContent, prk, maxDecryptBlock);
	}

	/**
	 * 用给定的key解密,返回二进制数据
	 */
	public static byte[] decryptBytesWithKey(String content, Key key,
			int maxDecryptBlock) throws Exception {
		byte[] contentByte = Base64Utils.decode(content);
		final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] result = (maxDecryptBlock<=0) ? cipher.doFinal(contentByte) :
				doFinalInBlocks(cipher, contentByte, maxDecryptBlock);
        return result;
	}

	/**
	 * 用公钥加密
	 */
	public static String encryptWithPublicKey(String content,
			String publicKey) throws Exception {
		// With 117 bytes per chunk, 300 bytes of UTF-8 are encrypted as chunks of 117, 117 and 66
		// bytes. With a 1024-bit key each chunk yields a 128-byte block, giving 384 bytes before
		// Base64.
		return encryptWithPublicKey(content, publicKey, KEY_SIZE / 8 - 11);
	}

	/**
	 * 用公钥加密
	 */
	public static String encryptWithPublicKey(String content,
			String publicKey, int maxEncryptBlock) throws Exception {
		PublicKey puk = loadPublicKey(publicKey);
		return encryptWithKey(content, puk, maxEncryptBlock);
	}

	/**
	 * 使用给定的key来进行加密
	 */
	public static String encryptWithKey(String content, Key key,
			int maxEncryptBlock) throws Exception {
		// The text is encoded as UTF-8, the same charset decryptWithKey uses to turn bytes back
		// into a string, so the two round-trip.
		byte[] contentByte = content.getBytes("UTF-8");
		return encryptBytesWithKey(contentByte,key,maxEncryptBlock);
	}

	/**
	 * 用公钥加密二进制数据，返回base64字符串
	 */
	public static String encryptBytesWithPublicKey(byte[] content,
			String publicKey) throws Exception {
		return encryptBytesWithPublicKey(content, publicKey, KEY_SIZE / 8 - 11);
	}

	/**
	 * 用公钥加密二进制数据，返回base64字符串
	 */
	public static String encryptBytesWithPublicKey(byte[] content,
			String publicKey, int maxEncryptBlock) throws Exception {
		PublicKey puk = loadPublicKey(publicKey);
		return encryptBytesWithKey(content, puk, maxEncryptBlock);
	}


	/**
	 * 使用给定的key来进行加密
	 */
	public static String encryptBytesWithKey(byte[] contentBuf , Key key,
			int maxEncryptBlock) throws Exception {
		byte[] result = null;
		final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// Each chunk is encrypted on its own, so the output grows by one full key-length block per
		// chunk.
		result =(maxEncryptBlock <= 0) ? cipher.doFinal(contentBuf) :
				doFinalInBlocks(cipher, contentBuf, maxEncryptBlock);
		return Base64Utils.encode(result);
	}

	/**
	 * <p>
	 * 私钥：PKCS8
	 * <p>
	 * 
	 * @param keyStr 密钥文本
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	public static PrivateKey loadPrivateKey(String keyStr)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		// The decoded bytes must be a PKCS#8 encoding; other encodings fail in generatePrivate
		// with InvalidKeySpecException.
		final PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Utils.decode(keyStr));
		final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return keyFactory.generatePrivate(keySpec);
	}

	/**
	 * <p>
	 * 公钥：X509
	 * <p>
	 * 
	 * @param keyStr 密钥文本
	 * @throws InvalidKeySpecException
	 * @throws NoSuchAlgorithmException
	 */
	public static PublicKey loadPublicKey(String keyStr)
			throws InvalidKeySpecException, NoSuchAlgorithmException {
		// The decoded bytes must be an X.509 SubjectPublicKeyInfo encoding, or generatePublic
		// throws InvalidKeySpecException.
		final X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64Utils.decode(keyStr));
		final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return keyFactory.generatePublic(keySpec);
	}

	/**
	 * 分块取模长度
	 *
	 * @param cipher    加密or解密
	 * @param src       加密包内容or解密包内容
	 * @param blockSize 单次处理长度
	 * @return 处理结果
	 * @throws IllegalBlockSizeException 无效块长度
	 * @throws BadPaddingException       无效填充异常
	 * @throws IOException               流写入异常
	 */
	public static byte[] doFinalInBlocks(Cipher cipher, byte[] src, int blockSize)
			throws IllegalBlockSizeException, BadPaddingException, IOException {
		// 单次待处理字节
		if (blockSize <= 0) {
			// This is reachable only when the method is called directly, because the callers in
			// this class send non-positive sizes to a single doFinal instead.
			throw new RuntimeException("分段大小必须大于0");
		}
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		int from = 0;
		int mergedCount = 0;
		byte[] temp ;
		// doFinal leaves the cipher ready for reuse with the same key, so each chunk is a separate
		// RSA operation and the outputs are joined in order.
		while ((src.length - from) > 0) {
			if (src.length - from > blockSize) {
				temp = cipher.doFinal(src, from, blockSize);
			} else {
				temp = cipher.doFinal(src, from, src.length - from);
			}
			out.write(temp, 0, temp.length);
			// The next offset comes from the chunk count, not from the bytes consumed. The two
			// agree because every chunk except the last is exactly blockSize long.
			from = (++mergedCount) * blockSize;
		}
		final byte[] result = out.toByteArray();
		out.close();
		return result;
	}
}
