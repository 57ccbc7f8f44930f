package org.garmeza.threeds.core;

import java.io.Serializable;

/**
 * Represents setup data required to initiate a 3DS challenge via the
 * <code>Transaction.doChallenge</code> method. An object of the would passed as
 * a parameter to the method.
 */
@SuppressWarnings("serial")
public class ChallengeParameters implements Serializable {

	/**
	 * Every field starts as null, and the setters accept any value, including null.
	 */
	private String threeDSServerTransactionID;
	private String acsTransactionID;
	private String acsRefNumber;
	private String acsSignedContent;
	private String threeDSRequestorAppURL;

	/**
	 * Returns 3DS Server Transaction ID.
	 */
	public String getThreeDSServerTransactionId() {
		// Returns whatever was last set, or null if nothing was set.
		return this.threeDSServerTransactionID;
	}

	/**
	 * Returns ACS reference number.
	 */
	public String getAcsRefNumber() {
		return this.acsRefNumber;
	}

	/**
	 * Returns ACS signed content.
	 */
	public String getAcsSignedContent() {
		return this.acsSignedContent;
	}

	/**
	 * Returns ACS Transaction ID.
	 */
	public String getAcsTransactionId() {
		return this.acsTransactionID;
	}

	/**
	 * Returns 3DS Requestor mobile app URI.
	 */
	public String getThreeDSRequestorAppUrl() {
		return this.threeDSRequestorAppURL;
	}

	/**
	 * Sets 3DS Server Transaction ID.
	 */
	public void setThreeDSServerTransactionId(String threeDSServerTransactionID) {
		this.threeDSServerTransactionID = threeDSServerTransactionID;
	}

	/**
	 * Sets ACS reference number.
	 */
	public void setAcsRefNumber(String acsRefNumber) {
		this.acsRefNumber = acsRefNumber;
	}

	/**
	 * Sets ACS signed content.
	 */
	public void setAcsSignedContent(String acsSignedContent) {
		this.acsSignedContent = acsSignedContent;
	}

	/**
	 * Sets ACS Transaction ID.
	 */
	public void setAcsTransactionId(String acsTransactionID) {
		this.acsTransactionID = acsTransactionID;
	}

	/**
	 * Sets 3DS Requestor mobile app URI.
	 */
	public void setThreeDSRequestorAppUrl(String threeDSRequestorAppURL) {
		this.threeDSRequestorAppURL = threeDSRequestorAppURL;
	}
}
