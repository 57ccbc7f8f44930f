package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.io.AbstractSerializer;
import com.didichuxing.foundation.io.SerializerRabbit;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Writes a map as an application/x-www-form-urlencoded body (UTF-8); null values are left out.
 */
public class FormSerializer extends AbstractSerializer<Map<String, Object>> {

    @Override
    public InputStream serialize(Map<String, Object> form) throws IOException {
        StringBuilder body = new StringBuilder();
        if (form != null) {
            for (Map.Entry<String, Object> entry : form.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return new ByteArrayInputStream(body.toString().getBytes("UTF-8"));
    }

    /** The form as the rabbit body writes it (a bean's properties, one pair per array item). */
    @Override
    public SerializerRabbit toRabbit(Object object) {
        return new FormSerializerRabbit(object);
    }
}
