package com.brirara.android;

/**
 * Transaction status after challenge, a.k.a transStatus.
 */
enum TransactionStatus implements ValueHolder {
    /**
     * Authenticated.
     */
    AUTHENTICATED("Y"),
    /**
     * Not Authenticated /Account not verified; transaction denied
     */
    NOT_AUTHENTICATED("N"),
    /**
     * Authentication / Account Verification Could Not Be Performed; Technical or other problem, as
     * indicated in ARes or RReq
     */
    NOT_AUTHENTICATED_TECHNICAL_OR_OTHER_PROBLEM("U"),
    /**
     * Challenge Required; Additional authentication is required using the CReq / CRes
     */
    CHALLENGE_REQUESTED("C"),
    /**
     * Challenge Required; Decoupled Authentication confirmed.
     */
    DECOUPLED_AUTHENTICATION("D"),
    /**
     * Authentication / Account Verification Rejected; Issuer is rejecting authentication/verification
     * and request that authorisation not be attempted.
     */
    REJECTED("R"),
    /**
     * Informational only.
     */
    INFORMATIONAL_ONLY("I"),
    /**
     * Wire value "A".
     */
    PROOF("A");

    private final String value;

    private TransactionStatus(String value) {
        this.value = value;
    }

    /**
     * Status is one of not completed statuses
     * <ul>
     * <li>U</li>
     * <li>C</li>
     * <li>D</li>
     * <li>R</li>
     * <li>I</li>
     * <li>A</li>
     * </ul>
     *
     * @param transactionStatus to check not completed status
     * @return if not completed status
     */
    public static boolean isNotCompletedStatus(TransactionStatus transactionStatus) {
        // Every status except Y and N counts as not completed, including A and I.
        return transactionStatus == NOT_AUTHENTICATED_TECHNICAL_OR_OTHER_PROBLEM
                || transactionStatus == CHALLENGE_REQUESTED
                || transactionStatus == DECOUPLED_AUTHENTICATION
                || transactionStatus == REJECTED
                || transactionStatus == INFORMATIONAL_ONLY
                || transactionStatus == PROOF;
    }

    @Override
    public String getValue() {
        return value;
    }
}
