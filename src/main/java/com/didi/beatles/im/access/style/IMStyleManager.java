package com.didi.beatles.im.access.style;

/**
 * The look of the chat pages for the business the host runs: the default one, or the global
 * passenger style (which, for one, shows no bottom tabs).
 */
public final class IMStyleManager {

    public enum Style {
        DEFAULT,
        GLOBAL_PSG
    }

    private static volatile Style sCurStyle = Style.DEFAULT;

    private IMStyleManager() {
    }

    public static Style getCurBusinessStyle() {
        return sCurStyle;
    }

    /** Set by a host that runs a business of another style; the default until then. */
    public static void setCurBusinessStyle(Style style) {
        sCurStyle = style == null ? Style.DEFAULT : style;
    }
}
