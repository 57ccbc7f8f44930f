package com.didi.daijia.driver.db;

/**
 * A stored message as the Hummer and H5 pages get it (as JSON): the message with its id, whether
 * it was read and shown, whether it goes to the message center list, how it is viewed, when it
 * came and until when it holds.
 */
public class MessageHummer {

    public String msgId;
    public String msg;
    public int isRead;
    public int isShow;
    public int toList;
    public int viewType;
    public long receiveTime;
    public long deadline;
}
