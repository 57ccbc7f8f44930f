package com.mivalio.alvilix.driver.ui.order.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The Gson type of a module's saved image list, {@code List<ImageBody>}.
 */
class ImageListTypeToken extends TypeToken<List<ImageBody>> {

    ImageListTypeToken(ImageModule module) {
    }
}
