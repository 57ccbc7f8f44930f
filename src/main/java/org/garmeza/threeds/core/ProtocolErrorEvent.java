package org.garmeza.threeds.core;

/**
 * Contains notification data received from the onProtocolError method of the <code>ChallengeStatusReceiver</code>
 * interface: the SDK transaction ID and the error message.
 *
 */
public final class ProtocolErrorEvent {

	public String sdkTransactionId;
	public ErrorMessage errorMessage;

	/**
	 * Stores both values unchecked. errorMessage may be null.
	 */
	public ProtocolErrorEvent(String sdkTransactionID, ErrorMessage errorMessage) {
		this.sdkTransactionId = sdkTransactionID;
		this.errorMessage = errorMessage;
	}

	/**
	 * Returns the error message.
	 */
	public ErrorMessage getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Returns 3DS SDK transaction ID.
	 */
	public String getSdkTransactionId() {
		// The id comes from the constructor argument or a later direct field write.
		return sdkTransactionId;
	}

}
