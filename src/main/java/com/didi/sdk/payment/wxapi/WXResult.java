/*
 * Serializable holder for an integer code and a message; toString prints both.
 */
package com.didi.sdk.payment.wxapi;

import java.io.Serializable;

@Deprecated
public class WXResult implements Serializable {
	
	public int code;
	public String message;

	@Override
	public String toString() {
		return "WXResult{" +
				"code=" + code +
				", message='" + message + '\'' +
				'}';
	}


}
