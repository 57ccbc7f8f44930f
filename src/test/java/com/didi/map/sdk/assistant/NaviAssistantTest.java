package com.didi.map.sdk.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didi.map.sdk.assistant.action.ActionParser;
import com.didi.map.sdk.assistant.action.bean.EndPoiData;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.recordsource.AudioRecordManagerWrapper;
import com.didi.map.sdk.assistant.ui.WakeScene;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The voice assistant: recording sources, the server's actions, its hints and its wake scenes. */
@RunWith(RobolectricTestRunner.class)
public class NaviAssistantTest {

    @After
    public void tearDown() {
        AudioRecordManagerWrapper.isOuterUseRecord = false;
    }

    @Test
    public void anOuterRecorderCountsAsRecording() {
        assertFalse(AudioRecordManagerWrapper.isRecording());
        AudioRecordManagerWrapper.isOuterUseRecord = true;
        assertTrue(AudioRecordManagerWrapper.isRecording());
        assertFalse(AudioRecordManagerWrapper.isAudioRecordManagerRecording());
    }

    @Test
    public void anActionsPropertiesAreReadIntoItsBean() {
        ActionResult result = new ActionResult();
        result.action = "navi_end_select";
        result.action_Property = "{\"end_poi\":{\"base_info\":{\"poi_id\":\"p1\",\"displayname\":\"West Station\","
                + "\"lat\":39.89,\"lng\":116.32,\"city_id\":1}},\"volume\":\"up\"}";

        EndPoiData data = ActionParser.parserActionProperty(result.action_Property, EndPoiData.class);
        assertEquals("West Station", data.end_poi.base_info.displayname);
        assertEquals(116.32, data.end_poi.base_info.lng, 1e-9);
        assertEquals("up", result.getVolumeAction());
        assertNull(result.getBrightAction());

        assertNull(ActionParser.parserActionProperty("not json", EndPoiData.class));
        result.action_Property = "not json";
        assertNull(result.getVolumeAction());
    }

    @Test
    public void eachPageKeepsItsOwnListeningHints() {
        NaviAssistHintContent hints = NaviAssistHintContent.getInstance();
        hints.setReadyToListeningContents("navi_page", Arrays.asList("go home", "go to work"));
        hints.setReadyToListeningContents("main_page", Collections.singletonList("find a gas station"));

        assertTrue(Arrays.asList("go home", "go to work").contains(hints.getReadyToListeningContents("navi_page")));
        assertEquals("find a gas station", hints.getReadyToListeningContents("main_page"));

        hints.setReadyToListeningContents("main_page", null);
        assertFalse(hints.havaReadyToListeningContents("main_page"));
        assertNull(hints.getReadyToListeningContents("main_page"));
    }

    @Test
    public void aWakeSceneTellsItsKindAndNamesItselfToTheServer() throws Exception {
        assertTrue(WakeScene.FAST_ROUTE.isChangeRouteWakeScene());
        assertTrue(WakeScene.RAPID_CHARGE.isModifyDestWakeScene());
        assertFalse(WakeScene.RAPID_CHARGE.isChangeRouteWakeScene());
        JSONObject properties = new JSONObject("{" + WakeScene.AVOID_JAM.getPageProperties() + "}");
        assertEquals("avoid_jam", properties.getString("wake_scene"));
    }
}
