/*
 * Static slots shared process-wide for a procedure component, a listener and a procedure type.
 */
package com.didi.greatwall.frame.component.protocol;

import com.didi.greatwall.protocol.ComponentListener;

public class ActivityBridge {
    public static ProcedureComponent procedureComponent;
    public static ComponentListener listener;
    public static String procedureType;
}
