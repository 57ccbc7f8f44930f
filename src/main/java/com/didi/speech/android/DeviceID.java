package com.didi.speech.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;
import java.util.UUID;

public final class DeviceID {
  private static String getCUID(Context context) {
    StringBuffer buffer = new StringBuffer();
    String android_id = getDeviceID(context);
    String macAddress = getIMEI(context);
    macAddress = (TextUtils.isEmpty(macAddress) ? "0" : macAddress);

    buffer.append(android_id);
    buffer.append("|");
    buffer.append(new StringBuffer(macAddress).reverse().toString());
    return buffer.toString();
  }

  public static String getUid(Context context) {
      String uid = PreferenceSetting.getString(context, "device_id", "");
      if(TextUtils.isEmpty(uid)){
          uid = getCUID(context);
          PreferenceSetting.setString(context, "device_id", uid);
      }
      return uid;
  }

  /**
   * try to get an id for device, the priority is :
   *
   * 1. Without access to system settings, return the MD5 of the Android ID.
   * 2. Read the id from system settings, return it if it is available.
   * 3. Read the id stored under the MD5 of IMEI and Android ID, save it to system if found.
   * 4. Read the id from the external directory, save it to system if found.
   * 5. Generate a random MD5 id and store it in system and the external directory.
   *
   * @param context
   * @return stored device id or random MD5 string.
   */
  private static String getDeviceID(Context context) {
    IMEIInfo imeiInfo = IMEIInfo.getIMEIInfo(context);
    String imeid = imeiInfo.IMEI;
    boolean canReadAndWriteSystemSettings = imeiInfo.CAN_READ_AND_WRITE_SYSTEM_SETTINGS;

    if (!canReadAndWriteSystemSettings) {
      String androidId = getAndroidId(context);
      return CipherUtil.toMd5((NAMESPACE + androidId).getBytes(), true);
    }

    String key = SYS_KEY;
    String md5_imeid = null;

    // From system setting.
    md5_imeid = Settings.System.getString(context.getContentResolver(), key);
    if (!TextUtils.isEmpty(md5_imeid)) {
      if (!isExternalFileExists()) {
        setExternalDeviceId(imeid, md5_imeid);
      }

      return md5_imeid;
    }

    // Look up the id stored under the MD5 key.
    String android_id = getAndroidId(context);
    key = CipherUtil.toMd5((NAMESPACE + imeid + android_id).getBytes(), true);

    md5_imeid = Settings.System.getString(context.getContentResolver(), key);
    // Found saved imeid.
    if (!TextUtils.isEmpty(md5_imeid)) {
      // save to system for next use.
      Settings.System.putString(context.getContentResolver(), SYS_KEY, md5_imeid);
      setExternalDeviceId(imeid, md5_imeid);

      return md5_imeid;
    }

    // Try to extract saved id from external.
    md5_imeid = getExternalDeviceId(imeid);
    if (!TextUtils.isEmpty(md5_imeid)) {
      String anotherKey = key;
      Settings.System.putString(context.getContentResolver(), anotherKey, md5_imeid);
      Settings.System.putString(context.getContentResolver(), SYS_KEY, md5_imeid);

      return md5_imeid;
    }

    md5_imeid = CipherUtil.toMd5((imeid + android_id + UUID.randomUUID()
                                                              .toString()).getBytes(), true);

    Settings.System.putString(context.getContentResolver(), key, md5_imeid);
    Settings.System.putString(context.getContentResolver(), SYS_KEY, md5_imeid);
    setExternalDeviceId(imeid, md5_imeid);

    return md5_imeid;
  }

  private static final String SYS_KEY = "com.didi.deviceid";
  private static final String NAMESPACE = "com.didi";

  private static String getIMEI(Context context) {
    return IMEIInfo.getIMEIInfo(context).IMEI;
  }

  private static String getAndroidId(Context context) {
    String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    return TextUtils.isEmpty(android_id) ? "" : android_id;
  }

  private static void checkPermission(Context context, String per) {
    boolean has_per = (PackageManager.PERMISSION_GRANTED ==
                       context.checkCallingOrSelfPermission(per));
    if (!has_per) {
      throw new SecurityException("Permission Denial: requires permission " + per);
    }
  }

  static final class IMEIInfo {
    private final String IMEI;
    private final boolean CAN_READ_AND_WRITE_SYSTEM_SETTINGS;

    private IMEIInfo(String imeid, boolean canReadAndWriteSystemSettings) {
      this.IMEI = imeid;
      this.CAN_READ_AND_WRITE_SYSTEM_SETTINGS = canReadAndWriteSystemSettings;
    }

