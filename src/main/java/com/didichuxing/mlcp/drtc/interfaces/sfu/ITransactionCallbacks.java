/*
 * Callback bound to one transaction: it names the transaction type and receives the JSON response.
 */
package com.didichuxing.mlcp.drtc.interfaces.sfu;

import com.didichuxing.mlcp.drtc.enums.DrtcTransactionType;

import org.json.JSONObject;

public interface ITransactionCallbacks {
  DrtcTransactionType getType();
  void onResponse(JSONObject rslt);
}
