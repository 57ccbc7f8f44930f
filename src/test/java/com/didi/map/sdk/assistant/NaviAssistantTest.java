package com.didi.map.sdk.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.map.sdk.assistant.action.ActionParser;
import com.didi.map.sdk.assistant.action.bean.EndPoiData;
import com.didi.map.sdk.assistant.business.AbsWakeScenePresenter;
import com.didi.map.sdk.assistant.business.scene.ChangeRouteScenePresenter;
import com.didi.map.sdk.assistant.business.scene.WakeSceneDispatcher;
import com.didi.map.sdk.assistant.orange.SimpleDidiVoiceListener;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.recordsource.AudioRecordManagerWrapper;
import com.didi.map.sdk.assistant.ui.DidiVoiceView;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewAttachHelper;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IDidiVoiceView;
import com.didi.map.sdk.assistant.ui.IWakeSceneHost;
import com.didi.map.sdk.assistant.ui.WakeScene;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    private static DidiVoiceViewPresenter attach(Activity activity, final int[] closedBy) {
        return DidiVoiceViewAttachHelper.attachDidiVoiceView(activity, false, false, false, 0, "navi_page",
                new SimpleDidiVoiceListener() {
                    @Override
                    public void onQuitView(IDidiVoiceView view, int closeType) {
                        super.onQuitView(view, closeType);
                        closedBy[0] = closeType;
                    }
                });
    }

    @Test
    public void theVoicePanelShowsWhatWasHeardAndItsCloseButtonTakesItAway() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] closedBy = {0};
        DidiVoiceViewPresenter presenter = attach(activity, closedBy);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View panel = decor.findViewById(R.id.ddvoice_layout_id);
        assertTrue(panel instanceof DidiVoiceView);
        // A second attach on the page keeps the one panel.
        assertSame(presenter, attach(activity, closedBy));

        presenter.showThinkingView("West Station");
        assertEquals(DidiVoiceViewPresenter.STATUS_THINKING, presenter.getStatus());
        assertEquals("West Station", ((TextView) panel.findViewById(R.id.ddvoice_content)).getText().toString());

        panel.findViewById(R.id.ddvoice_close).performClick();
        assertNull(decor.findViewById(R.id.ddvoice_layout_id));
        assertEquals(DidiVoiceViewPresenter.CLOSE_TYPE_CLICK, closedBy[0]);
    }

    @Test
    public void aChangeRouteSceneLetsItsHostCountDownOnceTheVoicePanelQuits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DidiVoiceViewPresenter presenter = attach(activity, new int[1]);
        AbsWakeScenePresenter scene = WakeSceneDispatcher.enter(activity, "navi_page", WakeScene.FAST_ROUTE,
                new WakeSceneDispatcher.WakeSceneParams(), presenter);
        assertTrue(scene instanceof ChangeRouteScenePresenter);
        assertEquals(DidiVoiceViewPresenter.STATUS_SPEAKING, presenter.getStatus());
        assertEquals(-1, scene.getWakeSceneRetainTime());

        final int[] countDowns = {0};
        scene.registerWakeSceneHost(new IWakeSceneHost() {
            @Override
            public long getHostRemainTime() {
                return 8000;
            }

            @Override
            public void notifyStartCountDown() {
                countDowns[0]++;
            }
        });
        assertEquals(8000, scene.getWakeSceneRetainTime());

        presenter.quit(DidiVoiceViewPresenter.CLOSE_TYPE_NORMAL);
        presenter.quit(DidiVoiceViewPresenter.CLOSE_TYPE_NORMAL);
        assertEquals(1, countDowns[0]);

        assertSame(WakeScene.FAST_ROUTE, scene.getCurrentWakeScene());
        scene.quit();
        assertNull(scene.getCurrentWakeScene());
        assertSame(WakeScene.FAST_ROUTE, scene.getWakeScene());
    }
}
