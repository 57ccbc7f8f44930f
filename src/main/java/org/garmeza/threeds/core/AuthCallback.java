package org.garmeza.threeds.core;

/**
 * Callbacks for the result of an authentication started with <code>ThreeDS2Service.authenticate</code>.
 */
public interface AuthCallback {

    /**
     * Takes the same arguments as the result and status callbacks. Each one receives the
     * transaction id and a TransStatus value.
     */
    public void onAuthenticationSucceeded(String threeDSTransactionID, TransStatus status);
    /*!
     * @param threeDSTransactionID 3D Secure transaction id
     * @param status transaction status
     */
    public void onAuthenticationResult(String threeDSTransactionID, TransStatus status);
    /*!
     * @param threeDSTransactionID 3D Secure transaction id
     * @param status transaction status
     */
    public void onAuthenticationStatus(String threeDSTransactionID, TransStatus status);

    /*!
     * @param threeDSTransactionID 3D Secure transaction id
     */
    public void onAuthenticationCancelled(String threeDSTransactionID);

    /*!
     * Handle error in authentication
     *
     * @param threeDSTransactionID 3D Secure transaction id
     * @param error exception which cause error
     */
    public void error(String threeDSTransactionID, Exception error);

}
