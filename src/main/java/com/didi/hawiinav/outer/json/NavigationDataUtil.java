/*
 * Replaces a NavigationData payload in place with its deciphered and gunzipped bytes, but only
 * when HostConstant.ISENCRYPT is on and a payload exists. On success, version is set to "utf-8".
 * If the deciphered output is too short, or any stream step throws, the payload stays the original
 * bytes and only a log line records the failure.
 */
package com.didi.hawiinav.outer.json;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.http.lsleskeiskm;
import com.didi.map.constant.HostConstant;
import com.didi.navi.outer.json.NavigationData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public class NavigationDataUtil extends NavigationData {

    /**
     * Multiplied by 8, it gives 32 bytes: the most by which the deciphered buffer may be shorter
     * than the input.
     */
    public static final int HEADER_LENGTH = 4;


    public static void decompressData(NavigationData navigationData) {
        if (HostConstant.ISENCRYPT && navigationData.payload != null) {
            byte decipherBuff[] = lsleskeiskm.skciopqnmqwpdmc(navigationData.payload);
            // 解密后长度过短则不解压
            if (decipherBuff == null || decipherBuff.length < navigationData.payload.length - HEADER_LENGTH * 8) {
                return;
            }
            try {
                ByteArrayOutputStream out;
                out = new ByteArrayOutputStream();

                GZIPInputStream ungzip = null;
                ByteArrayInputStream in = new ByteArrayInputStream(decipherBuff);
                ungzip = new GZIPInputStream(in);
                try {
                    byte[] buffer = new byte[1024];
                    int n;
                    // Copies in 1 KB chunks until read returns no more bytes; the finally block
                    // closes the gzip stream even when reading throws.
                    while ((n = ungzip.read(buffer, 0, buffer.length)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    ungzip.close();
                }
                in.close();
                out.close();
                // Payload and version are replaced only after the whole stream has decompressed,
                // so a failure partway through leaves the object unchanged.
                navigationData.payload = out.toByteArray();
                navigationData.version = "utf-8";
            } catch (Exception e) {
                HWLog.log("NavigationDataUtil", "parseData error");
            }
        }

    }

}
