/*
 * Static helpers for building requests: appending tracing query parameters to a URL, Base64
 * encoding without line breaks, and gzip compression of a byte array. Each tracing id is the MD5
 * of the last six digits of the current millisecond time followed by a six-digit random number.
 * VERSION and CID return fixed strings.
 */
package com.didi.map.hawaii;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.didi.hawaii.utils.StringUtil;
import com.didi.sdk.util.MD5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

public class Utils {
	private static long seed;
	private static final int LENGTH = 6;

	static {
		seed = System.currentTimeMillis();
	}

	public static String VERSION() {
		return "1.0.0.443-SNAPSHOT";
	}

	public static String CID() {
		return "YOUR_CID";
	}

	public static String appendCommonParam(String url, Context mContext) {
		// A null or empty url returns null instead of a URL.
		if (StringUtil.isEmpty(url)) {
			return null;
		}
		Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
		uriBuilder.appendQueryParameter("caller_id", "android.sdk");
		// Each call makes a fresh id, and log_id joins two separate ids, so it is twice as long as
		// span_id; with a null context all of them are empty and the parameters get empty values.
		uriBuilder.appendQueryParameter("span_id",
				gengerateSessionId(mContext));
		uriBuilder.appendQueryParameter("log_id",
				gengerateSessionId(mContext) + gengerateSessionId(mContext));
		return uriBuilder.build().toString();
	}

	public static String base64(byte[] data) {
		// Null gives an empty string; NO_WRAP keeps the output on one line.
		return data != null ? Base64.encodeToString(data, Base64.NO_WRAP) : "";
	}

	/**
	 * 生成sessionId
	 */
	private static String gengerateSessionId(Context context) {
		if (context == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder(12);
		String time = Long.toString(System.currentTimeMillis());
		int len = time.length();
		// Keeps only the last six digits of the millisecond clock, e.g. a time string ending in
		// 123456 contributes "123456".
		builder.append(time.substring(len - LENGTH, len));
		// Math.random()*9+1 lies in [1,10), so times 100000 gives 100000 to 999999, always six
		// digits, and the builder ends up with 12 characters.
		int rand = (int) ((Math.random() * 9 + 1) * 100000);
		builder.append(rand);
		return MD5.toMD5(builder.toString());
	}

	/**
	 * 对data里面的数据进行gzip压缩
	 */
	public static byte[] getGZipCompressed(byte[] data) {
		// Null or empty input returns null rather than an empty gzip stream.
		if (data == null || data.length <= 0) {
			return null;
		}

		ByteArrayInputStream inputStream;
		ByteArrayOutputStream outputStream;
		GZIPOutputStream gzipOutputSteam;
		try {
			inputStream = new ByteArrayInputStream(data);
			outputStream = new ByteArrayOutputStream();
			gzipOutputSteam = new GZIPOutputStream(outputStream);

			byte[] buff = new byte[1024];
			int size = 0;
			while ((size = inputStream.read(buff)) > 0) {
				gzipOutputSteam.write(buff, 0, size);
			}

			// finish writes the remaining compressed data and the gzip trailer, so it must run
			// before toByteArray reads the buffer.
			gzipOutputSteam.finish();
			gzipOutputSteam.close();

			byte[] gzipData = outputStream.toByteArray();
			outputStream.close();
			inputStream.close();
			return gzipData;

		} catch (Exception e) {
		}
		// Reached only after an exception during compression; callers get null, the same as for
		// empty input.
		return null;
	}

	private static String getSpanId() {
		final Random random = new Random();
		seed++;
		random.setSeed(System.currentTimeMillis() + seed);
		final byte[] bytes = new byte[8];
		random.nextBytes(bytes);

		return String.format("%02x%02x%02x%02x%02x%02x%02x%02x", bytes[0],
				bytes[1], bytes[2], bytes[3], bytes[4], bytes[5], bytes[6],
				bytes[7]).toLowerCase();
	}
}
