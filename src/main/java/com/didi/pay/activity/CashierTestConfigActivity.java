package com.didi.pay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.didi.payment.base.utils.PaySharedPreferencesUtil;

/**
 * The cashier's test settings (opened from the debug build's environment tools): the switches the
 * cashier reads in a debug build, each kept in the pay preferences under its key, and the test
 * order id the pay pages use when the order switch is on.
 */
public class CashierTestConfigActivity extends Activity {

    static final String[][] SWITCHES = {
            {"sp_key_mait_test", "Mait test bundles", "false"},
            {"sp_key_wechat_mini_test", "WeChat mini program test", "true"},
            {"sp_key_alipay_test", "Alipay test", "true"},
            {"sp_key_order_test", "Test order id", "false"},
    };

    static final String KEY_ORDER = "sp_key_order";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        for (final String[] item : SWITCHES) {
            Switch toggle = new Switch(this);
            toggle.setText(item[1]);
            toggle.setChecked(PaySharedPreferencesUtil.getPrefBoolean(this, item[0], Boolean.parseBoolean(item[2])));
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    PaySharedPreferencesUtil.putPrefBoolean(CashierTestConfigActivity.this, item[0], checked);
                }
            });
            content.addView(toggle);
        }
        EditText order = new EditText(this);
        order.setHint("order id");
        order.setText(PaySharedPreferencesUtil.getPrefString(this, KEY_ORDER, ""));
        order.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                PaySharedPreferencesUtil.putPrefString(CashierTestConfigActivity.this, KEY_ORDER, s.toString());
            }
        });
        content.addView(order);
        setContentView(content);
    }
}
