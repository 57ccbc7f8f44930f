/*
 * Serializable bean that pairs a billing flag and a message string with a DDMapTrackPlutusData
 * payload; isBilling turns the integer flag into a boolean.
 */
package com.didi.alvilix.driver.base.module.track;

import java.io.Serializable;

public class DDMapTrackCustomData implements Serializable {
    private int isBill;
    private String messageInfo;
    private DDMapTrackPlutusData plutusData;

    public int getIsBill() {
        return isBill;
    }

    public String getMessageInfo() {
        return messageInfo;
    }

    public DDMapTrackPlutusData getPlutusData() {
        return plutusData;
    }

    /**
     * Only exactly 1 counts as billing; 0, 2 or -1 all give false.
     */
    public boolean isBilling() {
        return isBill == 1;
    }

    public void setIsBill(int isBill) {
        this.isBill = isBill;
    }

    public void setMessageInfo(String messageInfo) {
        this.messageInfo = messageInfo;
    }

    public void setPlutusData(DDMapTrackPlutusData plutusData) {
        this.plutusData = plutusData;
    }
}
