package com.didi.drouter.service;

/**
 * The function of a service registered for every type it implements: a lookup of any of those
 * types (by the service's alias) finds it.
 */
public interface AnyAbility {
}
