/*
 * Checks free space on the partition holding the app data directory, using StatFs block counts.
 */
package com.didichuxing.upgrade.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Utils
{
  /**
   * True when the available bytes are at least minSpace, so a minimum of 0 always passes.
   */
  public static boolean hasEnoughSpace(long minSpace)
  {
    if (getAvailableStorage() >= minSpace) {
      return true;
    }
    UpLogger.debug("UpgradeSDK_FileUtils", "sdcard have not enough space");
    return false;
  }
  
  @NonNull
  public static String removeWhitespace(@Nullable String str)
  {
    if (TextUtils.isEmpty(str)) {
      return "";
    }
    return str.replaceAll("\\s*", "");
  }
  
  /**
   * Returns available bytes as block size times available blocks; for example, 4096-byte blocks
   * with 1000 free give 4,096,000. Any StatFs failure leaves a factor at 0, so the result is 0 and
   * hasEnoughSpace is false for any positive minimum.
   */
  public static long getAvailableStorage()
  {
    long availableBlocks = 0L;
    long blockCount = 0L;
    long blockSize = 0L;
    try
    {
      StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
      blockSize = statFs.getBlockSizeLong();
      try
      {
        blockCount = statFs.getBlockCountLong();
        availableBlocks = statFs.getAvailableBlocksLong();
      }
      catch (Exception e)
      {
        // keep whatever could be read
      }
    }
    catch (Exception e)
    {
      blockSize = 0L;
    }
    long availableSize = blockSize * availableBlocks;
    UpLogger.debug("UpgradeSDK_FileUtils", "Total Size：" + blockCount * blockSize + " Available Size：" + availableSize);
    return availableSize;
  }
}
