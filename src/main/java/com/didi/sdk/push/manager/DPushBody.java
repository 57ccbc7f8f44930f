package com.didi.sdk.push.manager;

/**
 * A push as it is handed to a {@link DPushLisenter}: the payload, the topic it came under and the
 * activity and product ids the channel gave it.
 */
public class DPushBody {
    private byte[] data;
    private String topic;
    private long activityId;
    private long pid;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }
}
