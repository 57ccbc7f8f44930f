/*
 * Builds QR code bitmaps from a URL with QRCodeUtils on a background thread and shows each result
 * in one ImageView. It can report success as 1 or failure as 0 to an optional JSCallback. On
 * creation it starts 500 such generations for the same URL, each replacing the image shown before.
 */
package com.didi.daijia.driver.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import com.didi.daijia.driver.R;
import com.didi.daijia.driver.base.utils.QRCodeUtils;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.ph.foundation.log.PLog;

public class QRCodeDemoActivity extends Activity {
    public static final String TAG = "QRCodeDemoActivity";
    public ImageView qrCodeImage;

    public void generateQrCode(String url, JSCallback jsCallback) {
        // doInBackground runs off the main thread, and onPostExecute returns to the main thread to
        // update the view and call back.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            public Bitmap doInBackground(Void... voids) {
                // 生成二维码
                return QRCodeUtils.createQrCode(url);
            }

            @Override
            public void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    // 设置生成的二维码到ImageView
                    qrCodeImage.setImageBitmap(bitmap);
                    if (jsCallback != null) {
                        // 1 means a bitmap was shown; 0 means QRCodeUtils returned null and the
                        // image was left unchanged.
                        jsCallback.call(1);
                    }
                } else {
                    PLog.debug("qr_debug", "bitmap = null");
                    if (jsCallback != null) {
                        jsCallback.call(0);
                    }
                }
            }
        }.execute();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_qrcode_test);

        qrCodeImage = findViewById(R.id.qrcode_img);

        // Each pass starts its own task without a callback, and the image from whichever finishes
        // last stays visible.
        for (int i = 0; i < 500; i++) {
            String testUrl = "https://qr.example/baodan?source=demo_0000000000000000&randomCode=demoCode&from=baodan&createTime=0&code=demoCode&cityId=0&pt=2&t=0";
            generateQrCode(testUrl, null);
        }
    }
}
