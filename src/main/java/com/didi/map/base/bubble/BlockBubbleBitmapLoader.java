/*
 * Draws one block bubble's bitmap by reading the BlockBubbleBitmapOpt on the overlay rect at the
 * index, packing its first text segment, background file and block type into a BlockBubbleParams,
 * and passing that to BlockLableBubble.
 */
package com.didi.map.base.bubble;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.didi.map.alpha.maps.internal.BlockLableBubble;
import com.didi.map.alpha.maps.internal.ILableBubble;
import com.didi.map.alpha.maps.internal.LableMarkerManager;

public class BlockBubbleBitmapLoader extends BaseBubbleBitmapLoader {
    public static final String TAG = "BlockRoadBitmapLoader";
    private final BlockLableBubble blockLableBubble;

    /**
     * The given bubble must be a BlockLableBubble, or the cast throws ClassCastException.
     */
    public BlockBubbleBitmapLoader(@NonNull Context context, ILableBubble blockLableBubble) {
        super(context);
        this.blockLableBubble = (BlockLableBubble) blockLableBubble;

    }

    @Override
    public Bitmap loadBitmap(Bubble bubble, int index) {
        final Bubble.OverlayRect overlayRect = bubble.getOverlayRect(index);
        if (overlayRect == null) {
            return null;
        }

        // Only the text before the first ";" is drawn, e.g. "12min;x" gives "12min", and empty
        // text gives "".
        BlockBubbleBitmapOpt bitmapOpt = (BlockBubbleBitmapOpt) overlayRect.resourcePaths;

        // index 0 的气泡 tag 为 1，其余为 2

        String text = bitmapOpt.getText().split(";")[0];
        String bgResId = bitmapOpt.getFileName(0);
        int bubbleTag = 0 == index ? 1 : 2;

        int markerType = bitmapOpt.getBlockBubbleType();
        LableMarkerManager.BlockBubbleParams blockBubbleParams = new LableMarkerManager.BlockBubbleParams();
        blockBubbleParams.text = text;
        blockBubbleParams.blockBubbleType = markerType;
        blockBubbleParams.fileName = bgResId;
        // Only type 5 copies the thumbnail URL; for other types it stays unset in the params.
        if (markerType == 5) {
            blockBubbleParams.thumbUrl = bitmapOpt.thumbUrl;
        }

        return blockLableBubble.getMarkerBitmap(context, bubbleTag, blockBubbleParams);
    }
}
