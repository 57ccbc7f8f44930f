/*
 * Splits a video file into two MPEG-4 files at a key frame near a requested time, copying encoded
 * samples without decoding them. splitVideo reads the track details and the list of key frame
 * times, each with its own extractor. It moves the requested millisecond time to the closest
 * listed key frame within the duration and hands it to splitVideoAtTime. That method opens one
 * extractor and two muxers, refines the point with findNearestSyncTime, and calls copySamples
 * twice: samples before the point go to the first file, and samples from the point onward go to
 * the second. Only the first track whose MIME type begins with "video/" is read or written.
 */
package com.didi.security.diface.utils;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class VideoSplitUtil {

    public static final int BUFFER_SIZE = 1024 * 1024;
    public static final String REAL_TIME_TAG = "real-time";
    public static final int MAX_SEEK_ATTEMPTS = 20;  // 最大尝试次数

    /**
     * Filled by getVideoInfo from the first video track's format. Duration, frame rate and bit
     * rate stay 0 when their keys are absent, and every field keeps its default when the file
     * cannot be opened.
     */
    public static class VideoInfo {
        public long durationUs;
        public int width;
        public int height;
        public int frameRate;
        public int bitrate;
        public String mimeType;

        public long getDurationMs() {
            return durationUs / 1000;
        }

        @Override
        public String toString() {
            return "VideoInfo{" +
                    "durationMs=" + getDurationMs() +
                    ", width=" + width +
                    ", height=" + height +
                    ", frameRate=" + frameRate +
                    ", bitrate=" + bitrate +
                    ", mimeType='" + mimeType + '\'' +
                    '}';
        }
    }

    /**
     * Walks every sample of the first video track from the start and collects the times of samples
     * flagged sync, in milliseconds, in read order. The list is empty when there is no video track
     * or setDataSource throws IOException, and the extractor is released in every case.
     */
    public static List<Long> getKeyFrameTimes(String videoPath) {
        List<Long> keyFrameTimes = new ArrayList<>();
        MediaExtractor extractor = new MediaExtractor();

        try {
            extractor.setDataSource(videoPath);
            int videoTrackIndex = -1;

            // 找到视频轨道
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    videoTrackIndex = i;
                    break;
                }
            }

            if (videoTrackIndex == -1) {
                return keyFrameTimes;
            }

            extractor.selectTrack(videoTrackIndex);

            // 从0开始遍历所有帧
            while (true) {
                int flags = extractor.getSampleFlags();
                long timeUs = extractor.getSampleTime();

                if (timeUs < 0) break;

                if ((flags & MediaExtractor.SAMPLE_FLAG_SYNC) != 0) {
                    keyFrameTimes.add(timeUs / 1000); // 转换为毫秒
                }

                if (!extractor.advance()) break;
            }
        } catch (IOException e) {
        } finally {
            extractor.release();
        }

        return keyFrameTimes;
    }

    /**
     * Linear scan for the key frame closest to splitTimeMs, skipping entries below 0 or above
     * videoDurationMs. The strict comparison keeps the earlier entry on a tie: for [0, 2000, 4000]
     * and 3000, both 2000 and 4000 are 1000 away, so 2000 is returned. An empty or fully skipped
     * list returns splitTimeMs unchanged, and with a duration of 0 only a key frame at 0 can be
     * picked.
     */
    public static long findNearestKeyFrame(List<Long> keyFrameTimes, long splitTimeMs, long videoDurationMs) {
        if (keyFrameTimes.isEmpty()) {
            return splitTimeMs;
        }

        long nearestTime = splitTimeMs;
        long minDistance = Long.MAX_VALUE;

        for (long keyFrameTime : keyFrameTimes) {
            if (keyFrameTime < 0 || keyFrameTime > videoDurationMs) {
                continue;
            }

            long distance = Math.abs(keyFrameTime - splitTimeMs);
            if (distance < minDistance) {
                minDistance = distance;
                nearestTime = keyFrameTime;
            }
        }

        return nearestTime;
    }

    /**
     * Duration, frame rate and bit rate fall back to 0 when the format lacks their keys; width and
     * height are read without that check. An IOException leaves the returned object at its
     * defaults.
     */
    public static VideoInfo getVideoInfo(String videoPath) {
        MediaExtractor extractor = new MediaExtractor();
        VideoInfo info = new VideoInfo();

        try {
            extractor.setDataSource(videoPath);

            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);

                if (mime.startsWith("video/")) {
                    info.durationUs = format.containsKey(MediaFormat.KEY_DURATION) ?
                            format.getLong(MediaFormat.KEY_DURATION) : 0;
                    info.width = format.getInteger(MediaFormat.KEY_WIDTH);
                    info.height = format.getInteger(MediaFormat.KEY_HEIGHT);
                    info.frameRate = format.containsKey(MediaFormat.KEY_FRAME_RATE) ?
                            format.getInteger(MediaFormat.KEY_FRAME_RATE) : 0;
                    info.bitrate = format.containsKey(MediaFormat.KEY_BIT_RATE) ?
                            format.getInteger(MediaFormat.KEY_BIT_RATE) : 0;
                    info.mimeType = mime;
                    break;
                }
            }
        } catch (IOException e) {
        } finally {
            extractor.release();
        }

        return info;
    }

    /**
     * Copies samples unchanged into the muxer track until the stream ends or a sample's time
     * reaches endTimeUs. Each sample keeps its original presentation time and flags, so the second
     * output starts at the split time, not at 0. Callers select the track and start the muxer
     * first, as splitVideoAtTime does.
     */
    @SuppressLint("WrongConstant")
    public static void copySamples(
            MediaExtractor extractor,
            MediaMuxer muxer,
            int trackIndex,
            long startTimeUs,
            long endTimeUs,
            boolean isFirstPart) {

        ByteBuffer buffer = ByteBuffer.allocateDirect(BUFFER_SIZE);
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        long firstPts = -1;  // 用于记录第一帧的PTS
        int frameCount = 0;

        // SEEK_TO_CLOSEST_SYNC may land before or after startTimeUs, whichever sync sample is
        // nearer, so the first copied sample need not sit at startTimeUs.
        extractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

        while (true) {
            int sampleSize = extractor.readSampleData(buffer, 0);
            if (sampleSize < 0) break;

            long presentationTimeUs = extractor.getSampleTime();

            // 记录第一帧的PTS
            if (firstPts == -1) {
                firstPts = presentationTimeUs;
            }

            // This check runs after firstPts is set, so a seek that lands at or past endTimeUs
            // writes nothing.
            if (presentationTimeUs >= endTimeUs) break;

            // 第一段开头的非关键帧跳过
            if (!(isFirstPart && firstPts == presentationTimeUs
                    && (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) == 0)) {

                // Only the first sample of the first part is dropped, and only when it lacks the
                // sync flag; in the second part every sample before endTimeUs is written.
                bufferInfo.set(0, sampleSize, presentationTimeUs, extractor.getSampleFlags());

                muxer.writeSampleData(trackIndex, buffer, bufferInfo);
                frameCount++;
            }

            extractor.advance();
        }
    }

    // 查找最接近的关键帧时间点
    public static long findNearestSyncTime(MediaExtractor extractor, int videoTrackIndex, long targetTimeUs) {
        // 首先尝试使用SEEK_TO_CLOSEST_SYNC直接定位到关键帧
        extractor.seekTo(targetTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        // When the landed sample carries the sync flag its time is returned at once; the manual
        // searches below run only otherwise.
        long syncTime = extractor.getSampleTime();
        
        // 验证是否真的到达了关键帧
        if ((extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0) {
            return syncTime;
        }

        // 如果没有找到准确的关键帧，手动查找前后最近的关键帧
        long currentPts = extractor.getSampleTime();
        int currentFlags = extractor.getSampleFlags();
        
        // 向前查找关键帧
        long prevSyncTime = -1;
        int maxTries = MAX_SEEK_ATTEMPTS; // 使用最大尝试次数
        int tries = 0;
        // Each pass seeks to the sync sample at or before 1000 µs earlier than the current sample
        // and stops on the first one flagged sync. It gives up after 20 passes or once the sample
        // time turns negative, leaving prevSyncTime at -1.
        while (tries < maxTries && extractor.getSampleTime() >= 0) {
            extractor.seekTo(extractor.getSampleTime() - 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            long tempTime = extractor.getSampleTime();
            if ((extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0) {
                prevSyncTime = tempTime;
                break;
            }
            tries++;
        }

        // 回到原始时间点
        extractor.seekTo(currentPts, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        while (extractor.getSampleTime() != currentPts) {
            if (!extractor.advance()) {
                break;
            }
        }

        // 向后查找关键帧
        long nextSyncTime = -1;
        tries = 0;
        // The forward search restarts from a fresh seek to the target. Each pass advances before
        // checking, so the landed sample itself is never taken and at most 20 later samples are
        // examined.
        extractor.seekTo(targetTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        while (tries < maxTries && extractor.getSampleTime() >= 0) {
            extractor.advance();
            long tempTime = extractor.getSampleTime();
            if ((extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0) {
                nextSyncTime = tempTime;
                break;
            }
            tries++;
        }

        // 重置到目标时间点
        extractor.seekTo(targetTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

        // 比较前后关键帧，选择最近的一个（距离相同时取后一个）
        if (prevSyncTime != -1 && nextSyncTime != -1) {
            // Example: a target of 5,000,000 µs with prev 4,500,000 and next 5,200,000 gives
            // distances of 500,000 and 200,000, so next is chosen; -1 marks a side where no sync
            // sample was found.
            return Math.abs(targetTimeUs - prevSyncTime) < Math.abs(nextSyncTime - targetTimeUs)
                    ? prevSyncTime : nextSyncTime;
        } else if (prevSyncTime != -1) {
            return prevSyncTime;
        } else if (nextSyncTime != -1) {
            return nextSyncTime;
        }

        // 如果都没找到，回退到最接近的同步帧
        return syncTime;
    }

    /**
     * Returns false when there is no video track or an IOException occurs while opening the input
     * or creating a muxer, and true after both copies finish. Both muxers get the same format and
     * are started before any sample is written, since MediaMuxer accepts tracks only before start
     * and samples only after it.
     */
    public static boolean splitVideoAtTime(
            String inputPath,
            String outputPath1,
            String outputPath2,
            long splitTimeMs) {

        MediaExtractor extractor = null;
        MediaMuxer muxer1 = null;
        MediaMuxer muxer2 = null;

        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(inputPath);

            // 查找视频轨道
            int videoTrackIndex = -1;
            MediaFormat videoFormat = null;

            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    videoTrackIndex = i;
                    videoFormat = format;
                    break;
                }
            }

            if (videoTrackIndex == -1) {
                return false;
            }

            extractor.selectTrack(videoTrackIndex);

            // 初始化muxers
            muxer1 = new MediaMuxer(outputPath1, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int videoTrack1 = muxer1.addTrack(videoFormat);
            muxer1.start();

            muxer2 = new MediaMuxer(outputPath2, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int videoTrack2 = muxer2.addTrack(videoFormat);
            muxer2.start();

            // 调整分割点到最近的关键帧
            long splitTimeUs = splitTimeMs * 1000;
            long actualSplitTimeUs = findNearestSyncTime(extractor, videoTrackIndex, splitTimeUs);

            // 复制第一段
            copySamples(extractor, muxer1, videoTrack1, 0, actualSplitTimeUs, true);

            // 重置到指定的关键帧时间点
            extractor.unselectTrack(videoTrackIndex);
            extractor.selectTrack(videoTrackIndex);
            copySamples(extractor, muxer2, videoTrack2, actualSplitTimeUs, Long.MAX_VALUE, false);

            return true;

        } catch (IOException e) {
            return false;
        } finally {
            // Exceptions from stop are ignored so that each muxer's release in the inner finally
            // still runs.
            if (extractor != null) extractor.release();
            if (muxer1 != null) {
                try {
                    muxer1.stop();
                } catch (Exception e) {
                } finally {
                    muxer1.release();
                }
            }
            if (muxer2 != null) {
                try {
                    muxer2.stop();
                } catch (Exception e) {
                } finally {
                    muxer2.release();
                }
            }
        }
    }

    /**
     * Opens the input three times: once for VideoInfo, once to list key frames and once to split.
     * The duration bounds which key frames count, and the chosen millisecond time is snapped again
     * inside splitVideoAtTime.
     */
    public static void splitVideo(String inputPath, String outputPath1, String outputPath2, long splitTimeMs) {
        VideoInfo info = getVideoInfo(inputPath);

        List<Long> keyFrameTimes = getKeyFrameTimes(inputPath);
        long adjustedSplitTime = findNearestKeyFrame(keyFrameTimes, splitTimeMs, info.getDurationMs());

        splitVideoAtTime(inputPath, outputPath1, outputPath2, adjustedSplitTime);
    }
}
