/*
 * Event object holding one int slope status, set by the constructor and read by its getter.
 */
package com.didi.flp.events;

public class HawiisdkEventSetSlopeStatus {
    public int slopeStatus;
    public HawiisdkEventSetSlopeStatus(int slopeStatusInput){
        slopeStatus =  slopeStatusInput;
    }

    public int getSlopeStatus() {
        return slopeStatus;
    }

}
