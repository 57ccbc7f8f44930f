/*
 * Declared as a Component service provider under the alias typeName, which getName also returns.
 * getActivityClass names ProgressActivity as the activity this component runs through.
 */
package com.didi.greatwall.frame.component.progress;

import android.app.Activity;

import com.didi.greatwall.protocol.BaseActivityComponent;
import com.didi.greatwall.protocol.Component;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(alias = ProgressComponent.typeName, value = Component.class)
public class ProgressComponent extends BaseActivityComponent {

    public static final String typeName = "PROGRESS";

    @Override
    public String getName() {
        return typeName;
    }

    @Override
    public Class<? extends Activity> getActivityClass() {
        return ProgressActivity.class;
    }
}
