/*
 * Challenge flow for one session, with an adapter that passes fragment events to it. Results,
 * whitelisting changes and submits go to the owner's handlers. If sending fails, it reports a
 * runtime error and posts an error message built from the session state.
 */
package com.brirara.android;

import android.app.Activity;

class ChallengeSession extends ChallengeFlow {
    public static final String TAG = "n";
    public BaseChallengeFragment.ChallengeListener challengeListener;

    public ChallengeSession(Activity host, ChallengeSessionState transactionContext) {
        super(host, transactionContext);
    }

    /**
     * Calls go through the owner passed to the constructor, not through the enclosing instance.
     */
    public class ChallengeListenerAdapter implements BaseChallengeFragment.ChallengeListener {

        public ChallengeSession owner;

        public ChallengeListenerAdapter(ChallengeSession owner) {
            this.owner = owner;
        }

        @Override
        public void onResult(final BaseChallengeFragment.ChallengeResultData challengeResultData) {
            owner.handleChallengeResult(challengeResultData);
        }

        @Override
        public void onWhitelistingChanged(final Boolean isWhitelisted) {
            try {
                owner.sendWhitelistingResult(isWhitelisted);
            } catch (Exception e) {
                // Both failure paths report GENERIC_SDK_ERROR. Only this one puts the exception
                // message into the broadcast text, while the submit path broadcasts an empty text.
                Error error = Error.GENERIC_SDK_ERROR;
                owner.broadcastRuntimeError("0", "Error during whitelisting action: " + e.getMessage());
                NetworkTasks.postJsonAsync(ErrorMessage2.fromError(owner.transactionContext, error, e.getMessage()));
            }
        }

        @Override
        public void onSubmit() {
            try {
                owner.sendDefaultRequest();
            } catch (Exception e) {
                Error error = Error.GENERIC_SDK_ERROR;
                owner.broadcastRuntimeError("0", "");
                NetworkTasks.postJsonAsync(ErrorMessage2.fromError(owner.transactionContext, error, e.getMessage()));
            }
        }
    }
}
