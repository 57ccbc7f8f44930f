package com.didi.aoe.bankocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.aoe.bankocr.model.RecongnitionInfo;
import com.didi.aoe.core.Interceptor;
import com.didi.aoe.core.InterpreterManager;
import com.didi.aoe.bankocr.model.pojo.DetectInfo;
import com.didi.aoe.ocr.ConfidenceDetectFilter;
import com.didi.aoe.ocr.LengthRecognizeFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/** The bank-card OCR: which scans keep their image, which boxes and numbers are skipped, its interceptor by alias. */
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

    @Test
    public void anInterceptorIsFoundByItsAliasAndAnUnknownAliasFindsNone() {
        Application app = RuntimeEnvironment.getApplication();
        InterpreterManager manager = InterpreterManager.getInstance();
        Interceptor ocr = (Interceptor) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Interceptor.class}, (proxy, method, args) -> null);
        manager.register(app, "bankcard_ocr_test", ocr);
        assertSame(ocr, manager.getInterceptor(app, "bankcard_ocr_test"));
        assertNull(manager.getInterceptor(app, "no_such_module"));
        manager.clear();
    }
}
