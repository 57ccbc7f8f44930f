/*
 * Builds the input bundle for the DOORGOD component. keeperId and initPage come from the nested
 * keyDOORGOD bundle, and debug flags, token and bizCode come from the top level. The cards value
 * may end up as a string array or a single string. No extras are supplied.
 */
package com.didi.greatwall.frame.component.god;

import android.os.Bundle;

import com.didi.greatwall.frame.component.params.ComponentParamsAdapter;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.List;
import java.util.Map;

@ServiceProvider(value = ComponentParamsAdapter.class, alias = GodParamsAdapter.COMPONENT_NAME)
public class GodParamsAdapter implements ComponentParamsAdapter {

    public static final String COMPONENT_NAME = "DOORGOD";

    @Override
    public Bundle buildParams(Bundle raw) {
        Bundle bundle = new Bundle();

        final Bundle godBundle = raw.getBundle("keyDOORGOD");
        bundle.putString("keeperId", godBundle.getString("keeperId"));
        bundle.putString("initPage", godBundle.getString("initPage"));

        bundle.putBoolean("debug", raw.getBoolean("debug"));
        bundle.putString("debugEnv", raw.getString("debugEnv", ""));

        // cardList is taken from the nested bundle first, and the top level is checked only when
        // the nested bundle has none.
        Object cards = godBundle.get("cardList");
        if (cards == null) {
            cards = raw.get("cardList");
        }

        if (cards != null) {
            // A List becomes a String array and a String stays a String under the same cards key,
            // so a reader must handle both; any other type is dropped.
            if (cards instanceof List<?>) {
                String[] arrCards = new String[((List<?>) cards).size()];
                for (int i = 0; i < arrCards.length; i++) {
                    arrCards[i] = (String) ((List<?>) cards).get(i);
                }
                bundle.putStringArray("cards", arrCards);
            } else if (cards instanceof String) {
                bundle.putString("cards", cards.toString());
            }
        }

        bundle.putInt("bizCode", raw.getInt("bizCode", 0));
        bundle.putString("token", raw.getString("token"));

        return bundle;
    }

    @Override
    public Map<String, Object> buildExtras(Bundle raw) {
        // Returns null rather than an empty map, so callers must check for it.
        return null;
    }
}
