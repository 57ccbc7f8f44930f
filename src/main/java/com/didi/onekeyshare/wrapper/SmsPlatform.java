/*
 * SMS share target, declared as an IPlatform provider through ServiceProvider, that sends the
 * share text to shareInfo.phone through SmsUtil.
 */
package com.didi.onekeyshare.wrapper;

import android.content.Context;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.util.SmsUtil;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(IPlatform.class)
public class SmsPlatform implements IPlatform {

    @Override
    public void share(Context context, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback shareCallback) {
        // Prefers the SMS-specific text; when smsMessage is empty, the general content is sent to
        // the same phone instead.
        if (!TextUtil.isEmpty(
                shareInfo.smsMessage)) {
            SmsUtil
                    .sendSMS(context,
                            shareInfo.phone,
                            shareInfo.smsMessage);
        } else {
            SmsUtil
                    .sendSMS(context,
                            shareInfo.phone,
                            shareInfo.content);
        }
    }

    @Override
    public boolean supportsPlatform(String platform) {
        // Matches only the SYSTEM_MESSAGE name; equals on a null argument returns false.
        return SharePlatform.SYSTEM_MESSAGE.getPlatformName()
                .equals(platform);
    }
}
