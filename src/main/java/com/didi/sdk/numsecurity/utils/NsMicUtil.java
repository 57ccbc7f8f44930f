/*
 * Tests whether the microphone gives audio by recording one buffer of 44.1 kHz mono 16-bit PCM,
 * then checking that data were read and are not all zero bytes. The recorder is released in the
 * finally block, and any exception leads to false.
 */
package com.didi.sdk.numsecurity.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

public class NsMicUtil {

	static final int frequency = 44100;
	static final int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
	static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

	// 检测是否录音
	public static boolean checkMic() {
		// The buffer is twice the platform minimum, or four times it for the matched manufacturer;
		// a minimum of 1000 bytes gives 2000, or 4000.
		int scale = 2;
		if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
			scale = 4;
		}
		int size = scale * AudioRecord.getMinBufferSize(frequency, channelConfiguration, audioEncoding);
		AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelConfiguration,
				audioEncoding, size);
		try {
			audioRecord.startRecording();
			byte[] buffer = new byte[size];
			int cnt = audioRecord.read(buffer, 0, size);
			audioRecord.stop();
			// true while the captured buffer is all zeros
			boolean isRecording = true;
			for (byte element : buffer) {
				if (element != 0) {
					isRecording = false;
					break;
				}
			}
			// Both a nonzero read count and a nonzero byte are needed; an all-zero buffer returns
			// false even if the read succeeded.
			if (cnt != 0 && !isRecording) {
				return true;
			}
		} catch (Exception e) {
			Log.i("Exception", "NsMicUtil.checkMic.startRecording" + ", e = " + e.getMessage());
		} finally {
			try {
				// stop is called again here so the recorder is stopped even when an exception
				// skipped the earlier call; a failure here is only logged.
				audioRecord.stop();
			} catch (Exception e) {
				Log.i("Exception", "NsMicUtil.checkMic.stop" + ", e = " + e.getMessage());
			} finally {
				audioRecord.release();
			}
		}
		return false;
	}

}
