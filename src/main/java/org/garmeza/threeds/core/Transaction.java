package org.garmeza.threeds.core;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Represents the security and state context for a single 3DS transaction.
 * <p>
 * Instances should be closed after use by calling <code>close</code> on the instance object.
 *
 */
public interface Transaction {

	/**
	 * Initiates the challenge procedure.
	 *
	 * @param context
	 *            Challenge flow is presented in this context.
	 * @param challengeParameters
	 *            Challenge setup data.
	 * @param challengeStatusReceiver
	 *            Container for callbacks that will be called during the process by the SDK.
	 * @param timeOut
	 *            Timeout for the challenge.
	 */
	public void doChallenge(final Activity context, ChallengeParameters challengeParameters,
			ChallengeStatusReceiver challengeStatusReceiver, int timeOut);

	/**
	 * Returns a progress dialog for the given activity.
	 *
	 * @return SDK progress dialog object
	 */
	public ProgressDialog getProgressDialog(final Activity activity);

	/**
	 * Returns data necessary for the 3DS server to construct a 3DS authentication request.
	 *
	 * @return Security parameters used in 3DS protocol for further communication attempts.
	 */
	public AuthenticationRequestParameters getAuthenticationRequestParameters();

	/**
	 * Closes the transaction and releases its resources.
	 */
	void close();
}
