package org.garmeza.threeds.core;

/**
 * Represents a container for callback methods that are invoked from the
 * <code>Transaction.doChallenge()</code> method.
 *
 */
public interface ChallengeStatusReceiver {

	/**
	 * Called after 3DS challenge flow is completed. The <code>event</code>
	 * parameter contains details about the completion.
	 *
	 * @param event
	 *            Event that ended the challenge flow.
	 */
	public void onCompleted(CompletionEvent event);

	/**
	 * Called when user canceled the challenge flow.
	 */
	public void onCancelled();

	/**
	 * Called on timeout of the challenge flow.
	 */
	public void onTimedOut();

	/**
	 * Called when the protocol error event is received. The event data is contained
	 * in the <code>e</code> parameter.
	 */
	public void onProtocolError(ProtocolErrorEvent e);

	/**
	 * Called when the runtime error occurs.
	 * 
	 * @param e
	 *            Runtime error data.
	 */
	public void onRuntimeError(RuntimeErrorEvent e);
}
