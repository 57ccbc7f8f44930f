package com.didichuxing.doraemonkit.kit;

import android.content.Context;

/**
 * One entry of the debug panel: the panel shows its name and icon under its category, lets it
 * set itself up when the app starts, and hands it the click.
 */
public abstract class AbstractKit {

    /** String resource of the entry's name. */
    public abstract int getName();

    /** Drawable resource of the entry's icon. */
    public abstract int getIcon();

    /** The panel's group that the entry is shown in. */
    public abstract int getCategory();

    /** Runs once when the app starts. */
    public abstract void onAppInit(Context context);

    /** Runs when the entry is tapped. */
    public abstract void onClick(Context context);
}
