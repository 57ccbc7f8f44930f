package com.didi.aoe.bankocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.didi.aoe.annotation.Source;
import com.didi.aoe.bankocr.BankOcrInterceptor;
import com.didi.aoe.bankocr.model.CardInfo;
import com.didi.aoe.io.Paser;
import com.didi.aoe.model.Message;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.ProcessResultData;
import com.didi.aoe.model.VisionImage;
import com.didi.aoe.modelmgr.ModelLoader;
import com.didi.aoe.modelmgr.UpgradeHelper;
import com.didi.aoe.sercive.AoeProcessService;
import com.didi.aoe.service.IAoeProcessService;
import com.didi.aoe.utils.FileUtil;

import com.didi.aoe.bankocr.model.RecongnitionInfo;
import com.didi.aoe.core.AoeClient;
import com.didi.aoe.core.Interceptor;
import com.didi.aoe.core.InterpreterManager;
import com.didi.aoe.bankocr.model.pojo.DetectInfo;
import com.didi.aoe.ocr.ConfidenceDetectFilter;
import com.didi.aoe.ocr.LengthRecognizeFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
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

    @Test
    public void aClientUnbindsOnReleaseAfterItsServiceWentAway() {
        Application app = RuntimeEnvironment.getApplication();
        AoeClient<Object, Object> client = new AoeClient<>(app, "bank_ocr");
        client.bindService();
        shadowOf(Looper.getMainLooper()).idle();
        client.serviceConnection.onServiceDisconnected(new ComponentName(app, AoeProcessService.class));
        client.release();
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(client.serviceConnection));
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    @Test
    public void theModelServiceRunsAWholeCameraFrameThroughTheBankOcr() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String tag = BankOcrInterceptor.TAG;
        InterpreterManager.getInstance().register(app, tag, new BankOcrInterceptor());
        IAoeProcessService service = IAoeProcessService.Stub.asInterface(
                Robolectric.setupService(AoeProcessService.class).onBind(new Intent()));
        List<ModelOption> models = Arrays.asList(
                new ModelOption(tag, "bank_ocr", "detect.bin", "1.0", null, Source.UPDATED, true),
                new ModelOption(tag, "bank_ocr", "ocr.bin", "1.0", null, Source.UPDATED, true));
        byte[] small = Paser.toBytes(new VisionImage(new byte[6 * 4 * 3 / 2], 6, 4, 0));

        // without its model files the module isn't set up, and nothing is run
        service.init(tag, models);
        assertNull(service.process(tag, Paser.toMessages(small).get(0)));

        write(new File(FileUtil.getModelDirPath(app, "bank_ocr_1.0"), "detect.bin"), "model");
        write(new File(FileUtil.getModelDirPath(app, "bank_ocr_1.0"), "ocr.bin"), "model");
        service.init(tag, models);
        List<Message> frame = Paser.toMessages(Paser.toBytes(new VisionImage(new byte[640 * 480 * 3 / 2], 640, 480, 90)));
        assertEquals(2, frame.size());
        assertNull(service.process(tag, frame.get(0)));
        ProcessResultData answer = service.process(tag, frame.get(1));
        CardInfo card = (CardInfo) Paser.fromBytes(answer.getData());
        assertEquals(0, card.getResultCode());
        assertEquals(4, answer.getPerformanceData().getProcessTimesInMills().length);
        service.release(tag);
        assertNull(service.process(tag, Paser.toMessages(small).get(0)));
        InterpreterManager.getInstance().clear();
    }

    @Test
    public void aLoadedDownloadReplacesTheInstalledModelAndDropsOlderDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File older = new File(FileUtil.getModelDirPath(app, "card_model_1.0"), "m.bin");
        write(older, "model");
        File newer = new File(FileUtil.getModelDirPath(app, "card_model_2.0"), "model.config");
        write(newer, "{\"tag\":\"card\",\"modelDir\":\"card_model\",\"modelName\":\"m.bin\",\"version\":\"2.0\"}");

        ModelOption installed = ModelLoader.getInstance().getModelOption(app, "card_model", null);
        assertEquals(Source.INSTALLED, installed.getSource());
        assertFalse(installed.isContained());
        // a config whose model file isn't there is no valid download
        assertFalse(UpgradeHelper.getInstance().loadModel(app, "card_model_2.0"));

        write(new File(newer.getParentFile(), "m.bin"), "model");
        write(newer, "{\"tag\":\"card\",\"modelDir\":\"card_model\",\"modelName\":\"m.bin\",\"version\":\"2.0\"}");
        write(older, "model");
        assertTrue(UpgradeHelper.getInstance().loadModel(app, "card_model_2.0"));
        ModelOption used = ModelLoader.getInstance().getModelOption(app, "card_model", null);
        assertEquals(Source.UPDATED, used.getSource());
        assertEquals("2.0", used.getVersion());
        assertFalse(older.getParentFile().exists());
    }
}
