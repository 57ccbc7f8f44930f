package com.mivalio.alvilix.driver.logic.track;

import com.didichuxing.omega.sdk.common.record.Event;
import com.mivalio.alvilix.driver.logic.tracking.EventTracker;

/** Records the page that the driver leaves (its class and the address it showed). */
public final class PageTracker {

    static final String EVENT_PAGE_STOP = "tone_p_x_page_stop_sw";

    private PageTracker() {
    }

    public static void recordPage(String pageName, String url) {
        Event event = EventTracker.createEvent(EVENT_PAGE_STOP);
        event.putAttr("page", pageName);
        event.putAttr("url", url == null ? "" : url);
        EventTracker.track(event);
    }
}
