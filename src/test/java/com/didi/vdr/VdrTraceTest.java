package com.didi.vdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;


import com.didi.vdr.TraceInfoProtoBuf.GnssClockInfo;
import com.didi.vdr.TraceInfoProtoBuf.GnssMeasurementsInfo;
import com.didi.vdr.TraceInfoProtoBuf.SensorDataInfo;
import com.didi.vdr.TraceInfoProtoBuf.TraceInfo;
import com.didi.vdr.TraceSensorData.DBHelper;
import com.squareup.wire.Wire;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VdrTraceTest {

    /** A GNSS record and a sensor batch stored as trace rows come back whole in one TraceInfo. */
    @Test
    public void storedTraceRecordsParseBackIntoTraceInfo() throws Exception {
        GnssClockInfo clock = new GnssClockInfo.Builder().mTimeNanos(123456789012L).mLeapSecond(18).build();
        GnssMeasurementsInfo gnss = new GnssMeasurementsInfo.Builder().mTimeStamp(1000L).mGnssClock(clock)
                .mIsLostGPS(0).mScene(2).build();
        SensorDataInfo.SensorData sample = new SensorDataInfo.SensorData.Builder().mSensorType(4)
                .mXaxis(0.5f).mYaxis(-1f).mZaxis(9.8f).mTimeDt(77L).build();
        SensorDataInfo sensors = new SensorDataInfo.Builder().mTimeStamp(2000L)
                .mSensorDataList(Arrays.asList(sample, sample)).build();

        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (byte[] data : Arrays.asList(gnss.toByteArray(), sensors.toByteArray())) {
            ContentValues values = new ContentValues();
            values.put("ts", System.currentTimeMillis());
            values.put("type", "t");
            values.put("byte_data", data);
            db.insert("vdrtrace", null, values);
        }
        Wire wire = new Wire();
        Cursor cursor = db.rawQuery("select byte_data from vdrtrace order by rowid", null);
        cursor.moveToNext();
        GnssMeasurementsInfo gnssBack = wire.parseFrom(cursor.getBlob(0), GnssMeasurementsInfo.class);
        cursor.moveToNext();
        SensorDataInfo sensorsBack = wire.parseFrom(cursor.getBlob(0), SensorDataInfo.class);
        cursor.close();

        TraceInfo trace = new TraceInfo.Builder().mGnssMeasurementsInfoList(Collections.singletonList(gnssBack))
                .mSensorDataInfoList(Collections.singletonList(sensorsBack)).build();
        TraceInfo back = wire.parseFrom(trace.toByteArray(), TraceInfo.class);
        assertEquals(clock, back.mGnssMeasurementsInfoList.get(0).mGnssClock);
        // A clock value the platform did not report stays absent rather than becoming 0.
        assertNull(back.mGnssMeasurementsInfoList.get(0).mGnssClock.mBiasNanos);
        assertEquals(sensors, back.mSensorDataInfoList.get(0));
        assertEquals(9.8f, back.mSensorDataInfoList.get(0).mSensorDataList.get(1).mZaxis, 0f);

        new DBHelper(RuntimeEnvironment.getApplication()).trimRecords(db);
        assertEquals(0, db.rawQuery("select * from vdrtrace", null).getCount());
    }
}
