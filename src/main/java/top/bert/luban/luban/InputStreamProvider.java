package top.bert.luban.luban;

import java.io.IOException;
import java.io.InputStream;

/**
 * Where an image to compress is read from; the engine opens it once for each pass over the data.
 */
public interface InputStreamProvider {

    InputStream open() throws IOException;

    void close();
}
