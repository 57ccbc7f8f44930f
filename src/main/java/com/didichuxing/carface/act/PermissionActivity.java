package com.didichuxing.carface.act;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.didichuxing.carface.DiCarFaceManage;
import com.didichuxing.carface.DiCarFaceParameters;
import com.didichuxing.carface.DiCarFaceResult;

/**
 * The car face check's first page: it asks for the camera and, once it is granted, opens the
 * guide page ({@link DiCarFacePreGuideActivity}). A refused camera ends the check as the user's
 * quit (102).
 */
public class PermissionActivity extends Activity {

    private static final String PARAM_KEY = "face_param";
    private static final int REQUEST_CODE = 1;

    private DiCarFaceParameters parameters;

    public static void start(Context context, DiCarFaceParameters parameters) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(PARAM_KEY, parameters);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parameters = (DiCarFaceParameters) getIntent().getSerializableExtra(PARAM_KEY);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onGranted();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onGranted();
        } else {
            DiCarFaceManage.getInstance().finishWithResult(DiCarFaceResult.fromCode(102));
            finish();
        }
    }

    private void onGranted() {
        DiCarFacePreGuideActivity.start(this, parameters);
        finish();
    }
}
