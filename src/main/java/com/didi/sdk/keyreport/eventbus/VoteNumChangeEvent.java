/*
 * Event carrying updated up and down vote counts in public, mutable fields.
 */
package com.didi.sdk.keyreport.eventbus;

public class VoteNumChangeEvent {
    public int upNum;
    public int downNum;
    
    public VoteNumChangeEvent(int upNum, int downNum) {
        this.upNum = upNum;
        this.downNum = downNum;
    }
}
