/*
 * Retrofit service that POSTs to a full URL given at call time and returns the body as a String.
 */
package com.sylatix.gateway.android.sdk

import retrofit2.http.POST
import retrofit2.http.Url

internal interface ChallengeCompleteService {
    @POST
    suspend fun completeChallenge(@Url completeUrl: String): String
}
