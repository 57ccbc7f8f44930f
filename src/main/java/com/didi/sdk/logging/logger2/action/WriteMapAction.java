/*
 * Turns a map into one log line made of the tag followed by key=value pairs, tagged as a WRITE_MAP
 * action. The action is valid only when the map is non-null and non-empty. getContent also drops
 * the whole line by returning null when the action's level is below the binder's default level.
 */
package com.didi.sdk.logging.logger2.action;

import androidx.annotation.RestrictTo;

import com.didi.sdk.logging.impl.LoggerBinder;

import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class WriteMapAction extends LoggerAction {

    public Map<?,?> map;

    @Override
    public Action getAction() {
        return Action.WRITE_MAP;
    }

    @Override
    public boolean isValid() {
        return map != null && !map.isEmpty();
    }

    @Override
    public String getContent() {
        // Returns null when this action's level is below the default level. An action with no
        // level is never filtered out here.
        if (getLevel() != null && getLevel().level < LoggerBinder.getInstance().getDefaultLevel().level) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // The result has the form " tag||k1=v1||k2=v2". For example, tag "pay" with map {a=1}
        // gives " pay||a=1". Pairs appear in the map's own iteration order.
        builder.append(" ");
        builder.append(getTag() != null ? getTag() : "_undef");

        // Only reached if getContent runs without a passing isValid check. In that case the output
        // is " tag||_msg=null".
        if (map == null || map.isEmpty()) {
            builder.append("||_msg=null");
        } else {
            for (Map.Entry<?,?> entry : map.entrySet()) {
                builder.append("||");
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(entry.getValue());
            }
        }
        return builder.toString();
    }
}
