package com.mivalio.alvilix.driver.ui.order.model;

import com.didichuxing.omega.sdk.common.record.Event;

/**
 * A number the driver may call from an order page: the number, its label (shown instead of the
 * number when set) and the event tracked when it is tapped (may be null).
 */
public class PhoneItem {
    public CharSequence phone;
    public CharSequence label;
    public Event event;
}
