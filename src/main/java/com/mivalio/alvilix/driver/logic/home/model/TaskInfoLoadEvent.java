package com.mivalio.alvilix.driver.logic.home.model;

/** Asks for the driver's task messages to be loaded (at most once in the service's window). */
public class TaskInfoLoadEvent {
}
