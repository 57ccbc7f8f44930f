package com.didi.map.base.bubble;

import com.didi.map.base.TextLableOnRoute;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;

/**
 * What a jam (block) bubble on the route is made from: its label, the stretch of the route it
 * covers, the kind of section (1 an event, 3 a school, 4 a hospital, 5 a jam with a picture ...),
 * the event's icon and what a tap on it shows.
 */
public class BlockBubbleSetting {

    public final TextLableOnRoute textLable;
    public final Bubble.PointArea pointArea;
    public final int trafficSectionType;
    public final MapTrafficIcon mapTrafficIcon;
    public final ClickBlockBubbleParam blockBubbleParam;

    public BlockBubbleSetting(TextLableOnRoute textLable, Bubble.PointArea pointArea, int trafficSectionType,
                              MapTrafficIcon mapTrafficIcon, ClickBlockBubbleParam blockBubbleParam) {
        this.textLable = textLable;
        this.pointArea = pointArea;
        this.trafficSectionType = trafficSectionType;
        this.mapTrafficIcon = mapTrafficIcon;
        this.blockBubbleParam = blockBubbleParam;
    }
}
