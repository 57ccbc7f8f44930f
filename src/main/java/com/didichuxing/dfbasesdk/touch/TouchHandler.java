package com.didichuxing.dfbasesdk.touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the touches of a page: each event of a gesture becomes a {@link TouchData}, and when the
 * finger lifts (or the gesture is cancelled) the gesture's samples go to the listener.
 */
public class TouchHandler {
    private final float density;
    private TouchPage page;
    private OnTouchDataListener listener;
    private List<TouchData> gesture = new ArrayList<>();

    public TouchHandler(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public void attachPage(TouchPage page) {
        this.page = page;
    }

    public void setListener(OnTouchDataListener listener) {
        this.listener = listener;
    }

    public void handleTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            gesture = new ArrayList<>();
        }
        TouchData data = new TouchData();
        data.action = action;
        float[] position = positionOnPage(event);
        data.x = position[0] / density;
        data.y = position[1] / density;
        data.pressure = event.getPressure();
        data.size = event.getSize();
        data.time = event.getEventTime();
        data.page = page == null ? null : page.getPageName();
        gesture.add(data);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            List<TouchData> finished = gesture;
            gesture = new ArrayList<>();
            if (listener != null) {
                listener.onTouchData(finished);
            }
        }
    }

    /** The event's screen position made relative to the page's view, when it has one. */
    private float[] positionOnPage(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        View view = page == null ? null : page.getTouchView();
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            x -= location[0];
            y -= location[1];
        }
        return new float[] {x, y};
    }
}
