package top.bert.luban.luban;

import java.io.File;

/**
 * Hears one compression: its start, then the compressed (or untouched) file, or what went wrong.
 * Called on the main thread.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
