package com.mivalio.alvilix.driver.bridge.manager.event.model.workspace;

/** Asks the driver's workspace (the home page's cards) to load again. */
public class WorkspaceRefreshEvent {
}
