package com.didichuxing.alphaonesdk.databean.carface;

import com.didichuxing.alphaonesdk.databean.carface.carfaceinner.CompleteResult;
import com.didichuxing.alphaonesdk.databean.carface.carfaceinner.DetectResult;
import com.didichuxing.alphaonesdk.databean.carface.carfaceinner.QualityResult;
import com.didichuxing.alphaonesdk.databean.carface.carfaceinner.ScreenResult;

import java.io.Serializable;

/** The car face models' results: detection, screen (recapture), plate quality and completeness. */
public class CarFaceResultBean implements Serializable {
    public DetectResult detect_result;
    public ScreenResult screen_result;
    public QualityResult quality_result;
    public CompleteResult complete_result;
}
