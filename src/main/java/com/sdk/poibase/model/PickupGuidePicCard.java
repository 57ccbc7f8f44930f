/*
 * Gson model of a picture card: a styled title, styled hint text and a list of pictures.
 * getPicUris turns the picture list into its uri strings.
 */
package com.sdk.poibase.model;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.scene.PicsInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PickupGuidePicCard implements Serializable {
    @SerializedName("title")
    public ContentAndColor title;

    @SerializedName("hint_text")
    public ContentAndColor hint_text;

    @SerializedName("pics")
    public List<PicsInfo> pics = new ArrayList<>();

    /**
     * Builds a new list on each call by copying the uri of each PicsInfo in order. The result is
     * empty when CollectionUtil reports pics as empty, and changing it does not touch pics.
     */
    public List<String> getPicUris() {
        List<String> stringList = new ArrayList<>();
        if (!CollectionUtil.isEmpty(pics)) {
            for (PicsInfo info : pics) {
                stringList.add(info.uri);
            }
        }

        return stringList;
    }

    @Override
    public String toString() {
        return "PickupGuidePicCard{" +
                "title=" + title +
                ", hint_text=" + hint_text +
                ", pics=" + pics +
                '}';
    }
}
