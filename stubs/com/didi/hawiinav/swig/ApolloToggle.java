/*
 * Stand-in for the SWIG wrapper of the native navigation engine's Apollo toggle callback
 * (libhawiinav, a device library that can't be had here). The base toggle is off and has no
 * experiment; the project's subclass (NavApolloToggle) answers from the app's Apollo.
 */
package com.didi.hawiinav.swig;

public class ApolloToggle {

    public boolean allow() {
        return false;
    }

    public ApolloExperiment getExperiment() {
        return null;
    }
}
