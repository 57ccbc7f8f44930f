package com.mivalio.alvilix.driver.logic.notice;

import com.google.gson.Gson;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.ButtonInfo;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Content;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the full-screen message that tells a driver the account is frozen: its title, the
 * reason (shown only with the reason flag) and text, and the detail button (only with the action
 * flag). The flags travel in the message's business data.
 */
public class AccountDisabledDialogBuilder {

    private int isAction;
    private int isReason;
    private int isCall;
    private final Content content = new Content();
    private ButtonInfo detailButton;
    private final List<ButtonInfo> actions = new ArrayList<>();
    private int displayType;
    private int displayMode;
    private int notifyFlags;
    private int priority;
    private int duration;

    public AccountDisabledDialogBuilder setIsAction(int isAction) {
        this.isAction = isAction;
        return this;
    }

    public AccountDisabledDialogBuilder setIsReason(int isReason) {
        this.isReason = isReason;
        return this;
    }

    public AccountDisabledDialogBuilder setIsCall(int isCall) {
        this.isCall = isCall;
        return this;
    }

    public AccountDisabledDialogBuilder setContent(String title, String summary, String text) {
        content.title = title;
        content.summary = summary;
        content.content = text;
        return this;
    }

    /** The button that opens the detail page (jumpType 0 opens nothing). */
    public AccountDisabledDialogBuilder setDetailAction(int jumpType, String url, String text, int isMajor, String eventId) {
        detailButton = new ButtonInfo();
        detailButton.jumpType = jumpType;
        detailButton.jumpTo = url;
        detailButton.text = text;
        detailButton.isMajor = isMajor;
        detailButton.eventId = eventId;
        return this;
    }

    /** How the message shows: 1 full screen, 2 a drop-down (the info's view type). */
    public AccountDisabledDialogBuilder setDisplayType(int displayType) {
        this.displayType = displayType;
        return this;
    }

    /** The info's type. */
    public AccountDisabledDialogBuilder setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        return this;
    }

    /** Where a tap on the message itself leads (the content's jump address). */
    public AccountDisabledDialogBuilder setPrimaryAction(int jumpType, String jumpTo) {
        content.jumpTo = jumpTo;
        return this;
    }

    /** Adds a bit to the info's notify flags. */
    public AccountDisabledDialogBuilder addFlag(int flag) {
        notifyFlags |= flag;
        return this;
    }

    public AccountDisabledDialogBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** Goes to the info's playListenTime: the moments it is read out, as bits (InfoDbManager.shouldPlay). */
    public AccountDisabledDialogBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /** A button that is always shown (jumpType 0 opens nothing). */
    public AccountDisabledDialogBuilder addAction(int jumpType, String url, String text, int isMajor) {
        ButtonInfo button = new ButtonInfo();
        button.jumpType = jumpType;
        button.jumpTo = url;
        button.text = text;
        button.isMajor = isMajor;
        actions.add(button);
        return this;
    }

    public Info build() {
        Content shown = new Content();
        shown.title = content.title;
        shown.summary = isReason == 1 ? content.summary : null;
        shown.content = content.content;
        shown.jumpTo = content.jumpTo;
        shown.buttonInfos = new ArrayList<>();
        if (isAction == 1 && detailButton != null) {
            shown.buttonInfos.add(detailButton);
        }
        shown.buttonInfos.addAll(actions);
        Map<String, Object> json = new HashMap<>();
        json.put("content", shown);
        Map<String, Integer> flags = new HashMap<>();
        flags.put("isAction", isAction);
        flags.put("isReason", isReason);
        flags.put("isCall", isCall);
        Map<String, String> business = new HashMap<>();
        business.put("data", new Gson().toJson(flags));

        Info info = new Info();
        info.id = "account_disabled_" + System.currentTimeMillis();
        info.json = new Gson().toJson(json);
        info.businessInfo = new Gson().toJson(business);
        info.receiveTime = System.currentTimeMillis();
        info.viewType = displayType;
        info.type = displayMode;
        info.notify = notifyFlags;
        info.priority = priority;
        info.playListenTime = duration;
        return info;
    }
}
