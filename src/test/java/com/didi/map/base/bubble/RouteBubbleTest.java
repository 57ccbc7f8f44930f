package com.didi.map.base.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.map.alpha.maps.internal.BlockLableBubble;
import com.didi.map.alpha.maps.internal.ILableBubble;
import com.didi.map.alpha.maps.internal.LableMarkerConfig;
import com.didi.map.alpha.maps.internal.MultiRouteLableBubble;
import com.didi.map.alpha.maps.internal.RouteTrafficLightBubble;
import com.didi.map.common.MarkerBitmapUtil;
import com.didi.map.outer.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Route bubbles: an illegal-parking bubble is drawn from its background, first one tagged 1; route
 * labels and jams are drawn with their text; the traffic light with its seconds left.
 */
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

    private static Bubble bubbleOf(BaseBubbleBitmapOpt opt) {
        Bubble bubble = new Bubble(new MarkerOptions());
        Bubble.OverlayRect rect = new Bubble.OverlayRect(bubble.getId());
        rect.resourcePaths = opt;
        bubble.addOverlayRect(rect);
        return bubble;
    }

    @Test
    public void routeLabelsDrawTheFirstAndThirdPartOfTheirTextAndJamsTheirDistanceAndTime() {
        Context context = RuntimeEnvironment.getApplication();
        LableMarkerConfig config = new LableMarkerConfig(0xFF3344FF, "map/cur_route_name.9.png",
                "map/cur_route_name_night.9.png", "map/cur_route_name.9.png", "map/cur_route_name_night.9.png");
        MultiRouteLableBubble label = new MultiRouteLableBubble(config, config, new MarkerBitmapUtil());
        MultiBubbleBitmapLoader loader = new MultiBubbleBitmapLoader(context, label);

        Bitmap split = loader.loadBitmap(bubbleOf(new MultiBubbleBitmapOpt(1, "multi", "faster 3 min;ignored;, 2 lights", false)), 0);
        Bitmap joined = loader.loadBitmap(bubbleOf(new MultiBubbleBitmapOpt(2, "multi", "faster 3 min, 2 lights", false)), 0);
        Bitmap first = loader.loadBitmap(bubbleOf(new MultiBubbleBitmapOpt(3, "multi", "faster 3 min", false)), 0);
        assertEquals(joined.getWidth(), split.getWidth());
        assertTrue(first.getWidth() < split.getWidth());

        BlockBubbleBitmapOpt jam = new BlockBubbleBitmapOpt("block", 4, "1250_300;x");
        jam.setFileNams(Collections.singletonList("map/cur_route_name.9.png"));
        Bitmap block = new BlockBubbleBitmapLoader(context, new BlockLableBubble(config)).loadBitmap(bubbleOf(jam), 0);
        assertNotNull(block);
        BlockBubbleBitmapOpt broken = new BlockBubbleBitmapOpt("block", 5, "1250");
        assertNull(new BlockBubbleBitmapLoader(context, new BlockLableBubble(config)).loadBitmap(bubbleOf(broken), 0));
    }

    @Test
    public void aTrafficLightShowsItsSecondsUnlessAGreenLightOfTheBaseVersionShowsPass() {
        Context context = RuntimeEnvironment.getApplication();
        LableMarkerConfig config = new LableMarkerConfig(0xFFFFFFFF, "", "", "", "");
        RouteTrafficLightBubble light = new RouteTrafficLightBubble(config, new MarkerBitmapUtil());
        light.setLight(RouteTrafficLightBubble.RED);
        light.setLightDirection(RouteTrafficLightBubble.TLD_LEFT);
        RouteTrafficBubbleBitmapLoader loader = new RouteTrafficBubbleBitmapLoader(context, light);

        // The pictures: light 30 px, each digit 15 px, the pass 30 px; the loader hands the light's
        // direction (2, not 1) as the size, which draws at three quarters.
        Bitmap red = loader.loadBitmap(bubbleOf(new TrafficLightBitmapOpt("light", 6, "12", 0, 2)), 0);
        assertEquals(45, red.getWidth());
        Bitmap redOneDigit = loader.loadBitmap(bubbleOf(new TrafficLightBitmapOpt("light", 7, "9", 0, 2)), 0);
        assertEquals(33, redOneDigit.getWidth());

        assertEquals(75, light.getMarkerBitmap(context, "123", 0, "", "", true, 1).getWidth());
        light.setLight(RouteTrafficLightBubble.GREEN);
        light.setBaseVersion(true);
        assertEquals(60, light.getMarkerBitmap(context, "123", 0, "", "", true, 1).getWidth());
    }
}
