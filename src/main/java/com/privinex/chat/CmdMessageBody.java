package com.privinex.chat;

/**
 * 命令消息体：只带一个动作
 */
public class CmdMessageBody {
    final String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }
}
