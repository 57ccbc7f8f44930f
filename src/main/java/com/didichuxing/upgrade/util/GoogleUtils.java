/*
 * Opens an app-store link. It targets the Play Store's browser activity directly when that package
 * is installed. Otherwise it sends a plain ACTION_VIEW intent that any installed handler may take,
 * and ignores launch failures.
 */
package com.didichuxing.upgrade.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 *   使用 GooglePlay 更新迭代
 */
public class GoogleUtils {

    public static final String TAG = "UpgradeSDK_GoogleUtils";

	public static final String MARKET_PACKAGE = "com.android.vending"; // play store. 

    public static final String MARKET_ACTIVITY = "com.android.vending.AssetBrowserActivity";
	/**

	 * 检查设备上是否安装了指定包名的应用
	 * 
	 * @param context
	 * @param pkgName
	 * @return 是否已安装
	 */
	public static boolean isPackageInstalled(Context context, String pkgName) {
		// Any exception, including a package that is not installed, is treated as not installed.
		try {
            context.getPackageManager().getPackageInfo(pkgName,
						PackageManager.GET_GIDS);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 是否为安卓应用市场的地址
	 * 
	 * @param url
	 * @return
	 */
	public static boolean isMarketUrl(String url) {
		return !TextUtils.isEmpty(url) && url.startsWith("market:");
	}

	public static void openMarket(Context context, String uri,
			boolean excludeRecent) {
		if (context == null || TextUtils.isEmpty(uri)) {
			return;
		}

		final Intent intent = new Intent(Intent.ACTION_VIEW);
		uri = uri.trim();
		// The explicit component is used only when the Play Store package exists; otherwise the
		// intent stays implicit, so a browser or another store can handle the URI.
		if (isPackageInstalled(context, MARKET_PACKAGE)) {
			intent.setClassName(MARKET_PACKAGE, MARKET_ACTIVITY);
			intent.setData(Uri.parse(uri));
			// excludeRecent only adds FLAG_ACTIVITY_NEW_TASK, which is also what lets a
			// non-Activity context start the store.
			if (excludeRecent) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		} else
			// allow not installed situation
		{
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(uri));
			if (excludeRecent) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		}

		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.getMessage();
		}
	}
}
