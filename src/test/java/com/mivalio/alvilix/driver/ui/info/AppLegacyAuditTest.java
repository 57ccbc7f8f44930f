package com.mivalio.alvilix.driver.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.didi.alvilix.voice.tts.DidiTTS;
import com.mivalio.alvilix.driver.bridge.manager.db.DBManager;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.event.audit.AuditCompleteEvent;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Info;
import com.mivalio.alvilix.driver.bridge.manager.sound.TTSManager;
import com.mivalio.alvilix.driver.logic.info.InfoDbManager;
import com.mivalio.alvilix.driver.logic.init.AppInitializer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The audit page starts with one empty photo slot and stores a completed audit as complete. */
@RunWith(RobolectricTestRunner.class)
public class AppLegacyAuditTest {

    private ActivityController<ServInspectorActivity> controller;

    @After
    public void tearDown() {
        // the page stays on the event bus until it is destroyed; its close takes back its speech
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TTSManager.getInstance().onDestroy();
        DidiTTS.instance = null;
        DBManager.getInstance().onDestroy();
    }

    @Test
    public void completedAuditIsStoredAsComplete() {
        Application app = RuntimeEnvironment.getApplication();
        AppInitializer.getInstance().initialize();
        Info info = new Info();
        info.id = "audit-1";
        info.json = "{\"content\":{\"title\":\"Audit\",\"content\":\"Take the photos\"}}";
        info.businessInfo = "{\"data\":\"{\\\"activityId\\\":7,\\\"isComplete\\\":0}\"}";
        info.deadline = System.currentTimeMillis() + 3600000L;
        Intent intent = new Intent(app, ServInspectorActivity.class).putExtra("INFO_ENTITY", info);

        controller = Robolectric.buildActivity(ServInspectorActivity.class, intent).setup();
        ServInspectorActivity page = controller.get();
        assertEquals(7, page.activityId);
        assertEquals(1, page.mGridLayout.getChildCount());
        assertFalse(page.uploadButton.isEnabled());

        // The upload shows its progress; the gateway's answer completes the audit.
        page.mPhotoFilePathList.add(new java.io.File(app.getCacheDir(), "photo.jpg").getAbsolutePath());
        page.uploadPhotos(true);
        page.onEvent(new AuditCompleteEvent());
        Info stored = InfoDbManager.getInstance().findInfoById("audit-1");
        assertTrue(stored.getBusinessInfo().data.contains("\"isComplete\":1"));
    }
}
