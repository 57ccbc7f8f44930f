package com.didi.security.onesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.CollectResult;
import com.didi.safety.onesdk.OneSdkCallback;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.BusinessStrategy;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didichuxing.dfbasesdk.http.AccessSecurityHttpHelper;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.security.ocr.OcrBusinessStrategy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/** The security SDK's entry and the businesses it starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccessSecurityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void ocrSendsTheSavedStageAsAnEncryptedZipPartAndTracksTheEncryptedUpload() throws Exception {
        OneSdkManager.init((Application) RuntimeEnvironment.getApplication());
        OneSdkParam param = new OneSdkParam();
        param.bizType = BIZ_TYPE.TYPE_OCR;
        param.oneId = "one-1";
        OcrBusinessStrategy strategy = new OcrBusinessStrategy(param);
        strategy.guideResult = new GuideResponseResult();
        strategy.guideResult.cards = new ArrayList<>();
        GuideResponseResult.Card card = new GuideResponseResult.Card();
        card.cardName = "IDCARD_FRONT";
        strategy.guideResult.cards.add(card);
        File zip = tmp.newFile("stage.zip");
        byte[] content = "PK zip".getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write(content);
        }
        final Map<String, Object>[] body = new Map[1];
        strategy.getUploadHelper().uploadZipFile(0, zip, new BusinessStrategy.IUploadRequestBodyCallback() {
            @Override
            public void onRequestBodyReady(Map<String, Object> map) {
                body[0] = map;
            }

            @Override
            public void onError(OneSdkError error) {
            }
        }, "trace-1");
        MultiSerializerForAccessSecurity.MemZip part = (MultiSerializerForAccessSecurity.MemZip) body[0].get("lowQualityFile1");
        String sent = new String(readAll(new MultiSerializerForAccessSecurity().serialize(body[0])), StandardCharsets.ISO_8859_1);
        assertTrue(sent.contains("name=\"lowQualityFile1\"; filename=\"lowQualityFile1.zip\"\r\nContent-Type: application/zip\r\n\r\n"));
        assertTrue(sent.contains(new String(part.bytes, StandardCharsets.ISO_8859_1)));
        assertFalse(Arrays.equals(content, part.bytes));
        // A recorded video handed on as a file goes up as a file part of its bytes.
        body[0].put("video1", zip);
        sent = new String(readAll(new MultiSerializerForAccessSecurity().serialize(body[0])), StandardCharsets.ISO_8859_1);
        assertTrue(sent.contains("name=\"video1\"; filename=\"stage.zip\"\r\nContent-Type: application/octet-stream\r\n\r\nPK zip\r\n"));

        assertFalse(AccessSecurityHttpHelper.isAccessSecurityUrl(strategy.getUploadUrl()));
        ApolloHolder.setInterfaceEncryptBizTypes(Collections.singletonList(BIZ_TYPE.TYPE_OCR.toString()));
        try {
            assertTrue(AccessSecurityHttpHelper.isAccessSecurityUrl(strategy.getUploadUrl()));
        } finally {
            ApolloHolder.setInterfaceEncryptBizTypes(null);
        }
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void aFaceCollectGoesToTheFaceBusinessAndAMaskCollectIsRefused() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        AccessSecurity.init(app);
        final CollectResult[] result = new CollectResult[1];
        OneSdkCallback callback = new OneSdkCallback() {
            @Override
            public void onResult(CollectResult collectResult) {
                result[0] = collectResult;
            }
        };
        OneSdkParam face = new OneSdkParam();
        face.bizType = BIZ_TYPE.TYPE_FACE;
        face.cardArray = new ArrayList<>(Arrays.asList("A", "B"));
        OneSdkManager.setCallback(callback);
        OneSdkManager.setParam(face);
        AccessSecurity.dispatchBusiness(app, face, callback);
        assertEquals(Collections.singletonList("DIFACE"), face.cardArray);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The face business checks its param first: without a oneId and token it ends at once.
        assertEquals(OneSdkError.PARAM_ERROR.code, result[0].code);

        OneSdkParam mask = new OneSdkParam();
        mask.bizType = BIZ_TYPE.TYPE_MASK;
        result[0] = null;
        AccessSecurity.startCollect(mask, callback);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(OneSdkError.UNSUPPORTED_BUSINESS.code, result[0].code);
    }
}
