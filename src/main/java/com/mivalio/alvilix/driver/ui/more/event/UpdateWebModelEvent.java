package com.mivalio.alvilix.driver.ui.more.event;

/**
 * Posted when a web page changed what the page before it shows: that page is reloaded when the
 * web page closes.
 */
public class UpdateWebModelEvent {
}
