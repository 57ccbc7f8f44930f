/*
 * A single callback with no arguments, invoked through onSelectPhoto.
 */
package com.didi.alvilix.driver.module.game.component;

public interface OnSelectPhotoListener {

    void onSelectPhoto();
}
