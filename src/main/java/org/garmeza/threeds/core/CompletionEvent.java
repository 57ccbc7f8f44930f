package org.garmeza.threeds.core;

/**
 * Contains notification data received from the <code>onCompleted</code> method of the
 * <code>ChallengeStatusReceiver</code> interface after completion of the 3-D Secure challenge
 * flow.
 *
 */
public class CompletionEvent {

	public String sdkTransactionId;
	public String transactionStatus;

	/**
	 * Stores both values as given. Neither is checked for null.
	 */
	public CompletionEvent(String sdkTransactionID, String transactionStatus) {
		this.sdkTransactionId = sdkTransactionID;
		this.transactionStatus = transactionStatus;
	}

	/**
	 * Returns 3DS SDK transaction ID.
	 */
	public String getSdkTransactionId() {
		return this.sdkTransactionId;
	}

	/**
	 * Returns Transaction authentication status.
	 */
	public String getTransactionStatus() {
		return this.transactionStatus;
	}
}
