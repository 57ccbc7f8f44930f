package com.didi.speechsynthesizer.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.didi.speechsynthesizer.publicutility.SharePreferencesUtils;
import com.didi.speechsynthesizer.publicutility.TimeUtils;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatsDatabaseTest {

    @Test
    public void recordsAreCountedByTheirDayAndDroppedUpToACutOff() {
        StatsDatabase db = new StatsDatabase(RuntimeEnvironment.getApplication());
        db.openDatabase();
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.MARCH, 1, 23, 30, 0);
        long lateFirst = day.getTimeInMillis();
        long earlySecond = lateFirst + 60L * 60 * 1000;

        db.insertRecord(lateFirst, 0, "a");
        db.insertRecord(lateFirst + 1000, 4003, "b");
        db.insertRecord(earlySecond, 0, "c");

        String first = TimeUtils.sdfDate.format(new Date(lateFirst));
        String second = TimeUtils.sdfDate.format(new Date(earlySecond));
        assertEquals(2, db.countByDay(first));
        assertEquals(1, db.countByDay(second));
        assertEquals(1, TimeUtils.getDays(lateFirst, earlySecond));

        db.deleteBefore(lateFirst + 1000);
        assertEquals(0, db.countByDay(first));
        assertEquals(1, db.countByDay(second));
        db.closeDatabase();
    }

    /** A day's stats carry its count, its errors and the default voice; asking again waits 30 minutes. */
    @Test
    public void aDaysStatsAreBuiltAndAskedForAtMostEveryHalfHour() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StatsDatabase.resetInstance();
        StatsDatabase db = StatsDatabase.getInstance(context);
        db.openDatabase();
        long now = System.currentTimeMillis();
        db.insertRecord(now, 0, "ok");
        db.insertRecord(now + 1, 3, "too long");
        String today = TimeUtils.sdfDate.format(new Date(now));

        JSONObject stats = StatsUploader.buildDailyStatsJson(context, db, today);
        assertEquals("2", stats.getString("pv"));
        assertEquals("1", stats.getString("errorNum"));
        assertEquals("too long", stats.getJSONArray("error").getJSONObject(0).getJSONArray("text").getString(0));
        assertEquals("defaultvoice", stats.getJSONArray("language").getJSONObject(0).getString("speech"));
        assertTrue(stats.getString("uuid").startsWith("Android "));

        assertTrue(StatsUploader.shouldRequestStats(context));
        assertFalse(StatsUploader.shouldRequestStats(context));
        db.closeDatabase();
    }

    /** The first upload, with no upload time stored yet, sends nothing but starts the next range at its time. */
    @Test
    public void theFirstUploadStartsTheNextRangeAtItsTime() {
        Context context = RuntimeEnvironment.getApplication();
        StatsDatabase.resetInstance();
        StatsDatabase db = StatsDatabase.getInstance(context);
        db.openDatabase();
        long now = System.currentTimeMillis();
        db.insertRecord(now, 0, "ok");

        assertTrue(StatsUploader.uploadStats(context, now + 1));
        assertEquals(now + 1, SharePreferencesUtils.getLastUploadStatTime(context));
        db.closeDatabase();
    }
}
