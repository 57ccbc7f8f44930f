package com.didi.beatles.im.api.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * What the server tells of a session beside its ids: what its chat page offers (actions, bottom
 * tabs, quick words, long-press actions), whether the user may type, the user's control status
 * and the watermark of its pictures.
 */
public class IMSessionExtendInfo implements Serializable {

    /** 0 when the page may refresh its expired street pictures. */
    @SerializedName("input")
    public int input;

    /** 1 when the session tells whether the peer read a message. */
    @SerializedName("ack")
    public int ack;

    /** The language of translation; none when the session offers no translation. */
    @SerializedName("lag_ty")
    public String lag_ty;

    @SerializedName("qk_key")
    public String qk_key;

    @SerializedName("watermark")
    public String watermark;

    @SerializedName("quick_control")
    public QuickControl quickControl;

    @SerializedName("action_ids")
    public List<Integer> actionIds;

    @SerializedName("open_action_ids")
    public List<Integer> openActionIds;

    @SerializedName("user_control")
    public UserControlBean userControl;

    @SerializedName("bottom_tab")
    public List<BottomTabInfo> bottomTabInfoList;

    @SerializedName("long_press_actions")
    public List<Integer> longPressActionList;

    /** The quick words: whether the user may add own ones (1), and pictures among them (1). */
    public static class QuickControl implements Serializable {

        @SerializedName("is_support_add")
        public int isSupportAdd;

        @SerializedName("is_support_image")
        public int isSupportImage;
    }

    public static class UserControlBean implements Serializable {

        @SerializedName("control_status")
        public ControlStatusBean controlStatus;

        /** Whether the user is under control (1) and the actions that are then off. */
        public static class ControlStatusBean implements Serializable {

            @SerializedName("is_control")
            public int isControl;

            @SerializedName("disable_actions")
            public List<Integer> disableActions;
        }
    }

    /** A tab of the chat page's bottom bar, by its plugin. */
    public static class BottomTabInfo implements Serializable {

        @SerializedName("plugin_id")
        public int pluginId;
    }
}
