package com.didi.vdr.TraceSensorData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.didi.daijia.driver.RestoredStatics;
import com.didi.vdr.TraceInfoProtoBuf.GPSTraceInfo;
import com.didi.vdr.entity.GPSData;
import com.didichuxing.bigdata.dp.locsdk.common.DidiWifiLocation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** How the VDR trace records Wi-Fi fixes and sends its stored records to the trace server. */
@RunWith(RobolectricTestRunner.class)
public class VdrTraceUploadTest {

    /** The trace's store and uploader are one a process: a test makes its own, and the ones before are put back after it. */
    @Rule
    public final RestoredStatics store = new RestoredStatics(DBHandler.class, "instance").cleared();

    @Rule
    public final RestoredStatics uploader = new RestoredStatics(UploadManager.class, "sInstance").cleared();

    @Test
    public void wifiLocationIsRecordedAsAWifiSourcedFix() {
        DidiWifiLocation wifi = new DidiWifiLocation(1234L, "wifi", 0, 116.4, 39.9, 25.0, 3.0, 2.5, 90.0);
        GPSData data = VDRTraceManager.getInstance().buildWifiGpsData(wifi);
        assertEquals(116.4, data.mLon, 1e-9);
        assertEquals(39.9, data.mLat, 1e-9);
        assertEquals(25f, data.mAccuracy, 1e-6);
        assertEquals(1234L, data.mTimestamps);
        assertEquals(90f, data.mBearing, 1e-6);
        assertEquals(2.5f, data.mSpeed, 1e-6);
        assertEquals(3f, data.hdop, 1e-6);
        assertEquals(15, data.mGpsSource);
    }

    @Test
    public void dueRecordsAreSentAndPutBackWhenTheServerRefuses() {
        Context context = RuntimeEnvironment.getApplication();
        VDRTraceManager trace = VDRTraceManager.getInstance();
        trace.init(context);
        long failedBefore = trace.getLastUploadFailTime();
        long earliestBefore = trace.getEarliestInsertTime();
        trace.setLastUploadFailTime(0);
        DBHandler db = DBHandler.getInstance(context);
        UploadManager upload = UploadManager.getInstance(context);
        final List<byte[]> sent = new ArrayList<>();
        final boolean[] accept = {true};
        upload.sender = new UploadManager.Sender() {
            @Override
            public boolean send(byte[] body) {
                sent.add(body);
                return accept[0];
            }
        };
        byte[] fix = new GPSTraceInfo.Builder().mLon(116.4).mLat(39.9).build().toByteArray();

        try {
            // Not started: records only pile up.
            db.insertGpsData(fix);
            assertTrue(sent.isEmpty());
            assertEquals(1, db.getRecordCount());

            // Started, and the oldest record is older than the interval: the next insert sends all.
            upload.startUpload(60_000L);
            trace.setEarliestInsertTime(System.currentTimeMillis() - 120_000L);
            db.insertGpsData(fix);
            assertEquals(1, sent.size());
            assertTrue(sent.get(0).length > 0);
            assertEquals(0, db.getRecordCount());
            assertEquals(0, trace.getEarliestInsertTime());

            // The server refuses: the batch goes back, and no new try is made for a while.
            accept[0] = false;
            db.insertGpsData(fix);
            trace.setEarliestInsertTime(System.currentTimeMillis() - 120_000L);
            db.insertGpsData(fix);
            assertEquals(2, sent.size());
            assertEquals(2, db.getRecordCount());
            assertTrue(trace.getLastUploadFailTime() > 0);
            db.insertGpsData(fix);
            assertEquals(2, sent.size());
        } finally {
            upload.stopUpload();
            trace.setLastUploadFailTime(failedBefore);
            trace.setEarliestInsertTime(earliestBefore);
        }
    }

    @Test
    public void aBatchTakesOnlyTheRowsItReadsWhenTheirTimesAreEqual() {
        DBHandler db = DBHandler.getInstance(RuntimeEnvironment.getApplication());
        ArrayList<DBHandler.DataWrapper> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            DBHandler.DataWrapper row = db.new DataWrapper();
            row.timestamp = 1000L;
            row.type = DBHandler.TYPE_GPS;
            row.data = new byte[]{1};
            rows.add(row);
        }
        db.insertRecords(rows);

        assertEquals(2, db.queryRecentRecords(2).size());
        assertEquals(1, db.getRecordCount());
    }

    @Test
    public void aBatchThatCannotBePostedToAMalformedAddressGoesBack() {
        Context context = RuntimeEnvironment.getApplication();
        VDRTraceManager trace = VDRTraceManager.getInstance();
        trace.init(context);
        long failedBefore = trace.getLastUploadFailTime();
        long earliestBefore = trace.getEarliestInsertTime();
        DBHandler db = DBHandler.getInstance(context);
        UploadManager upload = UploadManager.getInstance(context);
        upload.sender = new UploadManager.HttpSender("not an address");

        try {
            db.insertGpsData(new GPSTraceInfo.Builder().mLon(116.4).mLat(39.9).build().toByteArray());
            upload.uploadBatch();
            assertEquals(1, db.getRecordCount());
        } finally {
            trace.setLastUploadFailTime(failedBefore);
            trace.setEarliestInsertTime(earliestBefore);
        }
    }
}
