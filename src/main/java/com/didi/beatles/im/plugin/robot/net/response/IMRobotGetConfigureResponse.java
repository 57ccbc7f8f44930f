package com.didi.beatles.im.plugin.robot.net.response;

import java.io.Serializable;

/**
 * The IM robot plugin's configuration as the server answers it; each {@link Robot} is one card the
 * chat page's robot panel shows.
 */
public class IMRobotGetConfigureResponse implements Serializable {

    /** One robot card. */
    public static class Robot implements Serializable {
        /** Card kind: 0 the animated card, 1 the star card. */
        public int type;
        /** Picture of the star card. */
        public String startImg;
        /** Animation theme: 1 the spring festival set, else the default set. */
        public int theme;
        /** 1 while the robot is locked for this user. */
        public int lock;

        public boolean isLock() {
            return lock == 1;
        }
    }
}
