package com.didi.cardscan.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.didi.aoe.ocr.BankcardInfo;
import com.didi.aoe.ocr.BankcardScanner;
import com.didi.cardscan.CardScanResult;
import com.didi.cardscan.DidiCardScanner;
import com.didi.cardscan.R;
import com.didi.cardscan.model.CardOcrResult;
import com.didi.cardscan.permission.CardScanPermissionHelper;
import com.didi.cardscan.permission.PermissionCheckHelper;
import com.didi.cardscan.util.CardOcrDialogUtil;
import com.didi.cardscan.util.CardOcrGuideUtil;
import com.didi.cardscan.util.CardOcrOmegaUtil;

/**
 * The bank card scan page: the camera preview with the card guide, read frame by frame by
 * {@link CardOcrScanner}. A read number is shown for the user to confirm; the page ends once, with
 * the number (0), when the user left (1), or when the camera could not be had (2).
 */
public class CardOcrScanActivity extends FragmentActivity {

    /** The camera's preview size: the portrait guide's preview, turned. */
    public static final int PREVIEW_WIDTH = CardOcrGuideUtil.PREVIEW_HEIGHT;
    public static final int PREVIEW_HEIGHT = CardOcrGuideUtil.PREVIEW_WIDTH;

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_SHOW_GUIDE = "show_guide";
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CardOcrScanner scanner;
    private SurfaceView preview;
    private long scanStartTime;
    private boolean ended;

    public static void start(Context context, String title, boolean showGuide) {
        Intent intent = new Intent(context, CardOcrScanActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SHOW_GUIDE, showGuide);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_ocr_scan_activity);
        preview = findViewById(R.id.card_ocr_preview);
        ((TextView) findViewById(R.id.card_ocr_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.card_ocr_close).setOnClickListener(v -> end(DidiCardScanner.RESULT_LEFT, null));
        findViewById(R.id.card_ocr_manual).setOnClickListener(v -> {
            CardOcrOmegaUtil.getInstance().trackSwitchClick();
            end(DidiCardScanner.RESULT_LEFT, null);
        });
        View guide = findViewById(R.id.card_ocr_guide);
        if (getIntent().getBooleanExtra(EXTRA_SHOW_GUIDE, false)) {
            preview.post(() -> placeGuide(guide));
        } else {
            guide.setVisibility(View.GONE);
        }
        scanner = new CardOcrScanner(this);
        CardOcrOmegaUtil.getInstance().trackPageEnter();
        if (!PermissionCheckHelper.hasPermissions(this, CAMERA)) {
            CardScanPermissionHelper.of(this).requestPermissions(CAMERA, 1, (requestCode, permissions, results) -> {
                if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                    startScan();
                } else {
                    CardOcrDialogUtil.showPermissionErrorDialog(this,
                            v -> end(DidiCardScanner.RESULT_NOT_SUPPORTED, null), v -> openAppSettings());
                }
            });
        }
    }

    private void placeGuide(View guide) {
        Rect rect = CardOcrGuideUtil.getGuideRect(preview.getWidth(), preview.getHeight());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) guide.getLayoutParams();
        params.width = rect.width();
        params.height = rect.height();
        params.leftMargin = rect.left;
        params.topMargin = rect.top;
        guide.setLayoutParams(params);
    }

    private void openAppSettings() {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PermissionCheckHelper.hasPermissions(this, CAMERA)) {
            startScan();
        }
    }

    private void startScan() {
        if (!ended && !scanner.startPreview(preview.getHolder())) {
            end(DidiCardScanner.RESULT_NOT_SUPPORTED, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanner.release();
    }

    @Override
    public void onBackPressed() {
        end(DidiCardScanner.RESULT_LEFT, null);
    }

    /** The first frame of a preview: the scan's time counts from here. */
    public void onFirstPreviewFrame() {
        scanStartTime = System.currentTimeMillis();
    }

    public void runDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * The scanner's answer, on any thread: a read number goes to the user to confirm (closing
     * that scans again); a scan that timed out is reported and starts again.
     */
    public void onBankcardRecognized(@NonNull BankcardInfo info) {
        handler.post(() -> {
            if (ended || isFinishing()) {
                return;
            }
            boolean read = info.getState() == BankcardScanner.STATE_SUCCESS;
            CardOcrOmegaUtil.getInstance().trackOcrResult(read, System.currentTimeMillis() - scanStartTime);
            if (!read) {
                scanner.scanner.start();
                return;
            }
            CardOcrResult result = new CardOcrResult();
            result.cardNumber = info.getCardNumber();
            CardOcrDialogUtil.showScanResultDialog(this, result, new CardOcrDialogUtil.ScanCallBack() {
                @Override
                public void onScanned(String cardNumber) {
                    end(DidiCardScanner.RESULT_OK, cardNumber);
                }

                @Override
                public void onClose() {
                    scanner.scanner.start();
                }
            });
        });
    }

    private void end(int resultCode, String cardNumber) {
        if (ended) {
            return;
        }
        ended = true;
        DidiCardScanner.getInstance().onScanEnded(new CardScanResult(resultCode, cardNumber));
        finish();
    }
}
