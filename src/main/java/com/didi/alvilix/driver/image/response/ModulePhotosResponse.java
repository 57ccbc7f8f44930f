/*
 * Carries a list of ImageModule entries, each with its own photo slots, under the field vehicles.
 */
package com.didi.alvilix.driver.image.response;

import com.didi.alvilix.driver.image.model.ImageModule;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;

import java.util.List;

@KeepClassMember
public class ModulePhotosResponse {

    public List<ImageModule> vehicles;
}
