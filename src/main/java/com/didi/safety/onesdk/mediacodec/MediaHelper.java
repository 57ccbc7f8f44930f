package com.didi.safety.onesdk.mediacodec;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.Surface;

import com.didi.safety.onesdk.CameraConfig;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records the camera texture that the preview draws into an H.264 MPEG-4 file: the frames are
 * drawn again, on a render thread sharing the preview's GL context, into the encoder's input
 * surface, and a drain thread writes the encoded frames to the muxer.
 * Created on the preview's GL thread, whose context it shares.
 */
public class MediaHelper {
    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int FRAME_RATE = 25;
    private static final int IFRAME_INTERVAL = 1;
    private static final long DRAIN_TIMEOUT_US = 10_000;

    /** What the recorder hears back: the file is complete, or recording failed. */
    public interface OnVideoRecordListener {
        void onRecordError(Exception exception);

        void onRecordFinished();
    }

    private final CameraConfig cameraConfig;
    private final GLSurfaceView surfaceView;
    /** true: the picture is recorded as the preview is wide (landscape), else upright. */
    private final boolean landscape;
    private final EGLContext sharedContext;
    private OnVideoRecordListener listener;

    private MediaCodec encoder;
    private MediaMuxer muxer;
    private RenderHandler renderHandler;
    private Thread drainThread;
    private int textureId;
    private final float[] mvpMatrix = new float[16];
    private volatile boolean recording;

    public MediaHelper(CameraConfig cameraConfig, GLSurfaceView surfaceView, boolean landscape) {
        this.cameraConfig = cameraConfig;
        this.surfaceView = surfaceView;
        this.landscape = landscape;
        this.sharedContext = EGL14.eglGetCurrentContext();
    }

    public void setOnVideoRecordListener(OnVideoRecordListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the encoder and the muxer for the file at path; the picture is enlarged by zoom
     * (1 = as previewed). type is ".mp4" for a video, ".log" for a liveness run's recording; both
     * are written as MPEG-4.
     */
    public void startRecording(Context context, int textureId, String path, float zoom, String type) throws IOException {
        int width = cameraConfig.getPreviewWidth();
        int height = cameraConfig.getPreviewHeight();
        if (width <= 0 || height <= 0) {
            width = surfaceView.getWidth();
            height = surfaceView.getHeight();
        }
        // The camera delivers the picture sideways; an upright recording swaps its sides.
        if (!landscape && width > height) {
            int w = width;
            width = height;
            height = w;
        }
        // Encoders want even sides.
        width &= ~1;
        height &= ~1;
        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * FRAME_RATE / 5);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
        encoder = MediaCodec.createEncoderByType(MIME);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        Surface inputSurface = encoder.createInputSurface();
        encoder.start();
        try {
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException | RuntimeException e) {
            inputSurface.release();
            releaseCodec();
            throw e;
        }

        this.textureId = textureId;
        Matrix.setIdentityM(mvpMatrix, 0);
        if (zoom > 1f) {
            Matrix.scaleM(mvpMatrix, 0, zoom, zoom, 1f);
        }
        renderHandler = RenderHandler.createHandler("MediaHelper");
        renderHandler.setEglContext(sharedContext, textureId, inputSurface, true);
        recording = true;
        drainThread = new Thread(this::drain, "MediaHelper-drain");
        drainThread.start();
    }

    /** Encodes the current camera frame; mtx is the SurfaceTexture's transform matrix. */
    public void drawFrame(float[] mtx) {
        RenderHandler handler = renderHandler;
        if (recording && handler != null) {
            handler.draw(textureId, mtx, mvpMatrix);
        }
    }

    /** Ends the stream; the drain thread completes the file and tells the listener. */
    public void stopRecording() {
        boolean wasRecording = recording;
        recording = false;
        if (renderHandler != null) {
            renderHandler.release();
            renderHandler = null;
        }
        if (!wasRecording) {
            return;
        }
        try {
            encoder.signalEndOfInputStream();
        } catch (RuntimeException e) {
            fail(e);
        }
    }

    private void drain() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int track = -1;
        boolean muxing = false;
        try {
            while (true) {
                int index = encoder.dequeueOutputBuffer(info, DRAIN_TIMEOUT_US);
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    continue;
                }
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    track = muxer.addTrack(encoder.getOutputFormat());
                    muxer.start();
                    muxing = true;
                    continue;
                }
                if (index < 0) {
                    continue;
                }
                ByteBuffer data = encoder.getOutputBuffer(index);
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (muxing && !config && info.size > 0 && data != null) {
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    muxer.writeSampleData(track, data, info);
                }
                encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
            encoder.stop();
            if (muxing) {
                muxer.stop();
            }
            releaseCodec();
            if (listener != null) {
                listener.onRecordFinished();
            }
        } catch (RuntimeException e) {
            releaseCodec();
            fail(e);
        }
    }

    private void releaseCodec() {
        if (encoder != null) {
            encoder.release();
            encoder = null;
        }
        if (muxer != null) {
            try {
                muxer.release();
            } catch (RuntimeException ignored) {
                // a muxer that never started throws on release
            }
            muxer = null;
        }
    }

    private void fail(Exception e) {
        recording = false;
        if (listener != null) {
            listener.onRecordError(e);
        }
    }
}
