package com.didi.greatwall.frame.component.progress;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.greatwall.frame.component.protocol.ComponentAndListener;
import com.didi.greatwall.frame.component.toolkit.ActivityComponentBridge;
import com.didi.greatwall.frame.component.toolkit.Constants;
import com.didi.greatwall.protocol.ComponentListener;
import com.didi.safety.god.frame.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The flow's steps as a numbered list: the server's step names (the "cont" list under "key" +
 * the component's key), the first "progress" of them done; the button goes on, leaving cancels.
 */
public class ProgressActivity extends FragmentActivity {

    private ComponentListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.greatwall_progress);
        String key = getIntent().getStringExtra(Constants.COMPONENT);
        ComponentAndListener callback = key == null ? null : ActivityComponentBridge.getInstance().getCallback(key);
        listener = callback == null ? null : callback.getListener();
        Bundle ui = key == null ? null : getIntent().getBundleExtra("key" + key);
        List<ProgressItem> items = new ArrayList<>();
        if (ui != null) {
            List<String> title = ui.getStringArrayList("title");
            if (title != null && !title.isEmpty()) {
                ((TextView) findViewById(R.id.title)).setText(title.get(0));
            }
            List<String> button = ui.getStringArrayList("button");
            if (button != null && !button.isEmpty()) {
                ((TextView) findViewById(R.id.confirm_btn)).setText(button.get(0));
            }
            List<String> steps = ui.getStringArrayList("cont");
            int done = ui.getInt("progress", 0);
            if (steps != null) {
                for (int i = 0; i < steps.size(); i++) {
                    items.add(new ProgressItem(steps.get(i), i < done ? 1 : 0));
                }
            }
        }
        ListView list = findViewById(R.id.progress_list);
        list.setAdapter(new ProgressAdapter(this, R.layout.greatwall_progress_item, items));
        Button confirm = findViewById(R.id.confirm_btn);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end(0);
            }
        });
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
}
