package com.weltetor.foundation.teleporterclient.lib;

import android.content.Context;
import android.os.SystemClock;

import com.weltetor.foundation.teleporterclient.lib.lv.RoomStore;
import com.weltetor.foundation.teleporterclient.lib.model.Peer;
import com.weltetor.foundation.teleporterclient.lib.model.RtcStats;
import com.weltetor.foundation.teleporterclient.lib.video.VideoEncoderConfiguration;
import com.weltetor.foundation.teleporterclient.lib.view.SurfaceViewRenderer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the teleporter SDK's room client, which talks to the RTC media server and the
 * device's camera and audio; neither can be had here. It keeps the room's state for real (the
 * local peer in the RoomStore, the audio and video switches, paused peers, renderers, handlers)
 * and tells the handlers when the room is joined and left, but carries no media: no remote peer
 * ever arrives and sent frames are only counted.
 */
public class RoomClient {
    private final RoomStore store;
    private final String peerId;
    private final String userName;
    private final AudioConfig audioConfig = new AudioConfig();
    private final Set<String> pausedRemoteAudio = new HashSet<>();
    private final Map<String, SurfaceViewRenderer> renderers = new HashMap<>();
    private Map<IEventHandler, Integer> eventHandlers = new ConcurrentHashMap<>();
    private VideoEncoderConfiguration videoEncoderConfiguration;
    private boolean localAudioEnabled;
    private boolean localAudioPaused;
    private boolean videoEnabled;
    private boolean localVideoEnabled;
    private boolean localVideoMuted;
    private boolean frontCamera = true;
    private long sentFrameBytes;
    private long joinedAt;

    public RoomClient(Context context, RoomStore store, String peerId, String appId, String userName,
                      boolean produce, boolean consume, RoomOptions options) {
        this.store = store;
        this.peerId = peerId;
        this.userName = userName;
        this.localAudioEnabled = produce && options != null && options.isAudioEnabled();
        this.videoEnabled = options != null && options.isVideoEnabled();
        this.localVideoEnabled = produce && videoEnabled;
        this.audioConfig.setRemoteAudioEnabled(consume).setLocalAudioEnabled(localAudioEnabled);
    }

    public void setEventHandlers(Map<IEventHandler, Integer> eventHandlers) {
        this.eventHandlers = eventHandlers;
    }

    public void addEventHandler(IEventHandler handler) {
        eventHandlers.put(handler, 0);
    }

    public void removeEventHandler(IEventHandler handler) {
        eventHandlers.remove(handler);
    }

    public void join(String appId, String roomId) {
        store.setRoomId(roomId);
        store.addPeer(new Peer(peerId, userName));
        joinedAt = SystemClock.elapsedRealtime();
        for (IEventHandler handler : eventHandlers.keySet()) {
            handler.onJoinChannelSuccess(roomId, peerId, 0);
        }
    }

    public void close() {
        RtcStats stats = new RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        store.clearPeers();
        renderers.clear();
        for (IEventHandler handler : eventHandlers.keySet()) {
            handler.onLeaveChannel(stats);
        }
    }

    public RoomStore getPeerStore() {
        return store;
    }

    public AudioConfig getAudioConfig() {
        return audioConfig;
    }

    public void setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        this.videoEncoderConfiguration = configuration;
    }

    public void setRemoteRenderer(String peerId, SurfaceViewRenderer renderer) {
        renderers.put(peerId, renderer);
    }

    public void removeRemoteRenderer(String peerId) {
        renderers.remove(peerId);
    }

    public void stopPreview() {
        localVideoEnabled = false;
    }

    public void muteLocalVideoSend(boolean mute) {
        localVideoMuted = mute;
    }

    public void enableLocalAudio(boolean enabled) {
        localAudioEnabled = enabled;
    }

    public void pauseLocalAudio() {
        localAudioPaused = true;
    }

    public void resumeLocalAudio() {
        localAudioPaused = false;
    }

    public void pauseAllRemoteAudio() {
        for (Peer peer : store.getPeerList()) {
            if (!peer.getId().equals(peerId)) {
                pausedRemoteAudio.add(peer.getId());
            }
        }
    }

    public void resumeAllRemoteAudio() {
        pausedRemoteAudio.clear();
    }

    public void pauseRemoteAudio(String peerId) {
        pausedRemoteAudio.add(peerId);
    }

    public void resumeRemoteAudio(String peerId) {
        pausedRemoteAudio.remove(peerId);
    }

    public void enableVideo() {
        videoEnabled = true;
    }

    public void disableVideo() {
        videoEnabled = false;
    }

    public void enableLocalVideo() {
        localVideoEnabled = true;
    }

    public void disableLocalVideo() {
        localVideoEnabled = false;
    }

    public void switchCamera(boolean front) {
        frontCamera = front;
    }

    public void sendVideoFrameData(byte[] data, int length) {
        if (localVideoEnabled && !localVideoMuted) {
            sentFrameBytes += Math.min(length, data.length);
        }
    }

    /** Whether local and remote audio are wanted in this room. */
    public static class AudioConfig {
        private boolean localAudioEnabled;
        private boolean remoteAudioEnabled;

        public AudioConfig setLocalAudioEnabled(boolean enabled) {
            this.localAudioEnabled = enabled;
            return this;
        }

        public AudioConfig setRemoteAudioEnabled(boolean enabled) {
            this.remoteAudioEnabled = enabled;
            return this;
        }
    }
}
