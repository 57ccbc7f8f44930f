package com.didi.daijia.driver.db;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns stored messages into what the pages get, and keeps the read and shown flags inside the
 * message JSON too, so a page reading the message itself sees them.
 */
public class MessageConvert {

    public static MessageHummer toMessageHummer(MessageGreen green) {
        MessageHummer hummer = new MessageHummer();
        hummer.msgId = green.getMsgId();
        hummer.msg = green.getMsg();
        hummer.isRead = green.getIsRead();
        hummer.isShow = green.getIsShow();
        hummer.toList = green.getToList();
        hummer.viewType = green.getViewType();
        hummer.receiveTime = green.getReceiveTime();
        hummer.deadline = green.getDeadline();
        return hummer;
    }

    /** No stored messages (null after a failed query) give an empty list. */
    public static List<MessageHummer> toMessageHummers(List<MessageGreen> greens) {
        List<MessageHummer> hummers = new ArrayList<>();
        if (greens != null) {
            for (MessageGreen green : greens) {
                hummers.add(toMessageHummer(green));
            }
        }
        return hummers;
    }

    public static void setReadState(MessageGreen green, int state) {
        putState(green, "isRead", state);
    }

    public static void setShowState(MessageGreen green, int state) {
        putState(green, "isShow", state);
    }

    /** A message that isn't a JSON object is left as it is: only its column holds the flag. */
    private static void putState(MessageGreen green, String key, int state) {
        if (green.getMsg() == null) {
            return;
        }
        try {
            green.setMsg(new JSONObject(green.getMsg()).put(key, state).toString());
        } catch (JSONException e) {
            // not a JSON object
        }
    }
}
