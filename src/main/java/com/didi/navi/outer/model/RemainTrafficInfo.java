/*
 * Mutable holder for a remaining ETA and EDA tagged with an id, with reset and copy support.
 */
package com.didi.navi.outer.model;

public class RemainTrafficInfo {
    public long uniqueId;

    public int remainEta;
    public int remainEda;


    public RemainTrafficInfo(){

    }

    /**
     * Brings every field back to zero so one instance can be reused.
     */
    public void reset() {
        uniqueId = 0;

        remainEta = 0;
        remainEda = 0;
    }

    @Override
    public String toString(){
        return "RemainTrafficInfo{"+
                "uniqueId=" + uniqueId +
                ", remainEta=" + remainEta +
                ", remainEda=" + remainEda +
                "}";
    }

    /**
     * A null source leaves all three fields at zero.
     */
    public RemainTrafficInfo(RemainTrafficInfo info){
        if(info != null){
            uniqueId = info.uniqueId;
            remainEda = info.remainEda;
            remainEta = info.remainEta;
        }
    }
}
