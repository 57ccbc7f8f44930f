package com.didi.map.sdk.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.map.sdk.assistant.action.ActionParser;
import com.didi.map.sdk.assistant.action.bean.EndPoiData;
import com.didi.map.sdk.assistant.business.AbsWakeScenePresenter;
import com.didi.map.sdk.assistant.business.scene.ChangeRouteScenePresenter;
import com.didi.map.sdk.assistant.business.scene.WakeSceneDispatcher;
import com.didi.map.sdk.assistant.orange.OrangeViewState;
import com.didi.map.sdk.assistant.orange.SimpleDidiVoiceListener;
import com.didi.map.sdk.assistant.orange.sug.FloatOrangeView;
import com.didi.map.sdk.assistant.orange.sug.SugOrangePresenter;
import com.didi.map.sdk.assistant.recordsource.DefaultAudioSource;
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

    @Test
    public void anAddressPageGetsOneAssistantEntranceAboveItsKeyboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SugOrangePresenter presenter = new SugOrangePresenter(activity, "end_rec_page");
        Bundle extra = new Bundle();
        extra.putString("float_view_text", "Tap to say the address");
        assertTrue(presenter.attachKeyboardView(extra));
        assertTrue(presenter.attachKeyboardView(extra));

        ViewGroup content = activity.findViewById(android.R.id.content);
        int entrances = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getId() == R.id.ddvoice_orange_icon_on_keyboard_id) {
                entrances++;
            }
        }
        assertEquals(1, entrances);
        View entrance = content.findViewById(R.id.ddvoice_orange_icon_on_keyboard_id);
        assertTrue(entrance instanceof FloatOrangeView);
        // It waits, unseen, for the keyboard.
        assertEquals(View.INVISIBLE, entrance.getVisibility());
        assertEquals("Tap to say the address", ((TextView) entrance.findViewById(R.id.ddvoice_orange_text)).getText().toString());

        presenter.setStatus(OrangeViewState.STATE_FOBIDDEN);
        assertFalse(entrance.isEnabled());
        presenter.setStatus(OrangeViewState.STATE_NORMAL);
        assertTrue(entrance.isEnabled());
    }

    @Test
    public void theOuterRecordersFramesReachTheAssistantInOrderButNotWhilePaused() {
        DefaultAudioSource source = DefaultAudioSource.create();
        source.onPcm16kFeed(new byte[] {9}, 1);
        source.start();
        source.onPcm16kFeed(new byte[] {1, 2, 3, 4}, 2);
        source.onPcm16kFeed(new byte[] {5, 6}, 2);
        assertEquals(Arrays.toString(new byte[] {1, 2}), Arrays.toString(source.fetchPcm16kVoiceFrame()));
        assertEquals(Arrays.toString(new byte[] {5, 6}), Arrays.toString(source.fetchPcm16kVoiceFrame()));

        source.pause();
        source.onPcm16kFeed(new byte[] {7}, 1);
        assertNull(source.fetchPcm16kVoiceFrame());
        source.resume();
        source.onPcm16kFeed(new byte[] {8}, 1);
        source.stop();
        assertNull(source.fetchPcm16kVoiceFrame());
    }
}