    private static String getIMEI(Context context, String defaultValue) {
      String imeid = null;
      try {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
          imeid = tm.getDeviceId();
        }
      } catch (Exception ex) {
          Log.e("DeviceID", "Read phone info failed", ex);
      }

      imeid = imeiCheck(imeid);
      return TextUtils.isEmpty(imeid) ? defaultValue : imeid;
    }

    static IMEIInfo getIMEIInfo(Context context) {
      String imeid = "";
      boolean canReadAndWriteSystemSettings = false;

      try {
        imeid = Settings.System.getString(context.getContentResolver(), "dd_setting_i");
        if (TextUtils.isEmpty(imeid)) {
          imeid = getIMEI(context, "");
        }

        Settings.System.putString(context.getContentResolver(), "dd_setting_i", imeid);
        canReadAndWriteSystemSettings = true;
      }
      catch (Exception e) {
          Log.e("DeviceID", "Settings.System.getString or putString failed", e);
          if (TextUtils.isEmpty(imeid)) {
            imeid = getIMEI(context, "");
          }
      }

      return new IMEIInfo(imeid, canReadAndWriteSystemSettings);
    }

    private static String imeiCheck(String imeid) {
      // an IMEI containing ':' is treated as invalid, return empty.
      if (imeid != null && imeid.contains(":")) {
        return "";
      }

      // other cases, maybe return empty, null, or imei as it is.

      return imeid;
    }
  }

  private static final String EXTERNAL_FILE = ".cuid";
  private static final String CRYPT_PASSWORD = "YOUR_AES_KEY_16B";

  private static boolean isExternalFileExists() {
    File directory = new File(Environment.getExternalStorageDirectory(), "didi_bak/.SystemConfig");
    File file = new File(directory, EXTERNAL_FILE);
    return file.exists();
  }

  /**
   * Reads the mapping from IMEI to md5id stored in storage, the mapping is encrypted by AES.
   *
   * @return saved md5id
   */
  private static String getExternalDeviceId(String imeid) {
    if (TextUtils.isEmpty(imeid)) {
      return "";
    }
    String md5_imeid = "";
    File file = new File(Environment.getExternalStorageDirectory(), "didi/" + EXTERNAL_FILE);

    final boolean OLD_VERSION = file.exists(); // an id in the didi directory is copied to the backup location
    if (!OLD_VERSION) {
      file = new File(Environment.getExternalStorageDirectory(),
                      "didi_bak/.SystemConfig/" + EXTERNAL_FILE);
    }

    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader(file));
      String line = null;
      StringBuilder builder = new StringBuilder();

      while ((line = reader.readLine()) != null) {
        builder.append(line);
        builder.append("\r\n");
      }

      reader.close();
      byte[] raw_data = Base64.decode(builder.toString().getBytes());
      byte[] raw_data_de = CipherUtil.decrypt("AES", "AES/CBC/PKCS5Padding", CRYPT_PASSWORD,
                                              CRYPT_PASSWORD, raw_data);

      String[] parts = new String(raw_data_de).split("=");
      if (parts != null && parts.length == 2 && imeid.equals(parts[0])) {
        md5_imeid = parts[1];
      }

      if (OLD_VERSION) {
        setExternalDeviceId(imeid, md5_imeid);
      }
    } catch (FileNotFoundException e) {
    } catch (IOException e) {
    } catch (Exception e) {
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return md5_imeid;
  }

  /**
   * Will store a mapping from IMEI to md5id in storage, the mapping is encrypted by AES.
   */
  private static void setExternalDeviceId(String imeid, final String md5_imeid) {
    if (TextUtils.isEmpty(imeid)) {
      return;
    }

    StringBuilder builder = new StringBuilder();
    builder.append(imeid);
    builder.append("=");
    builder.append(md5_imeid);

    File directory = new File(Environment.getExternalStorageDirectory(), "didi_bak/.SystemConfig");
    File file = new File(directory, EXTERNAL_FILE);
    FileWriter writer = null;
    try {
      if (directory.exists() && !directory.isDirectory()) {
        File dirBak = directory;
        Random r = new Random();
        do {
          dirBak = new File(directory.getParentFile(), directory.getName() + r.nextInt() + ".tmp");
        } while (dirBak.exists());
        directory.renameTo(dirBak);
        dirBak.delete();
      }
      directory.mkdirs();
      writer = new FileWriter(file, false);
      byte[] raw_data = builder.toString().getBytes();
      byte[] raw_data_en = CipherUtil.encrypt("AES", "AES/CBC/PKCS5Padding", CRYPT_PASSWORD,
                                              CRYPT_PASSWORD, raw_data);
      writer.write(Base64.encode(raw_data_en, "utf-8"));
      writer.flush();
      writer.close();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (writer != null) {
        try {
          writer.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
