package com.didi.alvilix.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.utils.FileUtil;
import com.didi.daijia.driver.camera.ImageViewItemAdapter;
import com.didi.ph.foundation.log.PLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The burst camera: takes photos one after another into the photo folder, up to "max_pic_count"
 * (0 for no limit), with the flash of "flash_mode" (0 off, 1 on, 2 auto). The strip shows them and
 * drops one on its delete corner. Done hands the paths back as "imgList" with result 1002; back
 * or cancel drops the photos taken.
 */
public class CustomCameraActivity extends Activity implements SurfaceHolder.Callback {

    public static final String TAG = "CustomCameraActivity";
    public static final String EXTRA_MAX_PIC_COUNT = "max_pic_count";
    public static final String EXTRA_FLASH_MODE = "flash_mode";
    public static final String EXTRA_IMG_LIST = "imgList";
    public static final int RESULT_PHOTOS_TAKEN = 1002;

    public final ArrayList<String> photos = new ArrayList<>();
    public ImageViewItemAdapter adapter;
    public TextView countView;
    public View shutterView;
    public Camera camera;
    private int maxCount;
    private int flashMode;
    private boolean taking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_camera);
        maxCount = getIntent().getIntExtra(EXTRA_MAX_PIC_COUNT, 0);
        flashMode = getIntent().getIntExtra(EXTRA_FLASH_MODE, 0);

        SurfaceView preview = findViewById(R.id.camera_preview);
        preview.getHolder().addCallback(this);
        countView = findViewById(R.id.tv_photo_count);
        shutterView = findViewById(R.id.btn_shutter);
        shutterView.setOnClickListener(v -> takePhoto());
        findViewById(R.id.btn_done).setOnClickListener(v -> finishWithPhotos());
        findViewById(R.id.btn_cancel).setOnClickListener(v -> onBackPressed());

        RecyclerView strip = findViewById(R.id.rv_photos);
        strip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new ImageViewItemAdapter(this, photos, (path, position) -> {
            new File(path).delete();
            photos.remove(position);
            adapter.notifyDataSetChanged();
            updateCount();
        });
        strip.setAdapter(adapter);
        updateCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(flashMode == 1 ? Camera.Parameters.FLASH_MODE_ON
                    : flashMode == 2 ? Camera.Parameters.FLASH_MODE_AUTO : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            SurfaceView preview = findViewById(R.id.camera_preview);
            if (preview.getHolder().getSurface() != null && preview.getHolder().getSurface().isValid()) {
                camera.setPreviewDisplay(preview.getHolder());
            }
            camera.startPreview();
        } catch (Exception e) {
            PLog.e(TAG, "open camera failed: " + e);
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        taking = false;
    }

    public final boolean isFull() {
        return maxCount > 0 && photos.size() >= maxCount;
    }

    public final void takePhoto() {
        if (camera == null || taking || isFull()) {
            return;
        }
        taking = true;
        camera.takePicture(null, null, (data, cam) -> {
            taking = false;
            File file = new File(FileUtil.getPhotoDir(), "burst_" + System.currentTimeMillis() + "_" + photos.size() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (data != null) {
                    out.write(data);
                }
                photos.add(file.getAbsolutePath());
                adapter.notifyItemInserted(photos.size() - 1);
                updateCount();
            } catch (IOException e) {
                PLog.e(TAG, "save photo failed: " + e);
            }
            if (camera != null) {
                camera.startPreview();
            }
        });
    }

    private void updateCount() {
        countView.setText(maxCount > 0 ? photos.size() + "/" + maxCount : String.valueOf(photos.size()));
        shutterView.setEnabled(!isFull());
    }

    public final void finishWithPhotos() {
        Intent data = new Intent();
        data.putExtra(EXTRA_IMG_LIST, new ArrayList<>(photos));
        setResult(photos.isEmpty() ? RESULT_CANCELED : RESULT_PHOTOS_TAKEN, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        for (String path : photos) {
            new File(path).delete();
        }
        photos.clear();
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                PLog.e(TAG, "preview failed: " + e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
