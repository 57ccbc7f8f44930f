/*
 * Captures PCM audio into an in-memory circular buffer instead of writing straight to disk. On
 * finish, a worker thread copies the buffered bytes into a new PCM file and reports it to the
 * listener. start clears the buffer, opens its output stream and registers as a consumer;
 * onPcmData appends incoming chunks; stop discards the capture; finish hands the data off. start,
 * stop and finish all synchronize on FileWriteManager.class, the same lock FileWriteManager uses,
 * so these steps of the two managers never overlap.
 */
package com.weltetor.didispeech.upload;

import android.content.Context;

import com.weltetor.didispeech.framework.model.AudioRecordMode;
import com.weltetor.didispeech.framework.utils.CircleDataBuffer;
import com.weltetor.didispeech.framework.utils.SpeechApolloUtil;
import com.weltetor.didispeech.framework.utils.VoiceAssistantTask;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataWriteManager extends BaseWriteManager{

    public volatile boolean recording;

    public OutputStream outputStream;
    public Context context;
    public CircleDataBuffer buffer;
    public DataWriteManager.FileWriterListener listener;
    public File file;

    public DataWriteManager(Context mContext) {
        // The capacity is the experiment's dataLength value (default 5) times 16000; for example,
        // 5 gives an 80000-byte buffer.
        buffer = new CircleDataBuffer(SpeechApolloUtil.getExperimentValue("Android_assistant_wake_upload","dataLength",5) * 16000);

        // Only the application context is kept, so a short-lived Activity passed in is not
        // retained.
        context = mContext.getApplicationContext();
    }


    @Override
    public void stop() {

        synchronized (FileWriteManager.class) {
            AudioRecordMode.getInstance().removeConsumer(this);
            recording = false;
            if (outputStream != null) {
                try {
                    outputStream.close();
                    buffer.releaseStreams();
                    if(file != null) {
                        file.delete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    outputStream = null;
                    buffer.releaseStreams();
                    file = null;

                }
            }
        }
    }

    @Override
    public void onPcmData(byte[] data, int length) {
        if(recording) {
            // Read once, unlocked: stop and finish hold the lock while removing this consumer.
            OutputStream stream = outputStream;
            if(stream != null) {
                try {
                    // A write failure is only logged; that chunk is dropped and capture carries
                    // on.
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
        // This is a double check: the volatile read skips the lock when already recording, and the
        // second check under the lock keeps two racing callers from both starting.
        if(!recording) {
            synchronized (FileWriteManager.class) {
                if(!recording) {
                    // Stale data is cleared before the new stream is opened, so a capture never
                    // includes the previous one's bytes.
                    buffer.clear();
                    createOutputStream();
                    AudioRecordMode.getInstance().addConsumer(this);
                    // recording is set last, so onPcmData only writes once the stream has been
                    // created.
                    recording = true;
                }
            }
        }
    }

    @Override
    public void finish(final int type, final String command, final SceneCommand sceneCommand) {
        synchronized (FileWriteManager.class) {
            // This is cleared first so that onPcmData stops writing before the stream is closed in
            // the finally block below.
            recording = false;
            if(outputStream != null) {
                try{
                    AudioRecordMode.getInstance().removeConsumer(this);

                    // The copy and the listener callbacks run on the shared pool, so onFileWritten
                    // and onError arrive on a worker thread, not the caller's.
                    VoiceAssistantTask.threadPoolExecutor.execute(new Runnable(){

                        @Override
                        public void run() {
                            // The file is stored in the field that stop later deletes, and each
                            // finish creates a fresh file.
                            file = createPcmFile(context);
                            if (file != null) {
                                InputStream is = buffer.getInputStream();
                                DataOutputStream os = null;

                                try {
                                    os = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
                                    byte[] data=new byte[1024];
                                    int len=0;
                                    // The loop ends on a read of 0 or -1; both are treated as the
                                    // end of the buffered data.
                                    while((len=is.read(data))>0)
                                    {
                                        os.write(data, 0, len);
                                    }
                                    os.flush();
                                    if(listener!=null) {
                                        listener.onFileWritten(file,type, sceneCommand);
                                    }

                                } catch (IOException e) {
                                    if(listener!=null) {
                                        // Error code 5 is the same code sent when the buffer
                                        // stream cannot be opened.
                                        listener.onError(5);
                                    }
                                } finally {
                                    try {
                                        if (is != null) {
                                            is.close();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        if (os != null) {
                                            os.close();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                }

                            }
                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();

                }finally {
                    try {
                        outputStream.close();
                        outputStream = null;
                        buffer.releaseStreams();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * On failure, outputStream stays unset and the listener is told, so setFileWriterListener must
     * be called before start.
     */
    public final void createOutputStream() {
        try {
            outputStream = buffer.getOutputStream();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(5);
        }
    }
}
