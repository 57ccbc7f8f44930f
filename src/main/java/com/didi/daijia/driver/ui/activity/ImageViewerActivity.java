/*
 * Shows one image full screen, zoomable up to MAX_SCALE, and closes on a tap. launch passes a
 * non-empty uri in the intent; onCreate reads it, finishes at once if it is empty, and wires the
 * tap handlers. Glide loads the image in onWindowFocusChanged once the window has focus. A zoom
 * transition plays when the viewer opens and, through the finish override, when it closes.
 */
package com.didi.daijia.driver.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.ui.BaseActivity;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;
import com.didi.alvilix.driver.base.web.UrlUtils;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * 大图查看页面.
 */

public class ImageViewerActivity extends BaseActivity{

  /**
   * 页面Tag.
   */
  public static final String PAGE_NAME = "ImageViewer";

  /**
   * 显示图片地址.
   */
  public static final String EXTRA_URI = "ARG_URI";

  /**
   * 控件视图最大缩放倍数.
   */
  public static final float MAX_SCALE = 5.0f;

  /**
   * 图片控件视图.
   */
  public PhotoView photoView;

  /**
   * 显示图片地址.
   */
  public String uri;

  public static void launch(Context context, String uri){
    // An empty or null uri starts nothing.
    if (TextUtils.isEmpty(uri)){
      return;
    }
    Intent intent = new Intent();
    intent.setClass(context, ImageViewerActivity.class);
    intent.putExtra(ImageViewerActivity.EXTRA_URI, uri);
    context.startActivity(intent);
  }

  @Override
  public String getPageName(){
    return null;
  }

  @Override
  public void finish(){
    super.finish();
    // Every close path goes through here, so each one plays the same zoom animation as opening.
    overridePendingTransition(R.anim.zoom_up, R.anim.zoom_down);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_image_viewer);
    uri = getIntent().getStringExtra(EXTRA_URI);
    if (TextUtils.isEmpty(uri)){
      ImageViewerActivity.this.finish();
    }
    overridePendingTransition(R.anim.zoom_up, R.anim.zoom_down);

    photoView = findViewById(R.id.image_content);
    photoView.setMaximumScale(MAX_SCALE);

    photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
      @Override
      public void onPhotoTap(ImageView view, float x, float y) {
        finish();
      }
    });

    findViewById(android.R.id.content).setOnClickListener(new OnValidClickListener() {
      @Override
      public void onValidClick(View v) {
        finish();
      }
    });
  }

  @Override
  public void onDestroy(){
    super.onDestroy();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // The image loads on each focus gain, after the PhotoView is laid out, with the uri passed
    // through UrlUtils.toHttps.
    if (hasFocus){
      int viewWidth = photoView.getWidth();
      int viewHeight = photoView.getHeight();
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.outHeight = viewHeight;
      options.outWidth = viewWidth;
      Glide.with(getContext()).load(UrlUtils.toHttps(uri)).into(photoView);
    }else {
      // Losing window focus closes the viewer.
      finish();
    }
  }

}
