package com.didi.sdk.keyreport.userexp.entry;

/**
 * A like (or its withdrawal) of an event by a user, sent as the JSON body of the feedback
 * requests: the entry liked, its business type, the relation (2, a like) and the user's id.
 */
public class ExpGreatRequest {
    private String entry_id;
    private int biz_type;
    private int relate_type;
    private long uid;

    public void setEntry_id(String entry_id) {
        this.entry_id = entry_id;
    }

    public void setBiz_type(int biz_type) {
        this.biz_type = biz_type;
    }

    public void setRelate_type(int relate_type) {
        this.relate_type = relate_type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
