/*
 * Wraps an Apollo SDK toggle for the native bindings; a null toggle reports false from allow and
 * null from getExperiment.
 */
package com.didi.hawiinav.core.engine.apolloNav;

import com.didi.hawiinav.swig.ApolloExperiment;
import com.didi.hawiinav.swig.ApolloToggle;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class NavApolloToggle extends ApolloToggle {

    public IToggle toggle;

    public NavApolloToggle(IToggle toggle) {
        this.toggle = toggle;
    }

    @Override
    public boolean allow() {
        return toggle != null ? toggle.a() : false;
    }

    @Override
    public ApolloExperiment getExperiment() {
        // An experiment is only built when toggle.a() is true, so whenever allow() is false,
        // getExperiment() gives null.
        if (toggle != null && toggle.a()) {
            IExperiment experiment = toggle.c();
            return new NavApolloExperiment(experiment);
        }
        return null;
    }
}
