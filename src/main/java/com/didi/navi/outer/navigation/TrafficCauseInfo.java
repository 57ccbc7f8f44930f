package com.didi.navi.outer.navigation;

/**
 * Why the road ahead is jammed, as guidance shows it: the message id, its content (JSON) and
 * whether the notice is shown or hidden.
 */
public class TrafficCauseInfo {
    private long messageId;
    private String jsonStr;
    private boolean show;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    @Override
    public String toString() {
        return "TrafficCauseInfo{messageId=" + messageId + ", show=" + show + ", jsonStr=" + jsonStr + "}";
    }
}
