package com.didi.alvilix.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.didi.daijia.driver.ui.activity.DJHomeActivity;

/**
 * The app's way in from a notification or a restart: it opens nothing of its own. Started into a
 * task that already runs, it only closes, so the page the driver left comes to the front; started
 * as a new task, it opens the home screen.
 */
public class DJBootActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTaskRoot()) {
            startActivity(new Intent(this, DJHomeActivity.class));
        }
        finish();
    }
}
