package com.didichuxing.dfbasesdk.http;

import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.foundation.io.AbstractSerializer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes a body as UTF-8 JSON, without HTML escaping, so that the signed text and the sent text
 * are the same.
 */
public class AccessSecurityGsonSerializer extends AbstractSerializer<Object> {

    @Override
    public InputStream serialize(Object object) throws IOException {
        return new ByteArrayInputStream(GsonUtils.gsonNoHtmlEscape.toJson(object).getBytes(StandardCharsets.UTF_8));
    }
}
