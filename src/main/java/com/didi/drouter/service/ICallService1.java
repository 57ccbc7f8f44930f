/*
 * Contract for a low-coupling service call taking one argument and returning a result.
 */
package com.didi.drouter.service;

public interface ICallService1<Param1, Result> {
    Result call(Param1 param1);
}
