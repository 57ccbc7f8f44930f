package org.garmeza.threeds.core;

/**
 * This class contains notification data received from the <code>onRuntimeError</code> method of the
 * <code>ChallengeStatusReceiver</code> interface: an error code and an error message.
 *
 */
public class RuntimeErrorEvent {

	public String errorMessage;
	public String errorCode;

	/**
	 * The parameter order is errorCode then errorMessage, which is the reverse of the field
	 * declarations.
	 */
	public RuntimeErrorEvent(final String errorCode, final String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	/**
	 * Returns Error Code.
	 */
	public String getErrorCode() {
		return this.errorCode;
	}

	/**
	 * Returns Error Message.
	 */
	public String getErrorMessage() {

		return this.errorMessage;
	}
}
