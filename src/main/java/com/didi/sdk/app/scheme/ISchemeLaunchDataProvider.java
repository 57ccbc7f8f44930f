/*
 * Supplies an extra Bundle for each scheme launch request being routed.
 */
package com.didi.sdk.app.scheme;

import android.content.Context;
import android.os.Bundle;

public interface ISchemeLaunchDataProvider {

    public Bundle offerSchemeLaunchExtraData(Context ctx);

}
