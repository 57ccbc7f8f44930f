package com.didi.map.base.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.map.alpha.maps.internal.ILableBubble;
import com.didi.map.outer.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Route bubbles: an illegal-parking bubble is drawn from its background, first one tagged 1. */
@RunWith(RobolectricTestRunner.class)
public class RouteBubbleTest {

    @Test
    public void illegalParkBubblesAreDrawnFromTheirBackgroundWithTheFirstTaggedOne() {
        List<String> drawn = new ArrayList<>();
        ILableBubble label = new ILableBubble() {
            public int getTextColor(boolean isCheck, String color) { return 0; }
            public String getIconFileName(boolean isRight, String color) { return ""; }
            public String getMarkerFileName(boolean isRight, String color, int size) { return ""; }
            public Bitmap getMarkerBitmap(Context c, String text, int index, String filePos, String color, boolean isRight, int tag) {
                drawn.add(filePos + "#" + tag);
                return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            }
        };
        Bubble bubble = new Bubble(new MarkerOptions());
        for (int i = 0; i < 2; i++) {
            Bubble.OverlayRect rect = new Bubble.OverlayRect(7);
            rect.resourcePaths = new IllegalParkBubbleBitmapOpt("park", 0, "");
            rect.resourcePaths.setFileNams(Collections.singletonList("park_bg.png"));
            bubble.addOverlayRect(rect);
        }
        IllegalParkBubbleBitmapLoader loader = new IllegalParkBubbleBitmapLoader(RuntimeEnvironment.getApplication(), label);

        loader.loadBitmap(bubble, 0);
        loader.loadBitmap(bubble, 1);
        assertNull(loader.loadBitmap(bubble, 2));
        assertEquals(List.of("park_bg.png#1", "park_bg.png#2"), drawn);
    }
}
