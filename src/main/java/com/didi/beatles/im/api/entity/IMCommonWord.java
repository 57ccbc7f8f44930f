/*
 * Plain holder for one phrase entry: an optional id, the text, an optional image URL and file id,
 * and a UI type meant to be one of the IM_COMMON_WORD_TYPE_* codes. Values come in through one of
 * three constructors or the setters and are read back through getters, with no checks on any of
 * them.
 */
package com.didi.beatles.im.api.entity;

import androidx.annotation.Nullable;

public class IMCommonWord {

    /**
     * 定制
     */
    public static final int IM_COMMON_WORD_TYPE_CUSTOM = 0x01;

    /**
     * 固定
     */
    public static final int IM_COMMON_WORD_TYPE_SYSTEM = 0x02;
    /**
     * 街景白名单
     */
    public static final int IM_COMMON_WORD_TYPE_STREET = 0x03;

    /**
     * 话术标识
     */
    @Nullable
    String id;

    /**
     * 话术内容
     */
    @Nullable
    String text;

    @Nullable
    String imageUrl;

    @Nullable
    String imageFid;

    /**
     * ui类型, 见IM_COMMON_WORD_TYPE_*
     */
    int type;


    /**
     * Full constructor; the parameter order puts type between text and imageUrl, unlike the field
     * order.
     */
    public IMCommonWord(String id,
                        String text,
                        int type,
                        String imageUrl,
                        String imageFid) {
        this.id = id;
        this.text = text;
        this.type = type;
        this.imageUrl = imageUrl;
        this.imageFid = imageFid;
    }

    /**
     * Text-only entry: id, imageUrl and imageFid stay null.
     */
    public IMCommonWord(String text, int type) {
        this.id = null;
        this.text = text;
        this.type = type;
    }

    /**
     * Leaves every string null and type at 0, which matches none of the IM_COMMON_WORD_TYPE_*
     * values.
     */
    public IMCommonWord() {
    }

    public String getId() {
        return id;
    }

    @Nullable
    public String getImageFid() {
        return imageFid;
    }

    @Nullable
    public String getImageUrl() {
        return imageUrl;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageFid(@Nullable String imageFid) {
        this.imageFid = imageFid;
    }

    public void setImageUrl(@Nullable String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Null fields print as the word null inside quotes, for example id='null'.
     */
    @Override
    public String toString() {
        return "IMCommonWord{"
                + "id='" + id + '\''
                + ", text='" + text + '\''
                + ", imageUrl='" + imageUrl + '\''
                + ", imageFid='" + imageFid + '\''
                + ", type=" + type
                + '}';
    }
}
