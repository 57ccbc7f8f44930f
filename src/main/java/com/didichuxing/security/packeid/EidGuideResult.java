package com.didichuxing.security.packeid;

import java.io.Serializable;

/**
 * The eID guide answer: whether the guide page is shown before the card is read, and the pages'
 * colours.
 */
public class EidGuideResult implements Serializable {
    public boolean guidePageSwitch;
    public ViewColor viewColor;

    public static class ViewColor implements Serializable {
        public String themeColor;
        public String gradientStartColor;
        public String gradientEndColor;
    }
}
