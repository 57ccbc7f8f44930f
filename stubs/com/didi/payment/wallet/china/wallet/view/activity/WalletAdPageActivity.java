package com.didi.payment.wallet.china.wallet.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Plain stand-in for the wallet's ad page (an ad service, which is not rebuilt here; no file or
 * endpoint names its ad): the wallet home opens it after each load; it shows a placeholder and
 * closes on a tap.
 */
public class WalletAdPageActivity extends Activity {

    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, WalletAdPageActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView placeholder = new TextView(this);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setText("Ad");
        placeholder.setBackgroundColor(0xFFE3F2FD);
        placeholder.setTextColor(0xFF333333);
        placeholder.setOnClickListener(v -> finish());
        setContentView(placeholder);
    }
}
