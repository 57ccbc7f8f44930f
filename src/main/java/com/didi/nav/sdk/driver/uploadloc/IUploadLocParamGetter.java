/*
 * Supplies the DriverStatus read fresh before each upload; a null result skips that upload.
 */
package com.didi.nav.sdk.driver.uploadloc;

import com.didi.map.sdk.proto.driver.DriverStatus;

public interface IUploadLocParamGetter {

    DriverStatus getDriverStatus();
}
