package com.didichuxing.alphaonesdk.databean;

import com.didichuxing.alphaonesdk.ModelType;

/**
 * The models a detection runs; each is named to the engine by its model key.
 */
public enum DetectModel {
    DetectModelType(ModelType.modelPathTypeDetection),
    ScreenModelType(ModelType.modelPathTypeScreen),
    QualityModelType(ModelType.modelPathTypeQuality),
    CarOutLookModelType(ModelType.modelPathTypeCarOutLook),
    CompleteModelType("ModePathTypeComplete"),
    DiFaceBioModelType(ModelType.lightFace);

    private final String name;

    DetectModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
