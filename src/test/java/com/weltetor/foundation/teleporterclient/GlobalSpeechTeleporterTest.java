package com.weltetor.foundation.teleporterclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.weltetor.foundation.teleporterclient.lib.model.RtcStats;
import com.weltetor.foundation.teleporterclient.utils.ErrorCode;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The teleporter engine: create, join a room, its peers, leave and destroy. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSpeechTeleporterTest {

    private final List<String> events = new ArrayList<>();

    private final ITeleporterEventHandler handler = new ITeleporterEventHandler() {
        @Override
        public void onJoinChannelSuccess(String roomId, String peerId, int elapsed) {
            events.add("join " + roomId + " " + peerId);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            events.add("leave");
        }
    };

    @After
    public void tearDown() {
        TeleporterEngine.destroy2();
    }

    @Test
    public void joinsOneRoomAndLeavesIt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        TeleporterEngine engine = TeleporterEngine.create2(app, "token", handler);

        assertEquals(-1, engine.enableAudio2(true));
        assertEquals(0, engine.joinChannel2("token", "room1", "peer1", "me"));
        assertEquals("[join room1 peer1]", events.toString());
        assertEquals("peer1", engine.getUserList2().get(0).getId());
        assertEquals(0, engine.switchCamera(false));
        assertEquals(ErrorCode.ERR_ALREADY_JOIN_ROOM.getCode(),
                engine.joinChannel2("token", "room2", "peer1", "me"));

        assertEquals(0, engine.leaveChannel2());
        assertEquals("[join room1 peer1, leave]", events.toString());
        assertEquals(null, engine.getUserList2());
        assertEquals(-1, engine.leaveChannel2());
    }

    @Test
    public void refusesJoinWithoutInternetOrEngine() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.INTERNET);
        TeleporterEngine engine = TeleporterEngine.create2(app, "token", handler);
        assertEquals(ErrorCode.ERR_NO_PERMISSION.getCode(),
                engine.joinChannel2("token", "room1", "peer1", "me"));
        // the unjoined room client is closed, so the next join needs no leave
        assertNull(engine.getRoomClient2());

        TeleporterEngine.destroy2();
        assertEquals(ErrorCode.ERR_UNINIT_ENGINE.getCode(),
                engine.joinChannel2("token", "room1", "peer1", "me"));
    }
}
