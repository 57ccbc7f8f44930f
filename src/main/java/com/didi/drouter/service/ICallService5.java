/*
 * Contract for a low-coupling service call taking five arguments and returning a result.
 */
package com.didi.drouter.service;

public interface ICallService5<Param1, Param2, Param3, Param4, Param5, Result> {
    Result call(Param1 param1, Param2 param2, Param3 param3, Param4 param4, Param5 param5);
}
