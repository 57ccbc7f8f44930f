package com.didichuxing.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.util.ResponseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The upgrade server's answer as the SDK reads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeTest {

    @Test
    public void offeredUpdateIsReadUnderBothNames() {
        UpdateResponse response = ResponseUtils.parseUpdateResponse("{\"err_no\":0,\"data\":{"
                + "\"need_update\":\"true\",\"is_force\":true,\"update_url\":\"https://dl.example/a.apk\","
                + "\"package_md5\":\"abc\",\"package_size\":10,\"version\":\"2.0\",\"abn_title\":\"New\","
                + "\"abn_content\":\"Fixes\",\"abn_update\":\"Update\"}}");
        assertTrue(response.needUpdate);
        assertTrue(response.hasNewVersion);
        assertTrue(response.forceUpdate);
        assertEquals("https://dl.example/a.apk", response.downloadUrl);
        assertEquals("abc", response.md5);
        assertEquals("2.0", response.versionName);
        assertEquals("New", response.title);

        UpdateResponse error = ResponseUtils.parseUpdateResponse("{\"err_no\":5,\"err_msg\":\"busy\"}");
        assertEquals(5, error.errorCode);
        assertEquals("busy", error.errorMessage);
        assertFalse(error.hasNewVersion);
    }
}
