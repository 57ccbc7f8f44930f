package com.didichuxing.kongming.emergency.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.didichuxing.kongming.emergency.Emergency;
import com.didichuxing.kongming.emergency.R;
import com.didichuxing.uicomponent.widget.UnlockBar;

/**
 * 报警页面. With "MOCK_MODE" it runs the drill: shake to enter, the safety countdown, the danger
 * page and the end, each a page in the content. Else the server has let a real alarm start: the
 * host hears that it began, and the danger page stays until the driver slides it off, which
 * discards the alarm. Either way the alarm is over when the page closes.
 */
public class EmergencyActivity extends Activity {

    public static final String EXTRA_MOCK_MODE = "MOCK_MODE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_MOCK_MODE, false)) {
            if (savedInstanceState == null) {
                getFragmentManager().beginTransaction()
                        .replace(android.R.id.content, new MockEnterFragment(), MockEnterFragment.class.getName())
                        .commit();
            }
            return;
        }
        setContentView(R.layout.emergency_fragment_in_danger);
        ((UnlockBar) findViewById(R.id.unlock_bar)).setOnUnlockListener(new UnlockBar.OnUnlockListener() {
            @Override
            public void onUnlock() {
                Emergency.notifyDiscarded();
                finish();
            }
        });
        if (savedInstanceState == null) {
            Emergency.notifyInited();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            Emergency.setAlarmActive(false);
        }
    }
}
