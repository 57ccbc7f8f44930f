/*
 * Static helpers that gather device, network, app and user facts for callers. Most of them return
 * null, 0 or false instead of throwing when a platform call fails or the context is null. User
 * phone, id and ticket come from an injected ISecurityDispatcher, which must be set through
 * setDispatcher first. Everything else is read directly from Android system services, /proc files
 * or the file system. The only shared state is that dispatcher field, so the other methods can be
 * called in any order.
 */
package com.didi.security.wireless;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.json.JSONObject;

public class DAQUtils {

	/**
	 * Stays null until setDispatcher runs; while it is null, the three user getters return null.
	 */
	private static ISecurityDispatcher dispatcher;

	/**
	 * Replaces any earlier dispatcher; passing null makes the user getters return null again.
	 */
	public static void setDispatcher(ISecurityDispatcher dispatcher) {
		DAQUtils.dispatcher = dispatcher;
	}


    /**
     * Delegates to the dispatcher; getUserId and getTicket follow the same null-when-unset
     * pattern.
     */
    public static String getUserPhone() {
    	if(dispatcher != null){
    		return dispatcher.getPhone();
    	}
        return null;
    }

    public static String getUserId() {
    	if(dispatcher != null){
    		return dispatcher.getUid();
    	}
        return null;
    }

    public static String getTicket() {
    	if(dispatcher != null){
    		return dispatcher.getTicket();
    	}
        return null;
    }

    /**
     * Keys are the label tokens as they appear, colon included: the line "VmRSS:   12345 kB"
     * splits on whitespace into ["VmRSS:", "12345", "kB"] and stores "VmRSS:" -> "12345". Any read
     * or parse failure makes the whole method return null rather than a partial object.
     */
    static JSONObject getMemoryInfo(){
		try {
			JSONObject jsonObject = new JSONObject();

			// /proc/self/status describes the calling process, so VmSize and VmRSS are this
			// process's own virtual and resident sizes.
			FileInputStream fis = new FileInputStream(new File("/proc/self/status"));
			String[] ary = IOUtils.readString(fis, null).split("\n");
			for (String str : ary) {
				if(str.startsWith("VmSize") || str.startsWith("VmRSS")){
					String[] tokens = str.split("\\s+");
					jsonObject.put(tokens[0], tokens[1]);
				}
			}
			fis.close();

			fis = new FileInputStream(new File("/proc/meminfo"));
			byte[] buffer = new byte[1024];
			// Only this single read into a 1024-byte buffer is parsed, so MemTotal and MemFree are
			// found only if they fall within those bytes.
			fis.read(buffer);
			ary = new String(buffer).split("\n");
			for (String str : ary) {
				if(str.startsWith("MemTotal") || str.startsWith("MemFree")){
					String[] tokens = str.split("\\s+");
					jsonObject.put(tokens[0], tokens[1]);
				}
			}
			fis.close();
			return jsonObject;
		} catch (Exception e) {
		}
		return null;
	}

