/*
 * Handles the reply to a cardholder-cancel request. A successful reply is parsed so that any
 * extensions it carries can be applied, and every failure in that step is swallowed. The flow then
 * waits for the progress bar, broadcasts a CANCELLED result and finishes the challenge activity.
 * If the request fails, an alert is shown instead, and its OK button leads to the same broadcast
 * through CancelDialogListener. Timeouts are handled by the inherited BaseCallback.
 */
package com.brirara.android;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.payment.mpgs.R;

class CancelCallback extends ChallengeFlow.BaseCallback {
    private final ChallengeFlow challengeFlow;

    CancelCallback(ChallengeFlow challengeFlow) {
        // BaseCallback is an inner class of ChallengeFlow, so its constructor needs this qualified
        // call to bind the enclosing flow whose timeoutHandler it uses.
        challengeFlow.super();
        this.challengeFlow = challengeFlow;
    }

    @Override
    public void onSuccess(String actualResponse, String messageType) {
        // Stays null if parsing throws, which skips the extension step below.
        ProtocolMessage currentMessage = null;
        try {
            currentMessage = ProtocolMessage.parseEncryptedResponse(
                    actualResponse,
                    messageType, challengeFlow.getTransactionContext());
        } catch (Exception e) {
            // nothing to do
        }

        try {
            // Extensions are applied only for a C_RES reply; any other type, or a failed parse,
            // goes straight to the cancelled broadcast.
            if (currentMessage != null && currentMessage.getType2() == MessageType.C_RES) {
                ChallengeResponse cResponse = (ChallengeResponse) currentMessage;
                challengeFlow.processExtensions(cResponse);
            }
        } catch (Exception exception) {
            // lets hide any error we got
        }

        challengeFlow.challengeActivity.hideProgressBarDelayed();
        // Blocks the calling thread until the progress bar's minimum display time has passed, so
        // the activity is not finished while the bar is still counting down.
        challengeFlow.waitForProgressBar();
        broadcastCancelled();
    }

    /**
     * Sends the local "challengesFinished" broadcast with result CANCELLED, then finishes the
     * challenge activity.
     */
    public final void broadcastCancelled() {
        Intent b = new Intent("challengesFinished");
        b.putExtra("result", TransactionResult.CANCELLED.toString());
        LocalBroadcastManager.getInstance(challengeFlow.challengeActivity).sendBroadcast(b);
        challengeFlow.challengeActivity.finish();
    }

    @Override
    public void onError(Exception e) {
        // No cancelled broadcast happens here; it is sent only when the user presses OK.
        challengeFlow.challengeActivity.hideProgressBarDelayed();
        AlertDialog.Builder builder = new AlertDialog.Builder(challengeFlow.challengeActivity)
                .setMessage(challengeFlow.challengeActivity
                        .getString(R.string.threeds_failed_process_cancellation_msg));
        builder.setPositiveButton(challengeFlow.challengeActivity
                .getString(R.string.threeds_ok_label), new CancelDialogListener(this));
        builder.create();
        builder.show();
    }
}
