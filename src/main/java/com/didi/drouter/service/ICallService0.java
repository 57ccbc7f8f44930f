package com.didi.drouter.service;

/**
 * Support low-coupling call by interface
 */
public interface ICallService0<Result> {
    /**
     * Takes no arguments. Callers depend only on this interface, never on the implementing class.
     */
    Result call();
}
