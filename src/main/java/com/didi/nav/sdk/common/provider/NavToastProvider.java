/*
 * Service-provider contract, loaded through the SPI ServiceLoader, for showing plain and custom
 * toasts tagged with a type code.
 */
package com.didi.nav.sdk.common.provider;

import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface NavToastProvider {

    void showToast(Context context, String content, int toastType);

    void showCustomToast(Context context, String content, int toastType);

}
