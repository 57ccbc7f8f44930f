/*
 * The shared base for PCM capture writers. Subclasses receive audio as a PcmConsumer between start
 * and finish or stop, and report the resulting file or an error code through a FileWriterListener.
 * createPcmFile gives each capture a UUID-named file in the app's speechPcm storage directory.
 */
package com.weltetor.didispeech.upload;

import android.content.Context;

import com.weltetor.didispeech.framework.Supporter;
import com.weltetor.didispeech.framework.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public abstract class BaseWriteManager implements Supporter.PcmConsumer{

    public interface FileWriterListener {

        void onError(int errorCode);

        /**
         * Both type and sceneCommand are the values passed to finish.
         */
        void onFileWritten(File file, int type, SceneCommand command);
    }

    public final String prefix = "";
    public final String directoryName = "speechPcm";
    public File createPcmFile(Context context) {

        FileUtils.deleteRecursively(FileUtils.getStorageDir(context, directoryName));
        String uuidString = UUID.randomUUID().toString();
        File file = new File(FileUtils.getStorageDir(context, directoryName), prefix + uuidString);
        // A random UUID name makes a collision unlikely; if the file already exists, it is reused
        // as is instead of being created.
        if (file.exists()) {
            return file;
        }
        boolean created = true;
        try {
            created = file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            created = false;
        }
        if(created) {
            return file;
        }else {
            // The method returns null when creation fails or throws, so callers must check for
            // null before opening a stream on the file.
            return null;
        }

    }

    public abstract void setFileWriterListener(FileWriterListener listener);

    public abstract void start();

    public abstract void finish(final int type, final String command, SceneCommand sceneCommand);

    public abstract void stop();
}
