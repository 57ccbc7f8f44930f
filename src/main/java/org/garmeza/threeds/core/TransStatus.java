package org.garmeza.threeds.core;

/**
 * Transaction status
 *
 */
public enum TransStatus {

	/**
	 * Authentication Verification Successful
	 */
	Y,
	/**
	 * Not Authenticated /Account Not Verified; Transaction denied
	 */
	N,
	D,
	I,
	/**
	 * Attempts Processing Performed; Not Authenticated/Verified , but a proof of attempted
	 * authentication/verification is provided
	 */
	A,
	/**
	 * Authentication / Account Verification Could Not Be Performed; Technical or other problem,
	 * as indicated in ARes or RReq
	 */
	U,

	/**
	 * Rejected
	 */
	R,

	/**
	 * Challenge required
	 */
	C

}
