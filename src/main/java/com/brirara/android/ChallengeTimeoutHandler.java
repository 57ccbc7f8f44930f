/*
 * A broadcast receiver that holds the SmsCodeListener passed to its constructor and can pull a
 * one-time code out of message text by trying a fixed list of regular expressions in order.
 */
package com.brirara.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ChallengeTimeoutHandler extends BroadcastReceiver {
    public void register(final Context context) {

    }

    public void unregister(Context context) {
        try {
            // Any exception is swallowed, so unregistering a receiver that was never registered,
            // or unregistering it twice, does nothing.
            context.unregisterReceiver(this);
        } catch (Exception ex) {
        }
    }

    // Returns the code captured by the first matching pattern, or null
    public final String extractOtp(String intentExtra) {
        String otp = null;
        final String codePatterns[] = {"Please enter (\\w+)",
                "G-(\\w+)", "^(\\w+) is", ": *(\\w+)", "is *(\\w+)"};

        // Order decides the result: for "Code: 5678 is yours" the first three patterns fail and ":
        // *(\w+)" yields "5678" before "is *(\w+)" is tried; if no pattern matches, null is
        // returned.
        for (int p = 0; p < codePatterns.length; ++p) {
            Pattern codePattern = Pattern.compile(codePatterns[p]);
            Matcher m = codePattern.matcher(intentExtra);

            if (m.find()) {
                otp = m.group(1);
                break;
            }
        }

        return otp;
    }

    public SmsCodeListener listener;

    public ChallengeTimeoutHandler(SmsCodeListener listener) {
        this.listener = listener;
    }

    public interface SmsCodeListener {
        void onTimeout();

        void onOtpReceived(String otp);
    }


    @Override
    public void onReceive(final Context context, Intent intent) {
    }
}
