package com.didi.hawiinav.outer.plan;

/**
 * Thrown when a route-plan parameter can't be turned into the request body.
 */
public class NavigationPlanException extends Exception {
}
