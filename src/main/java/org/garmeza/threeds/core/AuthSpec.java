package org.garmeza.threeds.core;

import android.app.Activity;

import java.util.Map;

/**
 * AuthSpec
 * <br>Authorization parameters container class.
 *
 */

public class AuthSpec {

    /**
     * Fields are public and unchecked, so callers may set them directly and skip the setters.
     */
    public String cardId;
    public PurchaseInfo purchaseInfo;
    public boolean paymentAuthentication;
    public String authUrl;
    public Activity activity;
    public String supportedVersionsUrl;
    public String threeDSRequestorAppUrl;
    /**
     * The map is stored as given, so later changes by the caller are seen through this object.
     */
    public java.util.Map<String, String> authorizationHeaders;

	/**
	 * Gets authUrl.
	 *
	 * @return Value of authUrl.
	 */
	public String getAuthUrl() {
		// Any getter returns null, or false for the boolean, until its field is set.
		return authUrl;
	}

	/**
	 * Gets authorizationHeaders.
	 *
	 * @return Value of authorizationHeaders.
	 */
	public Map<String, String> getAuthorizationHeaders() {
		return authorizationHeaders;
	}

	/**
	 * Retrieves the card id.
	 *
	 * @return Value of cardId.
	 */
	public String getCardId() {
		return cardId;
	}

	/**
	 * Retrieves the current activity.
	 *
	 * @return Value of activity.
	 */
	public Activity getActivity() {
		// The Activity is held by reference, so keeping an AuthSpec alive also keeps that Activity
		// alive.
		return activity;
	}

	/**
	 * Retrieves the purchase info.
	 *
	 * @return Value of purchaseInfo.
	 */
	public PurchaseInfo getPurchaseInfo() {
		return purchaseInfo;
	}

	/**
	 * Retrieves the supported versions url.
	 *
	 * @return Value of supportedVersionsUrl.
	 */
	public String getSupportedVersionsUrl() {
		return supportedVersionsUrl;
	}

	/**
	 * Retrieves threeDSRequestor AppUrl value.
	 *
	 * @return Value of threeDSRequestorAppUrl.
	 */
	public String getThreeDSRequestorAppUrl() {
		return threeDSRequestorAppUrl;
	}

	/**
	 * is paymentAuthentication.
	 *
	 * @return Value of true or false.
	 */
	public boolean isPaymentAuthentication() {
		return paymentAuthentication;
	}

	/**
	 * Set authUrl.
	 *
	 * @param authUrl
	 *            as authUrl.
	 */
	public void setAuthUrl(String authUrl) {
		this.authUrl = authUrl;
	}

	/**
	 * Set authorizationHeaders.
	 *
	 * @param authorizationHeaders
	 *            as authorizationHeaders.
	 */
	public void setAuthorizationHeaders(Map<String, String> authorizationHeaders) {
		// The map reference is stored, not copied. A null value is accepted.
		this.authorizationHeaders = authorizationHeaders;
	}

	/**
	 * Set CardId.
	 *
	 * @param cardId
	 *            as cardId.
	 */
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	/**
	 * Set activity.
	 *
	 * @param activity
	 *            as activity.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Set paymentAuthentication.
	 *
	 * @param paymentAuthentication
	 *            as paymentAuthentication.
	 */
	public void setPaymentAuthentication(boolean paymentAuthentication) {
		this.paymentAuthentication = paymentAuthentication;
	}

	/**
	 * Set PurchaseInfo.
	 *
	 * @param purchaseInfo
	 *            as purchaseInfo.
	 */
	public void setPurchaseInfo(PurchaseInfo purchaseInfo) {
		this.purchaseInfo = purchaseInfo;
	}

	/**
	 * Set supportedVersions Url.
	 *
	 * @param supportedVersionsUrl
	 *            as supportedVersionsUrl.
	 */
	public void setSupportedVersionsUrl(String supportedVersionsUrl) {
		this.supportedVersionsUrl = supportedVersionsUrl;
	}

	/**
	 * Set threeDSRequestor App Url Value.
	 *
	 * @param threeDSRequestorAppURL
	 *            as threeDSRequestorAppURL.
	 */
	public void setThreeDSRequestorAppUrl(String threeDSRequestorAppURL) {
		// Stores the value under the field name threeDSRequestorAppUrl, although the parameter is
		// spelled with URL.
		this.threeDSRequestorAppUrl = threeDSRequestorAppURL;
	}
}
