/*
 * String keys, plus small int codes grouped by option, audit mode, level, type and status. Every
 * group starts at 1, so an int alone does not tell which group it came from.
 */
package com.didi.alvilix.driver.omega;

public interface OMGEventQuarkParameter {
    String ERR_CODE_KEY = "errCode";
    String MSG_KEY = "msg";
    String SID_KEY = "sid";

    int optionOne = 1;
    int optionTwo = 2;

    int auditModeOne = 1;
    int auditModeTwo = 2;

    int auditLevelOne = 1;
    int auditLevelTwo = 2;

    int auditTypeOne = 1;
    int auditTypeTwo = 2;
    int auditTypeThree = 3;

    int auditStatusOne = 1;
    int auditStatusTwo = 2;
    int auditStatusThree = 3;
    int auditStatusFour = 4;
}
