package com.didi.unifylogin.base.manager;

import com.didi.unifylogin.base.net.pojo.response.ActionResponse;
import com.didi.unifylogin.utils.LoginState;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages a new session still has to fill after the sign-in, in the order the service gave
 * them. An action whose name is no LoginState is skipped.
 */
public class LoginFillerFragmentManager {
    private static final String STATE_PREFIX = "STATE_";

    private static final List<LoginState> fillers = new ArrayList<>();

    public static void setFillers(List<ActionResponse.Action> actions) {
        fillers.clear();
        if (actions == null) {
            return;
        }
        for (ActionResponse.Action action : actions) {
            if (action == null || action.name == null) {
                continue;
            }
            try {
                fillers.add(LoginState.valueOf(STATE_PREFIX + action.name.toUpperCase(java.util.Locale.ROOT)));
            } catch (IllegalArgumentException ignored) {
                // not a page of this module
            }
        }
    }

    /**
     * The first page to fill when {@code nowState} is null, else the one after it; null when no
     * page is left (or {@code nowState} is no filler page).
     */
    public static LoginState getNextState(LoginState nowState) {
        if (nowState == null) {
            return fillers.isEmpty() ? null : fillers.get(0);
        }
        int index = fillers.indexOf(nowState);
        if (index < 0 || index + 1 >= fillers.size()) {
            return null;
        }
        return fillers.get(index + 1);
    }
}
