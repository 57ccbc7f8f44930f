package com.didichuxing.foundation.net.http;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * One part of a multipart body: its content type, the file name it is sent under (null for a
 * plain field), its charset and transfer encoding, and how its bytes are written into the body.
 */
public interface MultipartEntity extends HttpEntity {

    String getFilename();

    Charset getCharset();

    String getTransferEncoding();

    void writeTo(OutputStream out) throws IOException;
}
