/*
 * Contract for a low-coupling service call taking three arguments and returning a result.
 */
package com.didi.drouter.service;

public interface ICallService3<Param1, Param2, Param3, Result> {
    Result call(Param1 param1, Param2 param2, Param3 param3);
}
