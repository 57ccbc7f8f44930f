/*
 * Runs four SystemUtil identifier getters in sequence, discarding every return value.
 */
package com.didi.didipay.pay.util;

import com.didi.sdk.util.SystemUtil;

final class DeviceIdReadRunnable
  implements Runnable
{
  public void run()
  {
    SystemUtil.getIMEI();
    SystemUtil.getCPUSerialno();
    SystemUtil.getMacSerialno();
    SystemUtil.getIMSI();
  }
}
