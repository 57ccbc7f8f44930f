package com.mivalio.alvilix.driver.logic.home.model;

/** Posted each time the home page comes to the front, so that its parts refresh. */
public class HomeResumedEvent {
}
