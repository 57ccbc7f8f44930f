/*
 * Uploads per-day synthesis statistics from the local database to a stats server. checkAndUpload
 * allows one attempt per 30 minutes, and only with a network. uploadStats then reads the rows
 * recorded since the last upload, builds one JSON object per day with buildDailyStatsJson, and
 * posts the array through postStats. When the server confirms, the uploaded rows are deleted and
 * the upload time is saved in shared preferences. The StatsDatabase instance must already be open,
 * and its lock guards each database access.
 */
package com.didi.speechsynthesizer.stats;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.didi.speechsynthesizer.net.NetworkUtils;
import com.didi.speechsynthesizer.net.StatsHttpClient;
import com.didi.speechsynthesizer.publicutility.SharePreferencesUtils;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;
import com.didi.speechsynthesizer.publicutility.TimeUtils;
import com.didi.speechsynthesizer.report.DeviceInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatsUploader {

    /**
     * Wraps the JSON text as the single UTF-8 form field "record".
     */
    public static UrlEncodedFormEntity buildRecordsEntity(String records) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        SpeechLogger.logD("records===" + records);
        // 第一个key为 record，值对应json格式的数据
        pairs.add(new BasicNameValuePair("record", records));

        UrlEncodedFormEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(pairs, "utf-8");
            entity.setContentType("application/x-www-form-urlencoded");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public static JSONObject buildDailyStatsJson(Context context, StatsDatabase statsDatabase, String time) {
        JSONObject statsResultJson = null;
        String language = "zh";
        String voiceName = "defaultvoice";
        try {
            // A missing or malformed model config keeps the defaults "zh" and "defaultvoice".
            JSONObject modelConfigJson = new JSONObject(DeviceInfo.getTtsModelConfig());
            language = modelConfigJson.getString("language");
            voiceName = modelConfigJson.getString("speaker");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Cursor cursor = null;
        statsResultJson = new JSONObject();
        int todayCount = statsDatabase.countByDay(time);
        // A day with no rows returns an empty object, which uploadStats skips through its length
        // check.
        if (todayCount > 0) {
            try {
                JSONArray statsVoiceNameJsonArray = new JSONArray();
                JSONObject voiceNameJson = new JSONObject();
                voiceNameJson.putOpt("speaker", language);
                voiceNameJson.putOpt("pv", "" + todayCount);
                statsVoiceNameJsonArray.put(voiceNameJson);
                statsResultJson.put("voiceName", statsVoiceNameJsonArray);

                JSONArray statsLanguageJsonArray = new JSONArray();
                JSONObject languageJson = new JSONObject();
                languageJson.putOpt("speech", voiceName);
                languageJson.putOpt("pv", "" + todayCount);
                statsLanguageJsonArray.put(languageJson);
                statsResultJson.put("language", statsLanguageJsonArray);

                JSONArray statsErrorsJsonArray = new JSONArray();
                int totalError = 0;
                // Error codes 1 to 5 are queried one day at a time. Each cursor is closed before
                // the next pass replaces it, and the last one is closed in finally.
                for (int i = 1; i < 6; i++) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    cursor = statsDatabase.queryErrorsByCodeAndDay(i + "", time);
                    JSONArray text = new JSONArray();
                    // On a fresh cursor, moveToNext moves to the first row, and an error code with
                    // no rows that day adds no entry. Example: a day of 10 rows, two with code 1
                    // and one with code 3, gives two error entries, errorNum "3" and pv "10".
                    if (cursor != null && cursor.moveToNext()) {
                        int errorNum = cursor.getCount();
                        totalError += errorNum;
                        JSONObject ErrorJson = new JSONObject();
                        do {
                            text.put(cursor.getString(cursor.getColumnIndex(StatsDatabase.COLUMN_TEXT)));
                        } while (cursor.moveToNext());
                        ErrorJson.put("errorCode", "" + i);
                        // The cursor is now past its last row, but getCount still gives the row
                        // total, the same value as errorNum above.
                        ErrorJson.put("pv", "" + cursor.getCount());
                        ErrorJson.put("text", text);
                        statsErrorsJsonArray.put(ErrorJson);
                    }
                }
                statsResultJson.put("errorNum", "" + totalError);
                statsResultJson.put("appName", context.getPackageName());
                statsResultJson.put("pv", "" + todayCount);
                statsResultJson.put("uuid", DeviceInfo.getUserAgent(context));
                statsResultJson.put("date", time);
                statsResultJson.put("error", statsErrorsJsonArray);
                statsResultJson.put("versionCode", "2.0.14.7");
            } catch (JSONException e) {
                // A JSONException leaves the keys already put, and that partial object is still
                // returned.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return statsResultJson;
    }

    /**
     * The check and the claim happen together, because returning true stores the current time as
     * the last request time. Example: a request 29 minutes ago gives false; at 30 minutes the
     * method gives true and restarts the window.
     */
    public static boolean shouldRequestStats(Context context) {
        long lastRequestStatTime = SharePreferencesUtils.getLastRequestStatTime(context);
        long currentTime = System.currentTimeMillis();
        long mins = (currentTime - lastRequestStatTime) / (1000 * 60);
        if (mins < 30) {
            return false;
        }
        SharePreferencesUtils.setLastRequestStatTime(context, currentTime);
        return true;
    }

    public static boolean uploadStats(Context context, long updateTime) {
        long lastStatsUpdateTime =
                SharePreferencesUtils.getLastUploadStatTime(context);
        StatsDatabase statsDatabase = StatsDatabase.getInstance(context);
        boolean ret = false;
        Cursor cursor;
        // Locking on the shared singleton puts this check and query in the same critical section
        // as the delete and time update below.
        synchronized (statsDatabase) {
            if (statsDatabase.isDbFailed()) {
                return false;
            }
            cursor = statsDatabase.queryByTimeRange(lastStatsUpdateTime, updateTime);
        }
        if (cursor != null) {
            try {
                // With no rows since the last upload, the method returns false and leaves the
                // stored upload time unchanged.
                if (cursor.getCount() < 1 || !(cursor.moveToNext())) {
                    return ret;
                }
                JSONArray statsJsonArray = new JSONArray();
                int uploadDays = TimeUtils.getDays(lastStatsUpdateTime, updateTime);
                // A gap of 360 days or more is not uploaded. Rows up to the last upload time are
                // deleted instead, the upload time is advanced to updateTime, and the call reports
                // success.
                if (uploadDays < 360) {
                    // Days are visited from updateTime backwards, both ends included. With
                    // uploadDays 2 the loop formats the dates of updateTime, one day earlier and
                    // two days earlier; the long constant keeps the millisecond product in long
                    // arithmetic.
                    for (int i = 0; i <= uploadDays; i++) {
                        long temp = updateTime - i * 86400000L;
                        String time = TimeUtils.sdfDate.format(new Date(temp));
                        JSONObject statsJson = buildDailyStatsJson(context, statsDatabase, time);
                        if (statsJson != null && statsJson.length() > 0) {
                            statsJsonArray.put(statsJson);
                        }
                    }
                    String uploadJson = statsJsonArray.toString();
                    // Rows at or before updateTime are deleted only after the server confirms. The
                    // lock is not held during the post, so isDbFailed is checked again before
                    // deleting.
                    if (postStats(context, uploadJson)) {
                        synchronized (statsDatabase) {
                            if (statsDatabase.isDbFailed()) {
                                return false;
                            }
                            statsDatabase.deleteBefore(updateTime);
                            SharePreferencesUtils.setLastUploadStatTime(context, updateTime);
                            SpeechLogger.logD("updateTime===" + updateTime);
                            ret = true;
                        }
                    }
                } else {
                    statsDatabase.deleteBefore(lastStatsUpdateTime);
                    SharePreferencesUtils.setLastUploadStatTime(context, updateTime);
                    ret = true;
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every exit from the try, including the early returns above.
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Returns true only for HTTP 200 with a non-empty JSON body whose err_no, read with optString,
     * equals "0". optString turns a numeric 0 into "0" and a missing key into "", which fails.
     * Network and parse errors are logged and give false.
     */
    public static boolean postStats(Context context, String jsonString) {
        boolean ret = false;
        StatsHttpClient client = new StatsHttpClient(context);
        HttpPost request = new HttpPost("https://tts-stats.example/ttsrec");
        // 设置请求头
        request.addHeader("Content-Type", "application/x-www-form-urlencoded");
        UrlEncodedFormEntity entity = buildRecordsEntity(jsonString);
        request.setEntity(entity);

        try {
            // 使用 execute 方法发送 HTTP Post 请求
            HttpResponse httpResponse = ((DefaultHttpClient) client).execute(request);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String result = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject resultJsonObject = new JSONObject(result);
                        if ("0".equals(resultJsonObject.optString("err_no"))) {
                            ret = true;
                            SpeechLogger.logD("entity:" + result);
                        }
                    } catch (JSONException e) {
                        SpeechLogger.logE("parse:" + e.toString());
                    } catch (Exception e) {
                        SpeechLogger.logE("parse:" + e.toString());
                    }
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The client is shut down after each post, whatever the outcome.
            client.shutdown();
        }
        return ret;
    }

    /**
     * Static synchronization lets only one check run at a time. The 30-minute window is claimed
     * before the network check, so an attempt made while offline still delays the next one by 30
     * minutes.
     */
    public static synchronized void checkAndUpload(Context context) {
        if (!shouldRequestStats(context)) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            uploadStats(context, System.currentTimeMillis());
        }
    }
}
