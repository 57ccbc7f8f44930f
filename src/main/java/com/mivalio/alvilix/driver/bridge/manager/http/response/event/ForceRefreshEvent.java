package com.mivalio.alvilix.driver.bridge.manager.http.response.event;

/** The server asked for the workspace to be loaded again at once. */
public class ForceRefreshEvent {
}
