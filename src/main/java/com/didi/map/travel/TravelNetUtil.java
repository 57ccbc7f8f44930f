/*
 * Wraps NetUtil's GET and POST so they return only the response body bytes, or null when NetUtil
 * returns no response. Exceptions from NetUtil propagate to the caller.
 */
package com.didi.map.travel;

import com.didi.hawaii.net.NetUtil;

public class TravelNetUtil {

	public static byte[] doGet2(String url) throws Exception {
		NetUtil.NetResponse res = NetUtil.doGet(url);
		if (res == null)
			return null;
		return res.bytResponse;
	}

	public static byte[] doPost2(String url, byte[] postContent)
			throws Exception {
		NetUtil.NetResponse res = NetUtil.doPost(url, postContent);
		if (res == null)
			return null;
		return res.bytResponse;
	}
}
