package com.mivalio.alvilix.driver.ui.info;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.PushSafetyConfirm;
import com.mivalio.alvilix.driver.ui.base.BaseActivity;
import com.mivalio.alvilix.driver.util.CacheUtil;

/**
 * Asks the driver to confirm being safe (the pushed "arg_safe_info"): its title and subtitle; the
 * driver's confirmation drops the kept push, so the home page does not ask again.
 */
public class SafetyConfirmActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushSafetyConfirm info = (PushSafetyConfirm) getIntent().getSerializableExtra("arg_safe_info");
        if (info == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_legacy_safety_confirm);
        ((TextView) findViewById(R.id.safety_title)).setText(info.title);
        ((TextView) findViewById(R.id.safety_sub_title)).setText(info.subTitle);
        findViewById(R.id.btn_safety_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheUtil.remove("KEY_SAFE_PUSH_INFO");
                finish();
            }
        });
    }
}
