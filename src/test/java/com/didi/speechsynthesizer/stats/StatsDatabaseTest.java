package com.didi.speechsynthesizer.stats;

import static org.junit.Assert.assertEquals;

import com.didi.speechsynthesizer.publicutility.TimeUtils;

import java.util.Calendar;
import java.util.Date;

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
}
