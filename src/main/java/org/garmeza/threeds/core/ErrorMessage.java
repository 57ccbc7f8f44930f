package org.garmeza.threeds.core;

/**
 * The error message that the ACS sent, or that the SDK made, when a challenge ends in a protocol
 * error; it is handed on in a <code>ProtocolErrorEvent</code>. Protocol version 2.1.0 carries the
 * transaction id, code, description and details; later versions carry the error component, the
 * message type and the message version in place of the transaction id.
 */
public class ErrorMessage {

	private String transactionID;
	private String errorCode;
	private String errorComponent;
	private String errorDescription;
	private String errorDetails;
	private String errorMessageType;
	private String messageVersion;

	public ErrorMessage(String transactionID, String errorCode, String errorDescription, String errorDetails) {
		this.transactionID = transactionID;
		this.errorCode = errorCode;
		this.errorDescription = errorDescription;
		this.errorDetails = errorDetails;
	}

	public ErrorMessage(String errorCode, String errorComponent, String errorDescription, String errorDetails,
			String errorMessageType, String messageVersion) {
		this.errorCode = errorCode;
		this.errorComponent = errorComponent;
		this.errorDescription = errorDescription;
		this.errorDetails = errorDetails;
		this.errorMessageType = errorMessageType;
		this.messageVersion = messageVersion;
	}

	public String getTransactionID() {
		return transactionID;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorComponent() {
		return errorComponent;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public String getErrorDetails() {
		return errorDetails;
	}

	public String getErrorMessageType() {
		return errorMessageType;
	}

	public String getMessageVersion() {
		return messageVersion;
	}
}
