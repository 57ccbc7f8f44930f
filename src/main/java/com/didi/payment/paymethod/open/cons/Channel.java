/*
 * Holds the integer ids of payment channels and two checks over them.
 */
package com.didi.payment.paymethod.open.cons;

public class Channel {
    public static boolean isValidChannel(int channelId) {
        // every channel id is accepted
        return true;
    }

    /**
     * True for exactly four ids: 150, 192, 411 and 412; channelSpecialA (182) and channelSpecialC
     * (183), which SignApiImpl routes to simple channels, return false here.
     */
    public static boolean isSpecialChannel(int channelId) {
        return channelId == channelQuinary || channelId == channelSpecialB
                || channelId == channelGlobalA || channelId == channelGlobalB;
    }

    /**
     * The ids are neither contiguous nor ordered by field, so compare against the named constants
     * rather than by range; channelExtended at 20000 lies far outside the rest.
     */
    public static final int channelDefault = 133;
    public static final int channelSecondary = 134;
    public static final int channelTertiary = 136;
    public static final int channelQuaternary = 144;
    public static final int channelQuinary = 150;
    public static final int channelSenary = 433;
    public static final int channelSeptenary = 152;
    public static final int channelOctonary = 153;
    public static final int channelNonary = 161;
    public static final int channelDenary = 405;
    public static final int channelExtended = 20000;
    public static final int channelSenior = 428;
    public static final int channelGlobalA = 411;
    public static final int channelGlobalB = 412;
    public static final int channelPrimeA = 162;
    public static final int channelPrimeB = 426;
    public static final int channelLegacy = 194;
    public static final int channelRouteA = 169;
    public static final int channelRouteB = 170;
    public static final int channelRouteC = 171;
    public static final int channelSpecialA = 182;
    public static final int channelSpecialB = 192;
    public static final int channelSpecialC = 183;
}
