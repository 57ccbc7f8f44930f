/*
 * Callback contract for multi-device events: contact changes carrying an item list, and operations
 * tied to a message id.
 */
package com.privinex.chat.adapter;

import java.util.List;

public interface EMAMultiDeviceListenerInterface {
	public void onMultiDeviceContactsChanged(int oprateType, String str1, List<String> items);
	public void onMultiDeviceOperation(int oprateType, String messageId, String str3);
}
