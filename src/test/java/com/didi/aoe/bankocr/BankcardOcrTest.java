package com.didi.aoe.bankocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.aoe.bankocr.model.RecongnitionInfo;
import com.didi.aoe.bankocr.model.pojo.DetectInfo;
import com.didi.aoe.ocr.ConfidenceDetectFilter;
import com.didi.aoe.ocr.LengthRecognizeFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The bank-card OCR's rules: which scans keep their image, which boxes and numbers are skipped. */
@RunWith(RobolectricTestRunner.class)
public class BankcardOcrTest {

    @Test
    public void withTheTogglesOffNoImageIsKeptAndAboveTheLevelOneIs() {
        BankcardOcrExperiments experiments = new BankcardOcrExperiments();
        Map<String, String> params = experiments.getExperimentParams();
        assertEquals("false", params.get(BankcardOcrExperiments.PARAM_UPLOAD_IMAGE_ENABLE));
        assertEquals("0", params.get(BankcardOcrExperiments.PARAM_UPLOAD_IMAGE_LEVEL));
        experiments.setExperimentParams(new HashMap<String, Object>(params));
        assertFalse(experiments.needUploadImage(5));

        Map<String, Object> on = new HashMap<>();
        on.put(BankcardOcrExperiments.PARAM_UPLOAD_IMAGE_ENABLE, "true");
        on.put(BankcardOcrExperiments.PARAM_UPLOAD_IMAGE_LEVEL, "3");
        experiments.setExperimentParams(on);
        assertTrue(experiments.needUploadImage(4));
        assertFalse(experiments.needUploadImage(3));
    }

    @Test
    public void theScannerSkipsUnsureNumberBoxesAndNumbersOfTheWrongLength() {
        DetectInfo box = new DetectInfo();
        box.setLabel(2);
        box.setConf(0.7f);
        assertTrue(new ConfidenceDetectFilter().accept(box));
        box.setConf(0.9f);
        assertFalse(new ConfidenceDetectFilter().accept(box));

        RecongnitionInfo read = new RecongnitionInfo();
        read.setCardNumber("622202123456");
        assertTrue(new LengthRecognizeFilter().accept(read));
        read.setCardNumber("6222021234567890123");
        assertFalse(new LengthRecognizeFilter().accept(read));
    }
}
