package com.didi.greatwall.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.greatwall.frame.component.protocol.ComponentAndListener;
import com.didi.greatwall.frame.component.toolkit.ActivityComponentBridge;
import com.didi.greatwall.frame.component.toolkit.Constants;

/**
 * A component that is a screen of its own: starting it opens its activity with the component's
 * params and its key (under {@link Constants#COMPONENT}); the screen finds the component and its
 * listener under that key in {@link ActivityComponentBridge} and tells the listener how it ended.
 */
public abstract class BaseActivityComponent extends AbsComponent {

    public Context context;

    public Bundle params;

    public ComponentListener listener;

    /** Keeps the params and listener and registers them under the component's key. */
    public void onCreate(Context context, Bundle bundle, ComponentListener listener) {
        this.context = context;
        this.params = bundle;
        this.listener = listener;
        ActivityComponentBridge.getInstance().addCallback(getComponentKey(), ComponentAndListener.create(listener, this));
    }

    @Override
    public void start(Context context, Bundle bundle, ComponentListener listener) {
        onCreate(context, bundle, listener);
        Intent intent = new Intent(context, getActivityClass());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra(Constants.COMPONENT, getComponentKey());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The component's name, which is also its key unless the component names one. */
    public String getName() {
        return getClass().getSimpleName();
    }

    public String getComponentKey() {
        return getName();
    }

    public abstract Class<? extends Activity> getActivityClass();

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        ActivityComponentBridge.getInstance().removeCallback(getComponentKey());
    }
}
