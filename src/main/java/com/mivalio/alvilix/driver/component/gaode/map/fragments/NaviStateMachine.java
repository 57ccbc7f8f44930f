package com.mivalio.alvilix.driver.component.gaode.map.fragments;

public class NaviStateMachine {

    public static enum NaviState  {
        ROUTE_READY,
        ROUTE_FAILED,
        ROUTING,
    }

    private NaviState state = NaviState.ROUTING;

    /**
     * Returns true only when the state actually changes, so callers can act on transitions and
     * ignore repeats. The state starts as ROUTING.
     */
    public boolean  setState(NaviState state){

        if (this.state != state){
            this.state = state;
            return true;
        }

        return false;
    }

    public NaviState getState(){
        return state;
    }
}
