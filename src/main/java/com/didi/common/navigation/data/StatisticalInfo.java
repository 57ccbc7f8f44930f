package com.didi.common.navigation.data;

/**
 * Statistics record; source takes one of the SOURCE constants, which are powers of two.
 */
public class StatisticalInfo {

    /**
     * unknown source
     */
    public static final int SOURCE_UNKNOWN = 0;
    /**
     * Values 1, 2, 4 and 8 look like bit flags, yet getSourceName matches only an exact single
     * value.
     */
    public static final int SOURCE_HEAT = 1;
    public static final int SOURCE_H5 = 2;
    public static final int SOURCE_DEMO = 4;
    public static final int SOURCE_EXTRA = 8;

    /**
     * kibana retrieve data
     */
    public String sessionId;

    /**
     * statistical module: beat, collect ...
     */
    public String pageName;

    /**
     * NAVISTART, NAVIEND, RECAL start reason, ArrivalInfo, NAVI_ROUTE_SEARCH_FAIL_CODE...
     */
    public String eventName;

    /**
     * NAVIEND: log count streched ...
     * RECAL: reCalculateCount...
     */
    public int sourceCount;

    /**
     * 数据来源
     */
    public int source = SOURCE_UNKNOWN;
    public String extra;
    public String version;

    /**
     * Maps source to a short name. SOURCE_EXTRA, SOURCE_UNKNOWN and combined values all give
     * "other".
     */
    public String getSourceName() {
        switch (source) {
            case SOURCE_HEAT: {
                return "heat";
            }
            case SOURCE_H5: {
                return "h5";
            }
            case SOURCE_DEMO: {
                return "demo";
            }
            default: {
                return "other";
            }
        }
    }

}
