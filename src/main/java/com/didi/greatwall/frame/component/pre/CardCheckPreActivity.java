package com.didi.greatwall.frame.component.pre;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.greatwall.frame.component.protocol.ComponentAndListener;
import com.didi.greatwall.frame.component.toolkit.ActivityComponentBridge;
import com.didi.greatwall.frame.component.toolkit.Constants;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.safety.god.frame.R;

import java.util.List;

/**
 * The page before a card check: it shows the server's title, text and button for the step
 * (the lists under "key" + the component's key), goes on when the button is pressed and cancels
 * when left; it closes when its component is destroyed.
 */
public class CardCheckPreActivity extends FragmentActivity {

    public static final String ACTION_FINISH = "CARD_CHECK_PRE_ACTIVITY_ACTION";

    private ComponentListener listener;

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.greatwall_card_check_pre);
        String key = getIntent().getStringExtra(Constants.COMPONENT);
        ComponentAndListener callback = key == null ? null : ActivityComponentBridge.getInstance().getCallback(key);
        listener = callback == null ? null : callback.getListener();
        Bundle ui = key == null ? null : getIntent().getBundleExtra("key" + key);
        if (ui != null) {
            setText((TextView) findViewById(R.id.title), ui.getStringArrayList("title"));
            setText((TextView) findViewById(R.id.content), ui.getStringArrayList("cont"));
            setText((TextView) findViewById(R.id.confirm_btn), ui.getStringArrayList("button"));
        }
        Button confirm = findViewById(R.id.confirm_btn);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end(0);
            }
        });
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter(ACTION_FINISH));
    }

    private static void setText(TextView view, List<String> lines) {
        if (lines != null && !lines.isEmpty()) {
            view.setText(TextUtils.join("\n", lines));
        }
    }

    @Override
    public void onBackPressed() {
        end(2);
    }

    /** Tells the component's listener once (0 goes on, 2 is left, as the bottom sheet tells), then closes. */
    private void end(int status) {
        ComponentListener l = listener;
        listener = null;
        if (l != null) {
            l.onFinish(status, null);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }
}
