/*
 * Chooses which AMR encoder the recorder gets and defines the base type those encoders share.
 * create looks up a remote switch through Apollo under DRIVER_AMR_ENCODER_CONTROL and returns a
 * new encoder on each call. Two private helpers build a system MediaCodec AMR encoder configured
 * for encoding.
 */
package com.didi.sdk.audiorecorder.helper.recorder.modules;

import android.media.MediaCodec;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.didi.sdk.audiorecorder.helper.recorder.AudioProcessModule;
import com.didi.sdk.audiorecorder.helper.recorder.Supporter;
import com.didi.sdk.audiorecorder.utils.LogUtil;
import com.didichuxing.apollo.sdk.Apollo;

public class AmrEncoderFactory {

    public static final String DRIVER_AMR_ENCODER_CONTROL = "driver_amr_encoder_control_V3";

    private static final String TAG = "AmrEncoderFactory -> ";

    /**
     * Builds an audio/3gpp format at 8000 Hz, one channel and 12200 bits per second;
     * createSystemAmrEncoder looks up an encoder for this format.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private MediaFormat createAmrMediaFormat() {
        // MIME type for amr format
        String mimeType = "audio/3gpp";
        // 8000 hz
        int sampleRate = 8000;
        // channel count
        int channelCount = 1;
        // create an amr format;
        MediaFormat format = MediaFormat.createAudioFormat(mimeType, sampleRate, channelCount);
        // 设置比特率
        int bitRate = 12200;
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        return format;
    }

    /**
     * Returns a MediaCodec configured to encode in that format, or null when no regular codec
     * matches or when creating or configuring it throws. The variable mimeType holds the encoder
     * name returned by findEncoderForFormat, which is what createByCodecName takes.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private MediaCodec createSystemAmrEncoder() {
        // create format
        MediaFormat format = createAmrMediaFormat();
        // get the encoder name which is compatible with the format.
        String mimeType = new MediaCodecList(MediaCodecList.REGULAR_CODECS).findEncoderForFormat(format);
        // create amr encoder
        MediaCodec mediaCodec = null;
        if (mimeType != null) {
            try {
                mediaCodec = MediaCodec.createByCodecName(mimeType);
                mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            } catch (Exception e) {
                LogUtil.log(TAG, "Failed to createSystemAmrEncoder. ", e.getLocalizedMessage());
                mediaCodec = null;
            }
        }
        return mediaCodec;
    }

    /**
     * Builds AmrEncoderWithDiAmrLibV2 when the Apollo switch comes back on, otherwise
     * AmrEncoderWithDiAmrLib; each call makes a new instance with its own single-thread executor.
     */
    public AbsAmrEncoder create() {
        //从apollo获取开关
        if (Apollo.p(DRIVER_AMR_ENCODER_CONTROL, true).a()) {
            LogUtil.log(TAG, "create AmrEncoderWithDiAmrLibV2");
            return new AmrEncoderWithDiAmrLibV2();
        } else {
            LogUtil.log(TAG, "create AmrEncoderWithDiAmrLib");
            return new AmrEncoderWithDiAmrLib();
        }
    }

    /**
     * Common base for the encoders: they take 8 kHz PCM through onPcm8kFeed and pass AMR to the
     * consumer given to setAmrConsumer.
     */
    public static abstract class AbsAmrEncoder extends AudioProcessModule implements Supporter.Pcm8kConsumer, Supporter.AmrProvider {

    }
}
