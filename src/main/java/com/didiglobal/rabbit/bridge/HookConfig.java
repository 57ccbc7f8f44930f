/*
 * Supplies an enabled flag, a log flag and a URL list. DEFAULT is enabled, has logging off and
 * returns a new empty ArrayList on each call.
 */
package com.didiglobal.rabbit.bridge;

import java.util.ArrayList;
import java.util.List;

public interface HookConfig {

    HookConfig DEFAULT = new HookConfig() {
        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public List<String> getUrlList() {
            return new ArrayList<>();
        }

        @Override
        public boolean isLogEnabled() {
            return false;
        }
    };

    boolean isEnabled();

    boolean isLogEnabled();

    List<String> getUrlList();


}
