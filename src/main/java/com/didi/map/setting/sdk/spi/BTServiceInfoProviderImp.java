/*
 * Registers, through the service-provider annotation, an IBTServiceInfoProvider whose answer on
 * using the driver recorder service is the MapSettingManager record-location setting for the given
 * context.
 */
package com.didi.map.setting.sdk.spi;

import android.content.Context;

import com.didi.map.setting.sdk.MapSettingManager;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.weltetor.loc.transfer.adapter.IBTServiceInfoProvider;

@ServiceProvider(IBTServiceInfoProvider.class)
public class BTServiceInfoProviderImp implements IBTServiceInfoProvider {

    @Override
    public boolean useDriverRecorderService(Context context) {
        return MapSettingManager.getInstance(context).getRecordLocation();
    }
}
