/*
 * Service-provider interface that makes a presenter from a context, source and bundle.
 * OrangeFactoryProxy finds its implementations at runtime.
 */
package com.didi.map.sdk.assistant.orangeproxy;

import android.content.Context;
import android.os.Bundle;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface()
public interface IOrangeFactoryProvider {

    IOrangeAssistantPresenterProxy makePresenter(Context context ,String source, Bundle bundle);
}
