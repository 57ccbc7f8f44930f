/*
 * Declares only public static final String constants, with no state or methods. Because they are
 * compile-time constants, code using them gets the literal values inlined, so changing a value
 * means rebuilding every user.
 */
package com.didi.beatles.im.common;

public class IMEventCenter {

    /**
     * The error key is this key plus a suffix, so the two values stay distinct.
     */
    public static final String IM_SESSION_INFO_UPDATE = "im_session_info_update";
    public static final String IM_SESSION_INFO_UPDATE_ERROR = "im_session_info_update_error";


    // 重新拉取消息信息
    public static final String IM_MESSAGE_FOR_PULL = "im_message_for_pull";
    // 更新消息信息
    public static final String IM_MESSAGE_FOR_UPDATE = "im_message_for_update";

    // 查看会话详情页
    public static final String IM_SKIP_TO_MAINACTIVITY = "skip_to_main_activity";

    // 发送位置信息
    public static final String IM_MESSAGE_SEND_LOCATION = "im_message_send_location";

    // 已读消息
    public static final String IM_MESSAGE_UPDATE_READ_STATUS = "update_msg_status";

    // IM 会话详情页加载完成
    public static final String IM_MESSAGE_DETAIL_FINISH = "im_message_detail_finish";

    public static final String IM_MESSAGE_UNLOCK_RECYCLERVIEW = "unlock_recyclerview";

    public static final String IM_MSG_IS_EMPTY = "im_msg_is_empty";

    public static final String IM_MESSAGE_ADD_CUSTOM_WORD = "add_custom_word";

    public static final String IM_MESSAGE_SHOW_CUSTOM_WORD_DIALOG = "show_custom_dialog";

    public static final String EVENT_LOGOUT = "logout";

    public static final String EVENT_TIDE_UPDATE = "publish_tide_update";
}
