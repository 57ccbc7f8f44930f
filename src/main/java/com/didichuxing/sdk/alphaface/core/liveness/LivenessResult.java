/*
 * Collects scored pictures into four fixed lists that callers fill through addToSecondPics and
 * addAllPics, read through the getters, and empty with clear.
 */
package com.didichuxing.sdk.alphaface.core.liveness;

import java.util.ArrayList;
import java.util.List;

public class LivenessResult {

    /**
     * The lists are final and never replaced, so getters return live lists; items are appended,
     * never deduplicated or sorted.
     */
    public final List<ILivenessCallback.PicWithScore> firstPics = new ArrayList<>();
    public final List<ILivenessCallback.PicWithScore> secondPics = new ArrayList<>();
    public final List<ILivenessCallback.PicWithScore> thirdPics = new ArrayList<>();
    public final List<ILivenessCallback.PicWithScore> fourthPics = new ArrayList<>();

    public void addToSecondPics(List<ILivenessCallback.PicWithScore> pics) {
        secondPics.addAll(pics);
    }

    /**
     * Fills the first, third and fourth lists, in that order, leaving the second untouched; a null
     * argument makes addAll throw NullPointerException after earlier lists were already extended.
     */
    public void addAllPics(List<ILivenessCallback.PicWithScore> first, List<ILivenessCallback.PicWithScore> twoHalfPics, List<ILivenessCallback.PicWithScore> threeHalfPics) {
        firstPics.addAll(first);
        thirdPics.addAll(twoHalfPics);
        fourthPics.addAll(threeHalfPics);
    }

    public void clear() {
        firstPics.clear();
        secondPics.clear();
        thirdPics.clear();
        fourthPics.clear();
    }

    public List<ILivenessCallback.PicWithScore> getThirdPics() {
        return thirdPics;
    }

    public List<ILivenessCallback.PicWithScore> getSecondPics() {
        return secondPics;
    }

    public List<ILivenessCallback.PicWithScore> getFirstPics() {
        return firstPics;
    }

    public List<ILivenessCallback.PicWithScore> getFourthPics() {
        return fourthPics;
    }

}
