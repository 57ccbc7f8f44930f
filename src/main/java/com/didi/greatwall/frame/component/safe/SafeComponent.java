/*
 * Component registered under the alias SAFE that does no work of its own: start reports completion
 * to the listener straight away with a fixed result, and onDestroy has nothing to release.
 */
package com.didi.greatwall.frame.component.safe;

import android.content.Context;
import android.os.Bundle;

import com.didi.greatwall.protocol.Component;
import com.didi.greatwall.protocol.ComponentListener;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.json.JSONException;
import org.json.JSONObject;

@ServiceProvider(alias = "SAFE", value = Component.class)
public class SafeComponent implements Component {

    public static final String ALIAS = "SAFE";

    @Override
    public void start(Context context, Bundle bundle, ComponentListener listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("level", "4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener is called synchronously inside start with result code 0 and a JSON object
        // whose level field is the string "4".
        listener.onFinish(0, json);
    }

    @Override
    public void onDestroy() {

    }


}
