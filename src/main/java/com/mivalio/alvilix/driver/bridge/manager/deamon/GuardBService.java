/*
 * Service with only a constructor and onBind; onBind returns null, so a client that binds gets no
 * interface.
 */
package com.mivalio.alvilix.driver.bridge.manager.deamon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;

public class GuardBService extends Service {
    public GuardBService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }
}
