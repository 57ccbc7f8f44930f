package com.mivalio.alvilix.driver.ui.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.EventBusHelper;

/**
 * A message over whatever is in front, started from a service: the text of ARG_ALERT_MSG and one
 * button. The button posts {@link EventMessage} with the tag of ARG_ALERT_TAG (name chosen here)
 * and closes the page.
 */
public class AlertDialogActivity extends Activity {

    public static final String ARG_ALERT_MSG = "ARG_ALERT_MSG";
    public static final String ARG_ALERT_TAG = "ARG_ALERT_TAG";

    /** The button of a message was tapped. */
    public static class EventMessage {

        public final String tag;

        public EventMessage(String tag) {
            this.tag = tag;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String tag = getIntent().getStringExtra(ARG_ALERT_TAG);
        new AlertDialog.Builder(this)
                .setMessage(getIntent().getStringExtra(ARG_ALERT_MSG))
                .setCancelable(false)
                .setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBusHelper.post(new EventMessage(tag));
                        finish();
                    }
                })
                .show();
    }
}
