package com.didi.sdk.keyreport.userexp.entry;

/**
 * A comment on an event: its text, the event's id and business type (25 an event, 26 a block).
 */
public class ExpPostCommentRequest {
    private String content_text;
    private long event_id;
    private int biz_type;

    public void setContent_text(String content_text) {
        this.content_text = content_text;
    }

    public void setEvent_id(long event_id) {
        this.event_id = event_id;
    }

    public void setBiz_type(int biz_type) {
        this.biz_type = biz_type;
    }
}
