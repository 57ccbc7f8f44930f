package com.veltefen.idocr.reader;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Names each read at the service: the SM3 digest of the terminal, the time and a random part.
 */
public class RequestIdUtil {

    /**
     * Empty when the terminal has neither a serial nor an app key to name it.
     */
    public static String createReqId() {
        String terminal = !TextUtils.isEmpty(ReaderConfig.deviceSn) ? ReaderConfig.deviceSn : ReaderConfig.appId;
        if (TextUtils.isEmpty(terminal)) {
            return "";
        }
        String seed = terminal + System.currentTimeMillis() + UUID.randomUUID();
        return HashContext.digestHex(seed.getBytes(StandardCharsets.UTF_8));
    }
}
