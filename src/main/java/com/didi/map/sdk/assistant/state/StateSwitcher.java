/*
 * Leaves the current state if there is one, then enters and returns the target.
 */
package com.didi.map.sdk.assistant.state;

public class StateSwitcher {
    public static IState switchState(IState current,IState target){
        if (current!=null){
            current.leave();
        }
        target.enter();
        return target;
    }
}
