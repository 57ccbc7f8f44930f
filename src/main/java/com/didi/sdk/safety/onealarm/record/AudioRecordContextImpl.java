/*
 * Supplies the audio recorder, registered as the AudioRecordContext provider under the alias
 * "flash", with its context, storage, timing and upload settings. The same alias is set as the
 * business alias in RecordConfig.startRecord. Order, token, product, language and upload link are
 * read from RecordConfig's static fields each time they are asked for. For that reason,
 * RecordConfig.initBusInfo and initRecordInfo must run before recording for these values to be
 * filled in.
 */
package com.didi.sdk.safety.onealarm.record;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.audiorecorder.AudioRecordContext;
import com.didi.sdk.audiorecorder.net.UploadService;
import com.didi.sdk.safety.manager.SafetyManager;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@ServiceProvider(value = AudioRecordContext.class, alias = "flash")
public class AudioRecordContextImpl implements AudioRecordContext {
    @NonNull
    @Override
    public Context getAppContext() {
        return SafetyManager.getInstance().getContext();
    }

    @Override
    public String getAudioCacheDir() {
        // Returns null while SafetyManager holds no context.
        Context context = SafetyManager.getInstance().getContext();
        if (context == null) {
            return null;
        }
        // Uses an "audio" folder inside the external cache. It is created on first use, and null
        // is returned if mkdirs fails.
        File file = new File(context.getExternalCacheDir(), "audio");
        boolean succ = true;
        if (!file.exists()) {
            succ = file.mkdirs();
        }
        if (succ) {
            return file.getAbsolutePath();
        }
        return null;
    }

    @Override
    public int getAudioSegmentDuration() {
        // Each segment is 5 minutes, which is 300000 ms and fits in an int.
        return (int) TimeUnit.MINUTES.toMillis(5);
    }

    @Override
    public long getAudioExpiredDuration() {
        // Recordings expire after 14 days, which is 1209600000 ms.
        return TimeUnit.DAYS.toMillis(14);
    }

    @NonNull
    @Override
    public String getSensitiveWordsUploadUrl() {
        return null;
    }

    @Override
    public String getExtraJson() {
        return null;
    }

    @Nullable
    @Override
    public String getLanguage() {
        return RecordConfig.LANG;
    }

    @NonNull
    @Override
    public String getUploadUrl() {
        return RecordConfig.RECORD_LINK;
    }

    @Override
    public int getUtcOffsetInMinutes() {
        // ZONE_OFFSET plus any DST_OFFSET now in effect, so for example UTC+8 gives 480.
        Calendar calendar = Calendar.getInstance();
        return (int) TimeUnit.MILLISECONDS.toMinutes(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET));
    }

    @Override
    public int getClientType() {
        return 2;
    }

    @Override
    public String getOrderIds() {
        return RecordConfig.OID;
    }

    @Override
    public String getUserToken() {
        return RecordConfig.TOKEN;
    }

    @Override
    public String getUserId() {
        return OneLoginFacade.getStore().getUid();
    }

    @NonNull
    @Override
    public String getUserPhone() {
        return OneLoginFacade.getStore().getPhone();
    }

    @Override
    public String getCaller() {
        return "record_in_trip";
    }

    @Override
    public String getBusinessId() {
        // PRODUCT stays 0 until initBusInfo runs, and then this returns "0".
        return String.valueOf(RecordConfig.PRODUCT);
    }

    @Override
    public boolean speechDetectEnable() {
        return false;
    }

    @NonNull
    @Override
    public int getMaxUploadRetryCount() {
        // An upload may be retried at most 10 times.
        return 10;
    }

    @Nullable
    @Override
    public Logger getLogger() {
        // A new logger is created on each call.
        return new RecordLogger();
    }

    @Override
    public UploadService getUploadService() {
        // A new SafetyUploadService is created on each call.
        return new SafetyUploadService();
    }

    @Override
    public boolean debugable() {
        return false;
    }

    @Override
    public boolean isBluetoothRecordEnable() {
        return false;
    }
}
