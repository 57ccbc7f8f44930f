package org.garmeza.threeds.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The purchase that a 3DS authentication is for, as the authentication request carries it: the
 * amount in minor units, the ISO 4217 currency code and exponent, and the purchase date
 * (YYYYMMDDHHMMSS, UTC). Values that are not set are left out of the request.
 */
public class PurchaseInfo {

	private final String purchaseAmount;
	private final String purchaseCurrency;
	private final String purchaseExponent;
	private final String purchaseDate;

	public PurchaseInfo(String purchaseAmount, String purchaseCurrency, String purchaseExponent, String purchaseDate) {
		this.purchaseAmount = purchaseAmount;
		this.purchaseCurrency = purchaseCurrency;
		this.purchaseExponent = purchaseExponent;
		this.purchaseDate = purchaseDate;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.putOpt("purchaseAmount", purchaseAmount);
			json.putOpt("purchaseCurrency", purchaseCurrency);
			json.putOpt("purchaseExponent", purchaseExponent);
			json.putOpt("purchaseDate", purchaseDate);
		} catch (JSONException e) {
			// putOpt fails only on a null key
		}
		return json;
	}
}
