package com.veltefen.idocr.reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.veltefen.idocr.sdk.VelteFenSE;
import com.veltefen.idocr.sdk.VelteFenSEFactory;
import com.veltefen.idocr.sdk.bean.VeltefenInitParams;
import com.veltefen.idocr.sdk.bean.VeltefenResult;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;
import com.veltefen.idocr.sdk.listener.OnGetResultListener;
import com.veltefen.idocr.sdk.listener.VelteFenReadCardCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/** The eID reader: its set-up, its reads' outcome and the SM3 digest its request ids use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EidReaderTest {

    @Test
    public void aReaderSetUpWithoutAKeyRefusesInitAndEveryReadWithTheSameCode() {
        final StringBuilder events = new StringBuilder();
        VelteFenSE reader = VelteFenSEFactory.a(
                new VeltefenInitParams(RuntimeEnvironment.getApplication(), "", "eid.example", 9989, 52302),
                new OnEidInitListener() {
                    public void onSuccess() {
                        events.append("ready;");
                    }

                    public void onFailed(int code) {
                        events.append("init ").append(code).append(';');
                    }
                });
        reader.readIDCard(new VelteFenReadCardCallBack() { }, new OnGetResultListener() {
            public void b(int errorCode, String errMsg) {
                events.append("read ").append(errorCode).append(';');
            }

            public void d(VeltefenResult result) {
                events.append("card;");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("init -13009;read -13009;", events.toString());
    }

    @Test
    public void digestIsSm3AsTheStandardsExamplesGiveIt() {
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0",
                HashContext.digestHex("abc".getBytes(StandardCharsets.US_ASCII)));
        StringBuilder sixtyFour = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sixtyFour.append("abcd");
        }
        assertEquals("debe9ff92275b8a138604889c18e5a4d6fdb70e5387e5765293dcba39c0c5732",
                HashContext.digestHex(sixtyFour.toString().getBytes(StandardCharsets.US_ASCII)));
    }
}
