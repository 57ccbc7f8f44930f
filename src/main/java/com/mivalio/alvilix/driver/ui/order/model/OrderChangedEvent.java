package com.mivalio.alvilix.driver.ui.order.model;

/** The served order changed (paid, for instance): its pages read it again. */
public class OrderChangedEvent {
}
