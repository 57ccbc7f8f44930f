/*
 * Contract for turning a host's raw bundle into a component's input bundle and extra values.
 */
package com.didi.greatwall.frame.component.params;

import android.os.Bundle;

import java.util.Map;

public interface ComponentParamsAdapter {

    Bundle buildParams(Bundle raw);

    Map<String, Object> buildExtras(Bundle raw);
}
