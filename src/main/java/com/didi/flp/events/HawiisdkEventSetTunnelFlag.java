/*
 * Event object holding one int tunnel flag, set by the constructor and read by its getter.
 */
package com.didi.flp.events;

public class HawiisdkEventSetTunnelFlag {
    public int tunnelFlag;


    public HawiisdkEventSetTunnelFlag(int tunnelFlagInput) {
        tunnelFlag = tunnelFlagInput;
    }

    public int getTunnelFlag() {
        return tunnelFlag;
    }
}
