package com.didi.hawiinav.v2.request.planner;

/**
 * One route search: execute starts it, cancel stops it (a cancelled search reports code 90000).
 */
public interface INaviPlanner {

    void cancel();

    void execute();
}
