/*
 * A single callback that receives the new URL through onUrlReload.
 */
package com.didi.alvilix.driver.module.game.component;

public interface OnUrlReloadListener {

    void onUrlReload(String newUrl);
}
