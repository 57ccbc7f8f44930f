/*
 * Holds one step of a flow: the IProcedure that reports results and supplies the component key,
 * the ProcedureResult from which the next procedure id is read, and the Component instance that
 * runs the step. ComponentListenerAdapter and Protocol read all three through the getters. The
 * fields are final, so each step gets its own instance.
 */
package com.didi.greatwall.frame.component.protocol;

import com.didi.greatwall.frame.component.procedure.IProcedure;
import com.didi.greatwall.frame.http.data.ProcedureResult;
import com.didi.greatwall.protocol.Component;

public class ProcedureComponent {
    public final IProcedure procedure;
    public final ProcedureResult result;
    public final Component component;

    public ProcedureComponent(IProcedure procedure, ProcedureResult result, Component component) {
        this.procedure = procedure;
        this.result = result;
        this.component = component;
    }

    public static ProcedureComponent create(IProcedure procedure, ProcedureResult result, Component component) {
        return new ProcedureComponent(procedure, result, component);
    }

    public Component getComponent() {
        return component;
    }

    public IProcedure getProcedure() {
        return procedure;
    }

    public ProcedureResult getResult() {
        return result;
    }

}
