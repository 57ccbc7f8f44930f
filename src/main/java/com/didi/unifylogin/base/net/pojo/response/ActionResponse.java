package com.didi.unifylogin.base.net.pojo.response;

import java.io.Serializable;
import java.util.List;

/**
 * The pages a new session still has to fill after the sign-in (setting a password, ...), in the
 * order the service gives them.
 */
public class ActionResponse extends BaseResponse implements Serializable {
    public List<Action> actions;

    /** One page to fill: its name is the page's LoginState without the "STATE_" prefix. */
    public static class Action implements Serializable {
        public String name;
    }
}
