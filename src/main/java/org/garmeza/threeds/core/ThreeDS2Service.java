package org.garmeza.threeds.core;

import android.content.Context;

import java.util.List;

import org.garmeza.threeds.core.ui.UiCustomization;

/**
 * The entry point of the solution. An instance of a class, which implements this
 * interface serves as the provider of 3-D Secure related services.
 * <br>
 * A typical flow for using objects would require the following steps:
 * <ul>
 * <li>Create an instance of the interface implementation and initialize it;
 * <li>Create transaction security context for a specific authentication attempt via <code>createTransaction</code>;
 * <li>Initiate 3-D Secure Challenge for a specific authentication attempt
 * using <code>Transaction.doChallenge()</code> when a challenge is required.
 * </ul>
 */
public interface ThreeDS2Service {

	/**
	 * Takes only a Context. initializeWithConfig also supplies configuration, locale and UI
	 * customization.
	 */
	public abstract void initialize(final Context context);

	/**
	 * Initializes the service with the given configuration parameters, locale and
	 * UI customization.
	 */
	public abstract void initializeWithConfig(final Context context, final ConfigParameters cfgParams, //
			final String locale, final UiCustomization uiCustomization);

	/**
	 * Return supported message protocol versions.
	 */
	public abstract List<String> getSupportedMessageVersions();

	/**
	 * Present the status of the SDK. If there are warnings, such information can be used to decide the mitigation
	 * action.
	 * 
	 * @return Securities warnings regarding the integrity of the environment
	 */
	public abstract List<Warning> getWarnings();

	/**
	 * Creates transaction security context for a specific authentication attempt.
	 *
	 * @param directoryServerID
	 *            Directory server identifier.
	 * @param messageVersion
	 *            The protocol 3DS message version.
	 * @return Instance of the 3DS transaction security context.
	 */
	public abstract Transaction createTransaction(String directoryServerID, String messageVersion);

	/**
	 *
	 * @param arg AuthSpec instance
	 * @param modcb must be instance of AuthCallback
	 */
	public abstract void authenticate(AuthSpec arg, AuthCallback modcb);



    /**
     * SDK version
     *
     * @return SDK version string
     */
    public abstract String getSDKVersion();

}
