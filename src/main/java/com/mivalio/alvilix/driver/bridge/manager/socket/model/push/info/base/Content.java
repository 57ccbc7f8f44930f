/*
 * Holds a notification's title, summary, jump target, body and button list, and moves them through
 * a Parcel, with ButtonInfo.CREATOR rebuilding each button.
 */
package com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivalio.alvilix.driver.util.ModelBean;

import java.util.ArrayList;
import java.util.List;

public class Content implements Parcelable, ModelBean {
    public String title;//通知标题
    public String summary;//通知摘要
    public String jumpTo;//原始跳转地址
    public String content;//通知内容
    public List<ButtonInfo> buttonInfos;//按钮信息

    public Content() {
    }

    public Content(Parcel in) {
        title = in.readString();
        summary = in.readString();
        jumpTo = in.readString();
        content = in.readString();
        // readTypedList fills an existing list, so one must exist before the call; reading the
        // buttons last matches the order writeToParcel uses.
        buttonInfos = new ArrayList<>();
        in.readTypedList(buttonInfos, ButtonInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(jumpTo);
        dest.writeString(content);
        dest.writeTypedList(buttonInfos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Content> CREATOR = new ContentCreator();
}
