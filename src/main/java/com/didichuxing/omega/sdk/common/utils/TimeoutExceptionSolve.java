package com.didichuxing.omega.sdk.common.utils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The classes (the toggle's comma-separated white list) whose finalizer time-outs are handled. */
public class TimeoutExceptionSolve {

    public static final Set<String> WHITE_LIST = new CopyOnWriteArraySet<>();

    public static void setWhiteList(String whiteList) {
        WHITE_LIST.clear();
        if (whiteList == null) {
            return;
        }
        for (String name : whiteList.split(",")) {
            if (!name.trim().isEmpty()) {
                WHITE_LIST.add(name.trim());
            }
        }
    }
}
