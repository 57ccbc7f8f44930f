/*
 * Maintains a bounded list of the highest-scoring face pictures, wrapping each frame's pose, score
 * and image in a PicWithScore before deciding whether to keep it.
 */
package com.didichuxing.sdk.alphaface.core.liveness;

import java.util.List;

public class SortUtils {

    /**
     * Keeps at most topN pictures in targetList; once full, the new picture
     * replaces the lowest-scoring one if it scores higher.
     */
    public static void insertTopScore(
            double pitch,
            double yaw,
            double faceScore,
            byte[] image,
            int width,
            int height,
            int topN,
            List<ILivenessCallback.PicWithScore> targetList) {
        ILivenessCallback.PicWithScore pic = new ILivenessCallback.PicWithScore();
        pic.pitch = pitch;
        pic.yaw = yaw;
        pic.faceScore = faceScore;
        pic.image = image;
        pic.width = width;
        pic.height = height;
        // With topN of 0 or less and an empty list, control reaches the else branch, where get(0)
        // throws IndexOutOfBoundsException.
        if (targetList.size() < topN) {
            targetList.add(pic);
        } else {
            int minIndex = 0;
            double minScore = targetList.get(0).faceScore;
            int index = 0;
            for (ILivenessCallback.PicWithScore existing : targetList) {
                if (existing.faceScore < minScore) {
                    minScore = existing.faceScore;
                    minIndex = index;
                }
                index++;
            }
            // Example: scores [0.5, 0.2, 0.9], topN 3; a new 0.4 replaces 0.2 at index 1. A new
            // 0.2 is dropped because the comparison is strict, and ties for the minimum pick the
            // earliest index.
            if (pic.faceScore > minScore) {
                targetList.set(minIndex, pic);
            }
        }
    }

}
