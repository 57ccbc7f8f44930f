/*
 * Static wrappers around RecordDao that catch every Throwable so callers never see database
 * errors. When Apollo.o("driver_audio_record_mmkv").a() is true, the MMKV store "audio_record"
 * backs up records: insert writes there only after the database fails, getAll merges those entries
 * into the database rows, update rewrites an entry that already exists, and del removes one. MMKV
 * keys are orderIds, "_" and startRecordTime divided by 1000, so a time of 5500 gives a key ending
 * "_5". The ASR methods use only the database and report failure as an empty list or -1.
 */
package com.didi.sdk.audiorecorder.db;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.audiorecorder.model.AsrResult;
import com.didi.sdk.audiorecorder.model.RecordResult;
import com.didi.sdk.audiorecorder.model.RecordResultTypeAdapter;
import com.didi.sdk.audiorecorder.utils.LogUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RecordDaoUtils {
    public static void insert(Context context, RecordResult recordResult) {
        try {
            RecordDatabase.getInstance(context).recordDao().insert(recordResult);
        } catch (Throwable e) {
            // Database write failed: keep the record in MMKV instead
            if (Apollo.o("driver_audio_record_mmkv").a()) {
                try {
                    // This Gson setup is repeated in getAll and update; the JSON written here is
                    // parsed back in getAll, so the three must stay alike. The exclusion strategy
                    // skips nothing.
                    Gson gson = new GsonBuilder().registerTypeAdapter(RecordResult.class, new RecordResultTypeAdapter()).setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            return false;
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    }).create();
                    MMKV mmkv = MMKV.mmkvWithID("audio_record");
                    // Integer division drops the milliseconds, so two records with the same
                    // orderIds that start within one second share a key, and the later write
                    // replaces the earlier.
                    String key = recordResult.getOrderIds() + "_" + recordResult.getStartRecordTime() / 1000;
                    mmkv.putString(key, gson.toJson(recordResult));
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public static void del(Context context, long startRecordTime) {
        try {
            // The database row is matched on the exact millisecond value, while the MMKV key is
            // matched only on its seconds suffix.
            RecordDatabase.getInstance(context).recordDao().del(startRecordTime);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the MMKV copy is removed even when the database delete succeeded
            // or threw.
            if (Apollo.o("driver_audio_record_mmkv").a()) {
                try {
                    MMKV mmkv = MMKV.mmkvWithID("audio_record");
                    String[] keys = mmkv.allKeys();
                    // Matches keys ending in "_" plus the seconds value; only the first matching
                    // key is removed.
                    String startRecordTimeStr = String.valueOf(startRecordTime / 1000);
                    for (String key : keys) {
                        // Only the suffix is compared, so a key for another order with the same
                        // seconds value can be the one removed.
                        if (key != null && key.endsWith("_" + startRecordTimeStr)) {
                            mmkv.remove(key);
                            break;
                        }
                    }
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }

            }
        }

    }

    public static List<RecordResult> getAll(Context context) {
        // Stays null if getAll threw; it is then replaced with an empty list so the MMKV merge and
        // the caller always get a list.
        List<RecordResult> result = null;
        try {
            result = RecordDatabase.getInstance(context).recordDao().getAll();
        } catch (Throwable e) {
            LogUtil.log("RecordDatabase getAll", e);

        }
        if (result == null) {
            result = new ArrayList<>();
        }
        if (Apollo.o("driver_audio_record_mmkv").a()) {
            try {
                Gson gson = new GsonBuilder().registerTypeAdapter(RecordResult.class, new RecordResultTypeAdapter()).setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return false;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                }).create();
                // Keys are rebuilt in the same orderIds_seconds form that insert uses, so
                // contains() can tell which MMKV entries already have a database row.
                Vector<String> uploadedList = new Vector<>();
                if (!result.isEmpty()) {
                    for (RecordResult recordResult : result) {
                        uploadedList.add(recordResult.getOrderIds() + "_" + recordResult.getStartRecordTime() / 1000);
                    }
                }
                MMKV mmkv = MMKV.mmkvWithID("audio_record");
                String[] keys = mmkv.allKeys();
                // Merge MMKV-only records; drop MMKV copies already present in the database
                if (keys != null) {
                    for (String key : keys) {
                        if (!uploadedList.contains(key)){
                            // A missing key yields null, and null or empty values are skipped
                            // without removal.
                            String json = mmkv.getString(key, null);
                            if (!TextUtils.isEmpty(json)) {
                                try {
                                    // Unparseable entries are logged and skipped; they stay in MMKV.
                                    RecordResult recordResult = gson.fromJson(json, RecordResult.class);
                                    result.add(recordResult);
                                } catch (Throwable e) {
                                    LogUtil.log("RecordDaoUtils parse mmkv record", e);
                                }
                            }
                        }else {
                            // Reading also cleans up: an MMKV copy whose record is back in the
                            // database is deleted so later calls do not return it twice.
                            mmkv.remove(key);
                        }
                    }
                }
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
        return result;
    }

    public static void update(Context context, RecordResult recordResult) {
        try {
            // Room's update changes only a row whose primary key matches, so a record held only in
            // MMKV leaves the database unchanged here.
            RecordDatabase.getInstance(context).recordDao().update(recordResult);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (Apollo.o("driver_audio_record_mmkv").a()) {
                try {
                    Gson gson = new GsonBuilder().registerTypeAdapter(RecordResult.class, new RecordResultTypeAdapter()).setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            return false;
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    }).create();
                    MMKV mmkv = MMKV.mmkvWithID("audio_record");
                    String key = recordResult.getOrderIds() + "_" + recordResult.getStartRecordTime() / 1000;
                    // The contains check means update never creates an MMKV entry; only records
                    // saved there by insert's fallback are rewritten.
                    if (mmkv.contains(key)) {
                        mmkv.putString(key, gson.toJson(recordResult));
                    }
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }

            }
        }
    }

    public static List<AsrResult> getAsrTextByOid(Context context, String oid) {
        try {
            // Any failure returns an empty list, so callers cannot tell a database error from
            // having no matching text.
            return RecordDatabase.getInstance(context).recordDao().getAsrTextByOid(oid);
        } catch (Throwable e) {
            return new ArrayList<>();
        }
    }

    public static void insertAsrText(Context context, AsrResult asrResult) {
        try {
            // Failures are dropped without logging; the text is not kept anywhere else.
            RecordDatabase.getInstance(context).recordDao().insertAsrText(asrResult);
        } catch (Throwable e) {
        }
    }

    public static int delAsrTextByOid(Context context, String oid) {
        try {
            return RecordDatabase.getInstance(context).recordDao().delAsrTextByOid(oid);
        } catch (Throwable e) {
            // -1 marks failure, since a successful delete returns the row count, which is zero or
            // more.
            return -1;
        }
    }

    public static int delAsrTextByTime(Context context, long asrTextTime) {
        try {
            // Deletes rows whose time is strictly below asrTextTime; a row exactly at the cutoff
            // is kept. -1 marks failure.
            return RecordDatabase.getInstance(context).recordDao().delAsrTextByTime(asrTextTime);
        } catch (Throwable e) {
            return -1;
        }
    }

}
