/*
 * Rewrites each image URL with UrlUtils.toHttps before the default Hummer image loader sees it.
 * The four overrides pass their drawables, radius, views and callbacks through untouched, so only
 * the address changes.
 */
package com.didi.alvilix.driver.hummer;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.didi.alvilix.driver.base.web.UrlUtils;
import com.didi.hummer.adapter.imageloader.DrawableCallback;
import com.didi.hummer.adapter.imageloader.ImageSizeCallback;
import com.didi.hummer.adapter.imageloader.impl.DefaultImageLoaderAdapter;

public class DJImageLoaderAdapter extends DefaultImageLoaderAdapter {

	@Override
	public void e(String url, Drawable defPic, Drawable failPic, ImageView imageView) {
		// Reassigning the parameter is local to this call; the caller's string is not changed.
		url = UrlUtils.toHttps(url);
		super.e(url, defPic, failPic, imageView);
	}

	@Override
	public void f(String url, Drawable defPic, Drawable failPic, int radius, ImageView imageView) {
		url = UrlUtils.toHttps(url);
		super.f(url, defPic, failPic, radius, imageView);
	}

	@Override
	public void g(String url, DrawableCallback callback) {
		url = UrlUtils.toHttps(url);
		super.g(url, callback);
	}

	@Override
	public void n(String url, ImageSizeCallback callback) {
		url = UrlUtils.toHttps(url);
		super.n(url, callback);
	}

}
