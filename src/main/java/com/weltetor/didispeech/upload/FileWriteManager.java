/*
 * Streams PCM audio straight into a new file in the speechPcm directory while recording. On
 * finish, it closes the file, renames it after the command when one is given, and hands it to the
 * listener. start opens the file and registers as a consumer, onPcmData appends chunks, and stop
 * closes and deletes the partial file. The lock on FileWriteManager.class is shared with
 * DataWriteManager.
 */
package com.weltetor.didispeech.upload;

import android.content.Context;
import android.text.TextUtils;

import com.weltetor.didispeech.framework.model.AudioRecordMode;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileWriteManager extends BaseWriteManager{

    public volatile boolean recording;

    public DataOutputStream outputStream;
    public File file;

    public FileWriterListener listener;
    public Context context;

    public FileWriteManager(Context mContext) {

        context = mContext.getApplicationContext();
    }


    /**
     * On failure, outputStream stays null so onPcmData writes nothing, and the listener gets code
     * 5; setFileWriterListener must therefore run before start.
     */
    private void openOutputFile() {
        file = createPcmFile(context);
        if (file != null) {
            try {
                outputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
                return;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                listener.onError(5);

            }
        } else {
            listener.onError(5);
        }
    }

    @Override
    public void stop() {
        synchronized (FileWriteManager.class) {
            AudioRecordMode.getInstance().removeConsumer(this);
            recording = false;
            if (outputStream != null) {
                try {
                    outputStream.close();
                    if(file != null) {
                        // The partial recording is thrown away, and only finish keeps a file.
                        file.delete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    outputStream = null;
                    file = null;

                }
            }
        }
    }

    @Override
    public void onPcmData(byte[] data, int length) {
        if(recording) {
            // Read once, unlocked: stop and finish hold the lock while removing this consumer.
            DataOutputStream stream = outputStream;
            if(stream != null) {
                try {
                    stream.write(data, 0, length);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setFileWriterListener(FileWriterListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        if(!recording) {
            synchronized (FileWriteManager.class) {
                if(!recording) {
                    // The file is opened before addConsumer and recording is set last, so no chunk
                    // is written before the stream is ready.
                    openOutputFile();
                    AudioRecordMode.getInstance().addConsumer(this);
                    recording = true;
                }
            }
        }
    }

    @Override
    public void finish(int type, String command, SceneCommand sceneCommand) {
        synchronized (FileWriteManager.class) {
            recording = false;
            AudioRecordMode.getInstance().removeConsumer(this);
            if(outputStream != null) {
                try{
                    outputStream.close();

                    boolean rename = false;
                    if(!TextUtils.isEmpty(command) && file != null) {
                        // On success, the file sits beside the original under prefix plus the
                        // command.
                        rename = file.renameTo(new File(file.getParent(), prefix + command));
                    }

                    if(rename) {
                        // A new File is built for the renamed path, because the file field still
                        // names the old path after renameTo.
                        listener.onFileWritten(new File(file.getParent(), prefix+command), type, sceneCommand);
                    }else {

                        // When there is no command or the rename failed, the UUID-named file is
                        // reported instead.
                        listener.onFileWritten(file, type, sceneCommand);
                    }
                }catch (IOException e){
                    e.printStackTrace();
                    // A close failure is reported as code 5, and in that case the listener
                    // receives no file.
                    listener.onError(5);

                }finally {

                    // These are cleared even on error, so a later stop has nothing to delete and
                    // the next start opens a new file.
                    outputStream = null;
                    file = null;

                }
            }
        }
    }


}