    /**
     * Returns the secure-settings ANDROID_ID, or null for a null context or when the lookup
     * throws.
     */
    static String getAndroidId(Context context) {
        if(context == null)
            return null;
        String value = null;
        try {
            value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * getIMEI, getIMSI and getSimSerialNumber2 share one pattern: a TelephonyManager query whose
     * exception, including a denied permission, is printed and turned into null.
     */
    static String getIMEI(Context context) {
        if(context == null)
            return null;
        String value = null;
        try {
            TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            value = phoneMgr.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    static String getIMSI(Context context) {
        if(context == null)
            return null;
        String value = null;
        try {
            TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            value = phoneMgr.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    static String getSimSerialNumber2(Context context) {
        if(context == null)
            return null;
        String value = null;
        try {
            TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            value = phoneMgr.getSimSerialNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Three outcomes: null for a null context, missing connection info or an exception; the
     * four-letter string "null" when info exists but reports no MAC; otherwise the reported MAC.
     */
    static String getMacAddress2(Context context) {
        if(context == null)
            return null;
        String value = null;
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wifiMgr.getConnectionInfo();
            if (wifiinfo != null) {
                value = wifiinfo.getMacAddress();
                if (value == null)
                    value = "null";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * There is no context check here: a null context throws inside the try and ends as null. The
     * BSSID is read only while Wi-Fi is enabled, otherwise null is returned.
     */
    static String getBssid(Context context) {
        String bssid = null;
        try {
            WifiManager maMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (maMgr.isWifiEnabled()) {
                bssid = maMgr.getConnectionInfo().getBSSID();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bssid;
    }

    /**
     * A null context is handled the same way, by catching the resulting exception and returning
     * null.
     */
    static String getPackageName(Context context) {
        String packageName = null;
        try {
            packageName = context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }


    /**
     * Returns 0 on any failure, including a null context; getAppVersionName returns null in the
     * same cases. Both pass the same flags to getPackageInfo.
     */
    static int getAppVersionCode(Context context) {
        int vc = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
            vc = pi.versionCode;
        } catch (Exception e) {
        }
        return vc;
    }

    static String getAppVersionName(Context context) {
        String vName = null;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
            vName = pi.versionName;
        } catch (Exception e) {
        }
        return vName;
    }

    /**
     * True only when an active network exists and is of Wi-Fi type; a null context, missing
     * service or failing query all give false.
     */
    static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = null;
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (connectivityManager != null) {
            try {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Mobile networks yield the subtype name reported by NetworkInfo and Wi-Fi yields "WIFI"; any
     * other type, or no active network, yields null.
     */
    static String getNetWorkType(Context context) {
        String sNetWorkType = null;
        if (context == null) {
            return null;
        }

        ConnectivityManager connectivityManager = null;
        try {
            connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (connectivityManager != null) {
            try {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        sNetWorkType = networkInfo.getSubtypeName();
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        sNetWorkType = "WIFI";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sNetWorkType;
    }

    /**
     * Same null-on-failure pattern as the other TelephonyManager readers.
     */
    static String getSimOperatorName2(Context context) {
        if(context == null){
            return null;
        }
        String value = null;
        try {
            TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            value = phoneMgr.getSimOperatorName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns the SSID exactly as WifiInfo reports it; a missing connection info throws inside the
     * try and gives null.
     */
    static String getSsid(Context context) {
        if(context == null){
            return null;
        }
        String value =null;
        try {
            WifiManager maMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            value = maMgr.getConnectionInfo().getSSID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * The address is the int that WifiInfo returns, not a dotted string. 0 means unavailable,
     * whether from a null context, missing connection info or an exception.
     */
    static int getIpAddress(Context context) {
        if(context == null){
            return 0;
        }
        int value = 0;
        WifiInfo wifiInfo = null;
        try {
            WifiManager maMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wifiInfo = maMgr.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wifiInfo != null) {
            try {
                value = wifiInfo.getIpAddress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Walks interfaces and their addresses in enumeration order and returns the first non-loopback
     * IPv4 address as text. IPv6 addresses are skipped, and null comes back when nothing matches
     * or listing the interfaces throws SocketException.
     */
    static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if(inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * firstInstallTime is only read on API levels above FROYO; older levels, a null context or any
     * failure give 0.
     */
    static long getFirstInstallTime(Context context) {
        if(context == null)
            return 0l;
        long time = 0l;
        PackageManager pm;
        try {
            pm = context.getPackageManager();
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO) {
                time = pm.getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            }
        } catch (Exception e) {
        }
        return time;
    }

    // Returns "operator:lac:cid", or null when no cell location is available.
    static String getCellInfo(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // An empty or null network operator ends the method early, so no location is reported
            // without it.
            String operator = telephonyManager.getNetworkOperator();
            if (TextUtils.isEmpty(operator)) {
                return null;
            }
            CellLocation cellLocation = null;
            long cid = 0;
            long lac = 0;
            // A failing getCellLocation is swallowed, leaving the location null and therefore the
            // result null.
            try {
                cellLocation = telephonyManager.getCellLocation();
            } catch (Exception e) {
            }
            if (cellLocation != null) {
                // For CDMA, the lac and cid slots hold the network id and base station id. A
                // location of any other type keeps both at 0, so operator "46000" would give
                // "46000:0:0".
                if (cellLocation instanceof GsmCellLocation) {
                    GsmCellLocation gsmLocation = (GsmCellLocation) cellLocation;
                    lac = gsmLocation.getLac();
                    cid = gsmLocation.getCid();
                } else if (cellLocation instanceof CdmaCellLocation) {
                    CdmaCellLocation cdmaLocation = (CdmaCellLocation) cellLocation;
                    lac = cdmaLocation.getNetworkId();
                    cid = cdmaLocation.getBaseStationId();
                }
                StringBuilder sb = new StringBuilder();
                sb.append(operator).append(":");
                sb.append(lac).append(":").append(cid);
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reports rooted when a file named su exists in any of the listed directories, stopping at the
     * first hit; false when none is found.
     */
    static boolean isDeviceRooted() {
        String[] paths = {"/sbin/", "/system/sbin/", "/system/bin/", "/system/xbin/",
                "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/",
                "/system/bin/failsafe/", "/data/local/", "/vendor/bin/"};
        for (String path : paths) {
            File file = new File(path + "su");
            if (file.exists())
                return true;
        }
        return false;
    }


}
