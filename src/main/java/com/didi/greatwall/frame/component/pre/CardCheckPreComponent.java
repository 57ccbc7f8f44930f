/*
 * Card-check pre-step component that runs CardCheckPreActivity, keyed as CARD_CHECK_PRE. On
 * creation it keeps the application context. On destruction it runs the base cleanup and then
 * sends a local broadcast so that in-process listeners learn the step ended.
 */
package com.didi.greatwall.frame.component.pre;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.greatwall.protocol.BaseActivityComponent;
import com.didi.greatwall.protocol.Component;
import com.didi.greatwall.protocol.ComponentListener;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = Component.class, alias = CardCheckPreComponent.COMPONENT_NAME)
public class CardCheckPreComponent extends BaseActivityComponent {

    public static final String COMPONENT_NAME = "CARD_CHECK_PRE";

    /**
     * The application context outlives the context passed to onCreate. It is assigned only in
     * onCreate, so onCreate must run before onDestroy.
     */
    public Context appContext;

    @Override
    public void onCreate(Context context, Bundle bundle, ComponentListener listener) {
        super.onCreate(context, bundle, listener);
        appContext = context.getApplicationContext();
    }

    @Override
    public String getComponentKey() {
        return COMPONENT_NAME;
    }

    @Override
    public Class<? extends Activity> getActivityClass() {
        return CardCheckPreActivity.class;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The broadcast reaches only receivers registered with LocalBroadcastManager for this
        // action in the same process.
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("CARD_CHECK_PRE_ACTIVITY_ACTION"));
    }
}
