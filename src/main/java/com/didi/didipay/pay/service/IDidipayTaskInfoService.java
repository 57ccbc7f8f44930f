package com.didi.didipay.pay.service;

import android.content.Context;

import java.util.Map;

/**
 * What the running pay task tells the SDK's helpers: the context it runs in and its utm info
 * (keys utmSource, utmMedium, utmCampaign, utmContent, channelId).
 */
public interface IDidipayTaskInfoService {

    Context getContext();

    Map<String, String> getUtmInfo();
}
