package com.didi.daijia.driver.db;

/**
 * One entry of the message center list as the H5 page gets it (as JSON): the stored message with
 * its title, content and business info, whether it was read, how it is viewed, when it came and
 * until when it holds.
 */
public class MessageInfoCenter {

    public String msgId;
    public String msg;
    public String title;
    public String content;
    public String businessInfo;
    public int isRead;
    public int viewType;
    public long receiveTime;
    public long deadline;

    public MessageInfoCenter(MessageGreen green) {
        msgId = green.getMsgId();
        msg = green.getMsg();
        title = green.getTitle();
        content = green.getContent();
        businessInfo = green.getBusinessInfo();
        isRead = green.getIsRead();
        viewType = green.getViewType();
        receiveTime = green.getReceiveTime();
        deadline = green.getDeadline();
    }
}
