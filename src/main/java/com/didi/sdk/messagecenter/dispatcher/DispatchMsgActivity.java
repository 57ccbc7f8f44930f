package com.didi.sdk.messagecenter.dispatcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.didi.sdk.messagecenter.model.ExternalMessage;

/**
 * Opened by a tap on a notification that MessageNotificationManager showed: hands the push it
 * carries on as a click of its channel, then closes (with no push, it only closes).
 */
public class DispatchMsgActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatch(getIntent());
        finish();
    }

    private void dispatch(Intent intent) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras == null || extras.getString("message") == null) {
            return;
        }
        PushDispatchManager.getInstance().dispatchMessage(getApplicationContext(), extras.getString("message"),
                extras.getString("push_type"), ExternalMessage.Action.CLICK);
    }
}
