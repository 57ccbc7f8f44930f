/*
 * SPI that builds the assistant presenter for a page name and its arguments;
 * OrangePresenterProviderImpl maps names to presenter classes.
 */
package com.didi.map.sdk.assistant.spi;

import android.content.Context;
import android.os.Bundle;

import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface OrangePresenterProvider {
    IOrangeAssistantPresenter loadPresenter(Context context, String page, Bundle bundle);
}
