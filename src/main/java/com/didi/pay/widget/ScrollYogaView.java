package com.didi.pay.widget;

import android.widget.LinearLayout;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.facebook.yoga.YogaFlexDirection;

/**
 * The content container of UPScrollView: a View whose children are laid out in one line, across
 * for a horizontal scroll and down for a vertical one.
 */
@Component("ScrollYogaView")
public class ScrollYogaView extends View {

    public ScrollYogaView(HummerContext hummerContext, JSValue jsValue, String viewId) {
        super(hummerContext, jsValue, viewId);
    }

    /** LinearLayout.HORIZONTAL lays the children out in a row, any other value in a column. */
    public void setOrientation(int orientation) {
        getYogaNode().setFlexDirection(orientation == LinearLayout.HORIZONTAL
                ? YogaFlexDirection.ROW : YogaFlexDirection.COLUMN);
    }
}
