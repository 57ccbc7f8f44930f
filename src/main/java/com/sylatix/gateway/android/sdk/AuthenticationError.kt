/*
 * Authentication error kinds, each a data class that holds a message and extends Exception, so it
 * can be stored in AuthenticationResponse.error. The classes are nested inside the sealed
 * AuthenticationError but inherit from Exception, not from AuthenticationError.
 */
package com.sylatix.gateway.android.sdk

public sealed class AuthenticationError {
    public data class MissingParameter(public val error: String) : Exception(error)
    public data class Other(public val error: String) : Exception(error)
    public data class InvalidChallengeCompletionURL(public val error: String) : Exception(error)
    public data class NotInitialized(public val error: String) : Exception(error)
    public data class ChallengeCancelledByUser(public val error: String) : Exception(error)
    public data class ChallengeTimedOut(public val error: String) : Exception(error)
    public data class RecommendationResubmitWithAlternativePaymentDetails(public val error: String) :
        Exception(error)
    public data class RecommendationAbandonOrder(public val error: String) : Exception(error)
    public data class RecommendationDoNotProceed(public val error: String) : Exception(error)
    /**
     * Unlike the others, this passes nothing to Exception, so the text lives only in error and
     * message stays null.
     */
    public data class RecommendationUnknown(public val error: String) : Exception()
}
