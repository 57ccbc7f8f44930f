/*
 * Registers a developer environment tool named "聚合收银台" (aggregated cashier) whose openTool starts
 * CashierTestConfigActivity.
 */
package com.didi.pay;

import android.content.Context;
import android.content.Intent;

import com.didi.pay.activity.CashierTestConfigActivity;
import com.didi.sdk.envsetbase.toolbase.IEnvTool;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider({IEnvTool.class})
public class TestEnvTool extends IEnvTool {
    @Override // com.didi.sdk.envsetbase.toolbase.IEnvTool
    public String getName() {
        return "聚合收银台";
    }

    @Override // com.didi.sdk.envsetbase.toolbase.IEnvTool
    public void openTool(Context context) {
        Intent intent = new Intent(context, CashierTestConfigActivity.class);
        // A new task is required when context is not an Activity, since starting from such a
        // context without it throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
