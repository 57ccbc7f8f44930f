package com.didi.sdk.envsetbase.toolbase;

import android.content.Context;

/**
 * One entry of the debug build's environment tools panel. Tools are registered as
 * {@code @ServiceProvider(IEnvTool.class)}, so the panel finds them through the SPI registry; it
 * lists each under its group with its icon and name, and a tap calls openTool.
 */
public abstract class IEnvTool {

    /** The icon's drawable resource; 0 lists the tool by its name alone. */
    public int getIcon() {
        return 0;
    }

    /** Tools that name no group are listed with the environment switches. */
    public EnvGroup getGroup() {
        return EnvGroup.ENVIRONMENT;
    }

    public abstract String getName();

    public abstract void openTool(Context context);
}
