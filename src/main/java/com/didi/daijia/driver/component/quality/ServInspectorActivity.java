/*
 * Runs the audit page where a driver photographs the service, uploads the photos and submits them
 * as one audit. On start, initData takes a MessageGreen from the intent, prefers a newer copy from
 * the local DB, and parses its business info into BusinessData. It then builds a grid of photo
 * slots. Taking a photo goes through a camera permission request, onActivityResult and
 * ImageCompressTask, and the compressed file fills the last slot. Upload is a chain: uploadImages
 * sends mPhotoPaths[mUploadIndex], each AuditPhotoResponse records the returned id and calls it
 * again, and once every path is done the ids are submitted. The EventBus handlers registered in
 * onCreate receive the upload result, the completion, network changes and errors.
 */
package com.didi.daijia.driver.component.quality;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.module.network.NetworkConfigEvent;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.proxy.DJDriver;
import com.didi.alvilix.driver.base.proxy.DJDriverManager;
import com.didi.alvilix.driver.base.ui.BaseActivity;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;
import com.didi.alvilix.driver.base.ui.widget.ToolBar;
import com.didi.alvilix.driver.base.ui.widget.permission.PermissionDescUtils;
import com.didi.alvilix.driver.base.ui.widget.permission.PermissionType;
import com.didi.alvilix.driver.base.utils.FileUtil;
import com.didi.alvilix.driver.base.utils.PermissionUtils;
import com.didi.alvilix.driver.base.utils.TimeUtils;
import com.didi.daijia.driver.base.web.WebViewActivity;
import com.didi.daijia.driver.blame.AuditBlameTracker;
import com.didi.alvilix.driver.base.common.UrlConfig;
import com.didi.alvilix.driver.base.download.upload.ImageUtils;
import com.didi.alvilix.driver.base.utils.StringUtil;
import com.didi.daijia.driver.component.quality.net.AuditPhotoResponse;
import com.didi.daijia.driver.component.quality.net.AuditResult;
import com.didi.daijia.driver.db.MessageGreen;
import com.didi.daijia.driver.hummer.export.HMInfoManager;
import com.didi.alvilix.driver.sound.SoundPoolManager;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.daijia.driver.ui.activity.ImageViewerActivity;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.uicomponent.ConfirmDialogFragment;
import com.didichuxing.uicomponent.ProgressDialogFragment;
import com.didichuxing.uicomponent.UIUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 服务监察页面
 */
public class ServInspectorActivity extends BaseActivity {

    //----------------------------- Constants -----------------------------

    public static final String TAG = "ServInspectorActivity";

    /**
     * Bundle keys written in onSaveInstanceState and read back in onRestoreInstanceState, so a
     * taken photo survives the activity being recreated while the camera is open.
     */
    public static final String KEY_CURRENT_PHOTO_FILE_PATH = "CURRENT_PHOTO_FILE_PATH";
    public static final String KEY_PHOTO_FILE_PATH_LIST = "PHOTO_FILE_PATH_LIST";
    public static final String KEY_IS_IMM_AUDIT = "IS_IMM_AUDIT";
    /**
     * Passed to ImageUtils.startCamera and matched in onActivityResult to tell the camera result
     * apart from other results.
     */
    public static final int REQUEST_CODE_CAMERA = 1;
    /**
     * Starting slot size, replaced in initImageSize before any slot is built. 124/160 gives the
     * 0.775 height ratio used there.
     */
    public static final float DEFAULT_IMAGE_WIDTH = 160f;
    public static final float DEFAULT_IMAGE_HEIGHT = 124f;
    /**
     * Applies only to error code -1000. The check is a post-increment against this limit, so
     * counts 0, 1 and 2 pass. That gives three automatic retries per confirmed upload, and the
     * fourth such error falls through to the failure dialog.
     */
    public static final int MAX_UPLOAD_RETRY = 3;
    public static final int COLUMN_COUNT = 4;
    /**
     * A new empty slot is added only while the grid has fewer children than this, so the grid
     * holds at most two views. That means either a photo plus an empty slot, or two photos.
     */
    public static final int MIN_PHOTO_SLOTS = 2;

    /**
     * Shared formatter used to put a timestamp into the expiry and upload-failure dialog texts.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.CHINA);
    public static final String PAGE_NAME = "server_inspector_page";

    /**
     * Intent extras read in initData: the serialized MessageGreen and the flag that decides how
     * the completion dialog behaves.
     */
    public static final String EXTRA_INFO_ENTITY = "INFO_ENTITY";
    public static final String EXTRA_IMMEDIATE_AUDIT = "IMMEDIATE_AUDIT";
    /**
     * Prefixed to absolute file paths to form the source string for slot images and the image
     * viewer.
     */
    public static final String FILE_SCHEME = "file://";

    //----------------------------- Global data -----------------------------

    public int mImageWidth = (int) DEFAULT_IMAGE_WIDTH;
    /**
     * Current slot height in pixels, set by initImageSize and applied by createPhotoView to every
     * slot.
     */
    public int mImageHeight = (int) DEFAULT_IMAGE_HEIGHT;
    /**
     * Message entity driving the page, from the intent or its DB copy. Null only when initData
     * finished the page early.
     */
    public MessageGreen mMessageGreen;
    /**
     * Parsed business info. saveBusinessInfo writes it back with isComplete set.
     */
    public BusinessData mBusinessData = new BusinessData();
    /**
     * Retries used for error code -1000. Reset to 0 each time the driver confirms an upload.
     */
    public int mUploadRetryCount = 0;
    public GridLayout mPhotoContainer;
    public Button mUploadButton;
    /**
     * Temp file the camera writes to. Set before the camera starts and read in onActivityResult,
     * so it is also kept in the saved state.
     */
    public String mCurrentPhotoPath = "";
    /**
     * Local photo files in the order they were added. This order is both the upload order and the
     * order of the submitted id list.
     */
    public List<String> mPhotoPaths = new ArrayList<>();
    /**
     * Maps a local path to the image id the server returned for it. An entry exists only for paths
     * already uploaded.
     */
    public Map<String, String> mPhotoUrls = new HashMap<>();
    /**
     * Set when compression starts and dismissed when it finishes.
     */
    public ProgressDialogFragment mProgressFragment;
    /**
     * When true, the completion dialog offers confirm and cancel, and confirm sets RESULT_OK.
     * Otherwise completion is saved locally.
     */
    public boolean mImmediateAudit = false;
    public UploadingDialogFragment mUploadingDialog = UploadingDialogFragment.create();

    // Business data
    public long mActivityId = 0L;
    /**
     * Audit id from the business info, sent with tracking events.
     */
    public long mAuditId = 0L;
    /**
     * Index into mPhotoPaths of the next photo to upload, which also equals the number of paths
     * already uploaded. Example: with two paths and index 1, path 0 has an id and path 1 goes
     * next.
     */
    public int mUploadIndex = 0;
    /**
     * True when the business info says the audit is done or an AuditResult arrives. While false,
     * closing may show the pause warning.
     */
    public boolean mAuditComplete = false;

    /**
     * Static so it outlives this instance. Set true once the camera starts and cleared in
     * onDestroy.
     */
    public static boolean sCameraFlowActive;

    /**
     * Callbacks from ImageCompressTask. The start callback shows a progress dialog, and the finish
     * callback puts the compressed file into the grid.
     */
    public ImageCompressTask.CompressCallback mCompressCallback = new ImageCompressTask.CompressCallback() {

        @Override
        public void onCompressStart() {
            mProgressFragment = UIUtils.showProgressWithIcon(
                    getFragmentManager(),
                    -1,
                    getString(R.string.toast_compressing));
        }

        @Override
        public void onCompressFinish(File file) {
            // Relies on onCompressStart having run first and set mProgressFragment.
            mProgressFragment.dismissAllowingStateLoss();

            // Counted before any view is added, so count - 1 is the last slot at the time
            // compression ended.
            final int count = mPhotoContainer.getChildCount();
            final String path = file.getAbsolutePath();

            DJLog.logData(TAG, "Audit onPostCompressing count = " + count);

            // A missing file or a path already in the list is ignored. Adding a duplicate would
            // upload and submit the same photo twice.
            if (!file.exists()) {
                DJLog.logWarning(TAG, "Photo not exist.");
                return;

            } else if (mPhotoPaths.contains(path)) {
                DJLog.logWarning(TAG, "File " + path + " added.");
                return;
            }

            // Fills the last child rather than a tapped view. Example: one empty slot (count 1)
            // means child 0 gets the photo and a new empty slot is added. With photo plus empty
            // slot (count 2), child 1 gets the photo and no slot is added.
            if (count > 0) {
                UploadImageView imageView = (UploadImageView) mPhotoContainer.getChildAt(count - 1);
                imageView.setImageSrc(FILE_SCHEME + path);
                imageView.setUploadState(UploadImageView.UploadState.DELETABLE);
                // The tag carries the absolute path. The viewer, delete and upload bookkeeping all
                // find the photo through it.
                imageView.setTag(path);
                mPhotoPaths.add(path);

                // Add a new empty ImageView for next photo
                if (count < MIN_PHOTO_SLOTS) {
                    mPhotoContainer.addView(createPhotoView());
                }

                DJLog.logData(TAG, "enabled upload button.");
                mUploadButton.setEnabled(true);
            }
        }
    };

    /**
     * One listener shared by every slot. It opens the viewer, deletes a photo or starts the
     * camera, depending on which part of the slot was tapped.
     */
    public UploadImageView.OnActionClickListener mActionClickListener = new UploadImageView.OnActionClickListener() {
        // Time of the last accepted take-photo tap, used to drop repeated taps.
        public long lastTakePhotoTime;

        @Override
        public void onContentClick(UploadImageView imageView) {
            DJLog.logClick(TAG, "Audit onContentClick");
            OmegaHelper.trackEvent("desd_d_x_ctp_photo_ck");
            if (null != imageView) {
                // Rebuilds the file source from the path kept in the tag and opens the full-size
                // viewer.
                String src = FILE_SCHEME + imageView.getTag();
                ImageViewerActivity.launch(ServInspectorActivity.this, src);
            }
        }

        @Override
        public void onDeleteClick(UploadImageView imageView) {
            DJLog.logClick(TAG, "DelPhoto clicked.");
            OmegaHelper.trackEvent("desd_d_x_ctp_delete_ck");
            if (null != imageView) {
                // After removal the grid is rebalanced so there is always an empty slot while
                // fewer than two photos remain.
                mPhotoContainer.removeView(imageView);

                // Add a new empty image view if there is no empty slot.
                int childCount = mPhotoContainer.getChildCount();
                // Example: with two photos, deleting one leaves one photo. Its view is not EMPTY,
                // so an empty slot is appended. With photo plus empty slot, deleting the photo
                // leaves only the empty slot, so nothing is added.
                if (childCount == MIN_PHOTO_SLOTS - 1) {
                    UploadImageView lastView = (UploadImageView) mPhotoContainer.getChildAt(childCount - 1);
                    if (lastView.getState() != UploadImageView.UploadState.EMPTY) {
                        mPhotoContainer.addView(createPhotoView());
                    }
                }

                // Disable upload button if there's no photo
                if (mPhotoContainer.getChildCount() == 1) {
                    DJLog.logClick(TAG, "disable upload button.");
                    mUploadButton.setEnabled(false);
                }

                // Remove photo
                String path = (String) imageView.getTag();
                mPhotoPaths.remove(path);

                DJLog.logData(TAG, "remove photo, path=" + path);

                // If this photo had already been uploaded, its id is dropped and mUploadIndex
                // steps back one, so the index still counts the uploaded entries of the shorter
                // list.
                if (!TextUtils.isEmpty(mPhotoUrls.get(path))) {
                    DJLog.logData(TAG, "remove photo, url=" + mPhotoUrls.get(path));

                    mPhotoUrls.remove(path);
                    mUploadIndex--;
                }
            }
        }

        @Override
        public void onTakePhotoClick(UploadImageView imageView) {
            // Avoid concurrent clicking
            if (System.currentTimeMillis() - lastTakePhotoTime > 1000) {
                lastTakePhotoTime = System.currentTimeMillis();
                DJLog.logClick(TAG, "TakePhoto clicked.");
                AuditBlameTracker.getInstance().trackTakePhotoClick();
                takePhoto();
            }
        }
    };

    /**
     * Grabs the window's decor view through its drawing cache. The result is the cache bitmap
     * itself, or null when the activity is null, the cache is empty or anything throws. The
     * half-size copy made afterwards only feeds a size log line.
     */
    public static Bitmap captureScreenshot(Activity act) {
        Bitmap shotBitmap = null;
        try {
            if (act != null) {
                View decorView = act.getWindow().getDecorView();

                decorView.setDrawingCacheEnabled(true);
                // Dropping the old cache before building makes the capture reflect the current
                // screen rather than an earlier one.
                decorView.destroyDrawingCache();
                decorView.buildDrawingCache();

                shotBitmap = decorView.getDrawingCache();

                if (shotBitmap == null) {
                    DJLog.logWarning(TAG, "getDrawingCache failed.");
                    return null;
                }

                // 缩放后的尺寸只用于日志，返回的仍是原始截图
                final float scale = 0.5f;
                Matrix m = new Matrix();
                m.postScale(scale, scale);
                Bitmap scaledBitmap = Bitmap.createBitmap(shotBitmap, 0, 0, shotBitmap.getWidth(), shotBitmap.getHeight(), m, true);

                StringBuilder sb = new StringBuilder();
                sb.append("Screenshot size=");
                sb.append(scaledBitmap.getByteCount());
                DJLog.logData(TAG, sb.toString());
            }
        } catch (Throwable tr) {
            // Any failure, including one while building the scaled copy, returns null rather than
            // a partial result.
            shotBitmap = null;
            DJLog.logWarningWithThrowable(TAG, "getScreenshotByBitmap fail.", tr);
        }

        return shotBitmap;
    }

    /**
     * Wires the toolbar, fills title and memo from the message, and sets up the grid and the
     * upload button. Back on the toolbar goes through handleClose and the right button opens the
     * help page. Needs mMessageGreen set and initImageSize already run.
     */
    private void initView() {
        ToolBar toolBar = (ToolBar) findViewById(R.id.tool_bar);
        toolBar.setLeftBackIcon();
        toolBar.setOnToolBarClickListener(new ToolBar.OnToolBarClickAdapter() {
            @Override
            public void onLeftClick() {
                Map<String, Object> params = new HashMap<>();
                params.put("sid", mMessageGreen.getMsgId());
                OmegaHelper.trackEventWithParams("desd_d_c_audit_later", params);
                AuditBlameTracker.getInstance().trackCloseClick("TitleBack");
                handleClose();
            }

            @Override
            public void onRightClick() {
                WebViewActivity.openUrl(ServInspectorActivity.this, UrlConfig.H5.AUDIT_HELP);
            }
        });

        // Title and content are converted with StringUtil.toSpanned before display. Empty values
        // keep the layout's defaults.
        if (!TextUtils.isEmpty(mMessageGreen.getTitle())) {
            toolBar.setTitle(StringUtil.toSpanned(mMessageGreen.getTitle()));
        }
        if (!TextUtils.isEmpty(mMessageGreen.getContent())) {
            TextView textMemo = (TextView) findViewById(R.id.text_memo);
            textMemo.setText(StringUtil.toSpanned(mMessageGreen.getContent()));
        }

        mPhotoContainer = (GridLayout) findViewById(R.id.layout_photo_container);
        // The grid starts with one empty slot. createPhotoView reads mImageWidth and mImageHeight,
        // which is why onCreate calls initImageSize first.
        mPhotoContainer.addView(createPhotoView());

        mUploadButton = (Button) findViewById(R.id.btn_upload);
        // Disabled until the compress callback or a restore puts a photo into the grid.
        mUploadButton.setEnabled(false);
        mUploadButton.setOnClickListener(new OnValidClickListener() {
            @Override
            public void onValidClick(View v) {
                DJLog.logClick(TAG, "UploadBtn clicked, photo list=" + new Gson().toJson(mPhotoPaths));
                OmegaHelper.trackEvent("desd_d_x_ctp_upload_ck");
                showUploadConfirm();
            }
        });
    }

    /**
     * Four slots per row with five paddings across the screen, height scaled by 0.775. Example:
     * screen 1080 px and padding 20 px give (1080 - 100) / 4 = 245 wide and (int)(245 × 0.775) =
     * 189 high.
     */
    public final void initImageSize() {
        final int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
        // 一行四张图片，高度按宽度比例计算
        mImageWidth = (UIUtils.getScreenWidth(this) - padding * 5) / 4;
        mImageHeight = (int) (mImageWidth * 0.775f);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = mImageWidth;
        options.outHeight = mImageHeight;
    }

    /**
     * Decides whether leaving needs a warning. It finishes at once when the audit is complete, the
     * blame_warning toggle is off, or the AuditPageClose parameter is empty. Otherwise it logs the
     * warning and shows the pause dialog.
     */
    public final void handleClose() {
        final IToggle warningToggle = Apollo.getToggle("blame_warning");
        boolean needWarning = !mAuditComplete && warningToggle.allow();
        if (!needWarning) {
            finish();
        } else {
            final String msg = warningToggle.getExperiment().getParam("AuditPageClose", "");
            if (!TextUtils.isEmpty(msg)) {
                final CharSequence message = StringUtil.toSpanned(msg);
                AuditBlameTracker.getInstance().trackWarningClosePage(mMessageGreen, message.toString());
                showPauseDialog(message);
            } else {
                finish();
            }
        }
    }

    /**
     * The business info is a JSON object whose "data" field is a string holding a BusinessData
     * JSON. Example: {"data":"{\"activityId\":5,\"auditId\":9,\"isComplete\":1}"} gives activity
     * 5, audit 9 and complete. Parse failures, such as a missing "data" field, are logged and the
     * fields keep their earlier values. Returns mActivityId.
     */
    public final long parseBusinessInfo() {
        String businessInfo = mMessageGreen.getBusinessInfo();

        try {
            if (!TextUtils.isEmpty(businessInfo)) {
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                JsonObject root = parser.parse(businessInfo).getAsJsonObject();

                if (root != null) {
                    mBusinessData = gson.fromJson(root.get("data").getAsString(), BusinessData.class);

                    // 活动ID
                    mActivityId = mBusinessData.activityId;

                    // 监察ID
                    mAuditId = mBusinessData.auditId;

                    // 判断是否完成
                    mAuditComplete = mBusinessData.isComplete == 1;

                    StringBuilder builder = new StringBuilder();
                    builder.append("ActivityId=");
                    builder.append(mActivityId);

                    DJLog.logData(TAG, builder.toString());
                } else {
                    DJLog.logError(TAG, "data in business info is null");
                }
            }
        } catch (Exception e) {
            DJLog.logErrorWithThrowable(TAG, "Fail to get activityId", e);
        }

        return mActivityId;
    }

    /**
     * Produces "<ext>-<yyyyMMdd>-<id>-<epoch millis>.jpg", with ext as the leading part. Example:
     * ext "audit" and id 42 give "audit-<day>-42-<millis>.jpg". The millisecond part keeps names
     * apart within one day.
     */
    public String buildFileName(String ext, long id) {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String dateStr = dateFormat.format(date);
        long ts = date.getTime();

        return String.format("%s-%s-%d-%d.jpg", ext, dateStr, id, ts);
    }

    /**
     * Refuses to open the camera once the message deadline has passed and shows an expiry notice
     * instead. Otherwise it creates the temp file, records its path and requests camera
     * permission. The camera starts only in the granted callback.
     */
    public final void takePhoto() {
        // The deadline is compared with TimeUtils.getCurrentTimeMillis(). The server time is only
        // logged beside it.
        if (mMessageGreen.getDeadline() < TimeUtils.getCurrentTimeMillis()) {
            StringBuilder debugMsg = new StringBuilder();
            debugMsg.append("Audit is expired, Close info. ");
            debugMsg.append("ActivityId=").append(mActivityId);
            debugMsg.append(", Deadline=").append(mMessageGreen.getDeadline());
            debugMsg.append(", ServerTime=").append(TimeUtils.getServerTimeMillis());

            DJLog.logWarning(TAG, debugMsg.toString());

            // 上报过期信息弹出埋点
            OmegaHelper.trackEvent("desd_d_x_ctp_audit_expired");

            CharSequence expireMsg = StringUtil.toSpanned(
                    getString(R.string.audit_expire_dialog_msg, DATE_FORMAT.format(TimeUtils.getCurrentTimeMillis())));

            AlertUtils.showConfirmWithTitle(
                    getFragmentManager(),
                    getString(R.string.alert_title),
                    expireMsg,
                    R.string.audit_got_it);

            return;
        }

        OmegaHelper.trackEvent("desd_d_x_ctp_camera_ck");
        final File avatarFile = ImageUtils.getImageFile();
        // Stored before the permission request because the camera result arrives later in
        // onActivityResult, which has nothing but this field to find the file.
        mCurrentPhotoPath = avatarFile.getAbsolutePath();

        DJLog.logData(TAG, "Create temp file, path=" + mCurrentPhotoPath);

        // The permission description is shown here and dismissed in each of the three callbacks
        // below.
        PermissionDescUtils.showOnMainThread(this, PermissionType.CAMERA);

        String[] pers = new String[]{Manifest.permission.CAMERA};
        PermissionUtils.requestPermissionsWithNewCode(this, pers,
                getString(R.string.camera_permission_des_reject), new EasyPermissions.PermissionCallbacks() {
                    @Override
                    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                        PermissionDescUtils.dismissOnMainThread();
                        // startCamera reports failure through its return value, so a granted
                        // permission can still end in the failure tip.
                        boolean openCameraOK = ImageUtils.startCamera(ServInspectorActivity.this, avatarFile, REQUEST_CODE_CAMERA);
                        if (openCameraOK) {
                            sCameraFlowActive = true;
                            OmegaHelper.trackEvent("desd_d_x_ctp_camera_success");
                        } else {
                            DJLog.logError(TAG, "Start camera failed.");
                            OmegaHelper.trackError("COMMON_ERROR_GOTO_CAMERA_FAILED", mActivityId + "", "Permissions granted, but start failed.");
                            ImageUtils.showCameraFailedTip(getContext());
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                        DJLog.logError(TAG, "Permissions denied");
                        PermissionDescUtils.dismissOnMainThread();
                        OmegaHelper.trackError("COMMON_ERROR_GOTO_CAMERA_FAILED", mActivityId + "", "Permissions denied");
                        ImageUtils.showCameraFailedTip(getContext());
                    }

                    @Override
                    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                        PermissionDescUtils.dismissOnMainThread();
                    }
                });
    }

    /**
     * Builds one EMPTY slot sized from initImageSize, with right and bottom padding as margins and
     * the shared action listener. Callers set its tag, image and state when it holds a photo.
     */
    public final UploadImageView createPhotoView() {
        DJLog.logData(TAG, "Audit initImageView");

        final int padding10 = getResources().getDimensionPixelSize(R.dimen.common_padding);
        UploadImageView imageView = new UploadImageView(this);
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        layoutParams.height = mImageHeight;
        layoutParams.width = mImageWidth;
        layoutParams.rightMargin = padding10;
        layoutParams.bottomMargin = padding10;
        imageView.setLayoutParams(layoutParams);

        imageView.setUploadState(UploadImageView.UploadState.EMPTY);
        imageView.setOnActionClickListener(mActionClickListener);

        return imageView;
    }

    /**
     * Loads the page's message, and finishes the page if there is none. onCreate checks
     * isFinishing right after this to stop setup.
     */
    public final void initData() {
        if (null != getIntent()) {
            mMessageGreen = (MessageGreen) getIntent().getSerializableExtra(EXTRA_INFO_ENTITY);
        }

        // 为null时直接关闭页面
        if (mMessageGreen == null || mMessageGreen.getContent() == null) {
            DJLog.logError(TAG, "Info entity is null");
            finish();
            return;
        }

        // 初始化业务信息，获取下是否有activityId
        parseBusinessInfo();

        // The DB copy is looked up by message id and, when found, replaces the intent copy. That
        // way a completion saved by saveBusinessInfo is seen on the next open.
        if (!TextUtils.isEmpty(mMessageGreen.getMsgId())) {
            DJLog.logData(TAG, "Try to find info from DB, id:" + mMessageGreen.getMsgId());
            // 从db获取一下最新的状态
            MessageGreen messageGreen = HMInfoManager.selectMsg(mMessageGreen.getMsgId());
            // db中有记录时使用db中的数据
            if (messageGreen != null) {
                DJLog.logData(TAG, "Use info from DB");
                mMessageGreen = messageGreen;
                // The DB copy's business info, when it has one, replaces what the intent copy gave.
                parseBusinessInfo();
            }
        }

        // 记录入口是否为立即监察
        final Intent intent = getIntent();
        if (null != intent) {
            mImmediateAudit = intent.getBooleanExtra(EXTRA_IMMEDIATE_AUDIT, false);
        }
    }

    /**
     * Runs only when the apollo_order_ss_toggle toggle allows. The capture is posted twice on the
     * decor view, so it runs behind main-thread work already queued, and it is skipped if the page
     * is finishing by then.
     */
    public final void takeScreenshot() {
        if (Apollo.getToggle("apollo_order_ss_toggle").allow()) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                Bitmap bitmap = captureScreenshot(ServInspectorActivity.this);
                                ImageUtils.saveBitmapAsync(bitmap, FileUtil.getCacheDirPath(),
                                        buildFileName("audit", mActivityId), 20);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Non-cancelable warning shown by handleClose. BUTTON_NEGATIVE records the choice and finishes
     * the page. BUTTON_POSITIVE only records it, leaving the driver on the page.
     */
    public final void showPauseDialog(final CharSequence message) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setTag("Warning");
        dialog.setCancelable(false);
        dialog.setTitle(getString(R.string.tips));
        dialog.setConfirmText(getString(R.string.audit_pause_task));
        dialog.setCancelText(getString(R.string.audit_continue_task));
        dialog.setMessage(message);
        dialog.setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        AuditBlameTracker.getInstance().trackWarningClick(mMessageGreen, message.toString(), DialogInterface.BUTTON_NEGATIVE);
                        finish();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        AuditBlameTracker.getInstance().trackWarningClick(mMessageGreen, message.toString(), DialogInterface.BUTTON_POSITIVE);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.display(getFragmentManager());
    }

    /**
     * Single-button, non-cancelable notice for network warnings. It only records the confirm click
     * and never closes the page.
     */
    public final void showWarningDialog(final CharSequence message) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setTag("Warning");
        dialog.setCancelable(false);
        dialog.setTitle(getString(R.string.tips));
        dialog.setConfirmText(getString(R.string.confirm));
        dialog.setMessage(message);
        dialog.setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    AuditBlameTracker.getInstance().trackWarningClick(mMessageGreen, message.toString(), DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        dialog.display(getFragmentManager());
    }

    /**
     * Marks the audit complete and writes the business info back in the same shape
     * parseBusinessInfo reads: BusinessData JSON stored as a string under "data". It then calls
     * HMInfoManager.insertMsg with the message's fields.
     */
    public final void saveBusinessInfo() {
        mBusinessData.isComplete = 1;   // 标记服务监察已完成，下面数据存库
        Gson gson = new Gson();
        String json = gson.toJson(mBusinessData);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("data", json);
            mMessageGreen.setBusinessInfo(jsonObject.toString());
            HMInfoManager.insertMsg(mMessageGreen.getMsgId(), mMessageGreen.getMsg(), mMessageGreen.getToList(),
                    mMessageGreen.getViewType(), mMessageGreen.getDeadline(), mMessageGreen.getIsShow());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks before uploading. Confirm resets the retry count, takes a screenshot, records tracking
     * and starts the manual upload chain. Cancel only closes the dialog.
     */
    public final void showUploadConfirm() {
        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
        confirmDialogFragment.setTitle(getString(R.string.audit_alert_title));
        confirmDialogFragment.setConfirmText(getString(R.string.confirm));
        confirmDialogFragment.setCancelText(getString(R.string.cancel));
        confirmDialogFragment.setMessage(getString(R.string.audit_alert_msg));
        confirmDialogFragment.setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        mUploadRetryCount = 0;
                        takeScreenshot();
                        AuditBlameTracker.getInstance().trackConfirmSubmitClick();

                        // 上报埋点后开始上传图片
                        Map<String, Object> params = new HashMap<>();
                        params.put("dj_city_name", "");
                        params.put("dj_city_location", "");
                        params.put("activity_id", mActivityId);
                        params.put("audit_id", mAuditId);
                        params.put("activity_type", "");
                        OmegaHelper.trackEventWithParams("desd_d_c_audit_upload_ck", params);

                        uploadImages(true);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        DJLog.logHide(TAG, "upload dismiss");
                        break;
                    default:
                        break;
                }
            }
        });
        confirmDialogFragment.displayDialog(getFragmentManager(), true);
    }

    /**
     * Advances the upload chain by one step. While paths remain past mUploadIndex it uploads the
     * next one and updates progress. Once all are done it submits the ids in mPhotoPaths order.
     * Example with two photos: index 0 uploads path 0, the response moves to 1 and uploads path 1,
     * the next response moves to 2 and submits [id0, id1].
     */
    public final void uploadImages(boolean isManual) {
        DJLog.logData(TAG, "uploadImages, isManual=" + isManual);

        // 如果还有待上传的就上传，否则提交完成列表
        if (mPhotoPaths.size() > mUploadIndex) {
            String path = mPhotoPaths.get(mUploadIndex);
            DJLog.logData(TAG, "Upload photo, path=" + path);

            File file = new File(path);
            UploadManager.getInstance().uploadAuditPhoto(mActivityId, file);

            // Only a driver-started call opens the uploading dialog. Calls from responses and
            // retries just update its progress.
            if (isManual) {
                mUploadingDialog.show(this);
            }

            mUploadingDialog.updateProgress(mUploadIndex, mPhotoPaths.size());

        } else {
            // 所有图片上传完成
            if (isManual && mUploadIndex == 0) {
                // 未选择任何图片
                AlertUtils.showConfirmMessage(getFragmentManager(),
                        getString(R.string.audit_take_photo));
                return;
            }

            mUploadingDialog.updateProgress(mUploadIndex, mPhotoPaths.size());

            List<String> photoList = new ArrayList<>();
            for (String path : mPhotoPaths) {
                photoList.add(mPhotoUrls.get(path));
            }

            DJLog.logData(TAG, "Submit photo urls=" + new Gson().toJson(photoList));
            DJDriver driver = DJDriverManager.getInstance().getDriver();
            // Submission needs the current driver's did. Without a driver nothing is sent and no
            // result event follows.
            if (null != driver) {
                UploadManager.getInstance().submitAuditPhotoIds(mActivityId, driver.did, photoList);
            }
        }
    }

    /**
     * The exit animation pairs with the slide_down entry set in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_up);
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * A camera result of RESULT_OK compresses the file at mCurrentPhotoPath, and the compress
     * callback then adds it to the grid. Any other result only records the cancel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DJLog.logData(TAG, "onActivityResult, requestCode=" + requestCode + ", resultCode=" + resultCode);

        if (requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                DJLog.logData(TAG, "Photograph completed, start compress..." + "path=" + mCurrentPhotoPath);
                AuditBlameTracker.getInstance().trackTakePhotoComplete();
                ImageCompressTask.compress(mCurrentPhotoPath, -1, -1, mCompressCallback);
            } else {
                DJLog.logWarning(TAG, "Photograph canceled.");
                AuditBlameTracker.getInstance().trackTakePhotoCancel();
            }
        }
    }

    /**
     * Order matters here. initData may finish the page, so setup stops before touching views. Slot
     * size must be known before initView builds the first slot. EventBus registration comes last,
     * so the onEvent handlers only run for a fully built page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serv_inspector);
        overridePendingTransition(R.anim.slide_down, 0);

        initData();
        if (isFinishing()) {
            return;
        }
        initImageSize();
        initView();

        // 界面加载完成后刷新数据库已读标记
        HMInfoManager.markRead(mMessageGreen.getMsgId());

        takeScreenshot();

        // 注册EventBus
        EventManager.register(this);

        Map<String, Object> params = new HashMap<>();
        params.put("sid", mMessageGreen.getMsgId());
        OmegaHelper.trackEventWithParams("desd_d_c_audit_show", params);
    }

    /**
     * Clears the camera flag and records the page's end. mMessageGreen can be null when initData
     * finished early. Unregistering goes through unregisterIfRegistered because onCreate returns
     * before registering in that case.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DJLog.logData(TAG, "onDestroy");

        sCameraFlowActive = false;

        DJLog.logData(TAG, "camera flag has been reset");

        if (mMessageGreen != null) {
            SoundPoolManager.getInstance().stopCurrent();

            Map<String, Object> params = new HashMap<>();
            params.put("sid", mMessageGreen.getMsgId());
            OmegaHelper.trackEventWithParams("desd_d_c_audit_disappear", params);
        }

        // 注销EventBus
        EventManager.unregisterIfRegistered(this);

        AuditBlameTracker.getInstance().trackPageDestroy(mActivityId, mAuditComplete);
    }

    /**
     * Handles one uploaded photo. An empty imgId shows the failure state and stops the chain.
     * Otherwise the id is stored for the path at mUploadIndex, the index advances and
     * uploadImages(false) continues.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AuditPhotoResponse response) {
        // 空url时提示上传失败
        if (TextUtils.isEmpty(response.imgId)) {
            DJLog.logError(TAG, "Upload photo failed, url is null.");
            mUploadingDialog.showUploadFailure();
            return;
        }

        // 列表不为空且有其他待上传的
        if (mPhotoPaths != null && mPhotoPaths.size() > mUploadIndex) {
            String path = mPhotoPaths.get(mUploadIndex);
            mPhotoUrls.put(path, response.imgId);

            StringBuilder debugMsg = new StringBuilder();
            debugMsg.append("Upload photo success. [");
            debugMsg.append(path);
            debugMsg.append("] -> [");
            debugMsg.append(response.imgId);
            debugMsg.append("].");

            DJLog.logData(TAG, debugMsg.toString());
            // 指向下一个上传的图片
            mUploadIndex++;
        }

        // 提交下一个图片
        uploadImages(false);
    }

    /**
     * The hardware back key is consumed on ACTION_DOWN and routed through handleClose, so it can
     * show the pause warning instead of leaving directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    AuditBlameTracker.getInstance().trackCloseClick("PhoneBack");
                    handleClose();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        AuditBlameTracker.getInstance().trackPageHide(mActivityId);
    }

    /**
     * Runs after onCreate, so the grid and button already exist. Paths come back as a JSON list
     * decoded by Gson. mPhotoUrls and mUploadIndex are not in the saved state, so uploading starts
     * again from the first restored path.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        String filePathListStr = savedInstanceState.getString(KEY_PHOTO_FILE_PATH_LIST);

        // 恢复保存的现场
        Gson gson = new Gson();
        mPhotoPaths.addAll(gson.fromJson(filePathListStr, ArrayList.class));

        mImmediateAudit = savedInstanceState.getBoolean(KEY_IS_IMM_AUDIT, false);

        DJLog.logData(TAG, "onRestoreInstanceState, restoring file path list: " + filePathListStr);

        mCurrentPhotoPath = savedInstanceState.getString(KEY_CURRENT_PHOTO_FILE_PATH);

        DJLog.logData(TAG, "onRestoreInstanceState, restoring current file path: " + mCurrentPhotoPath);

        // 重建图片列表
        if (mPhotoPaths.size() > 0) {
            mPhotoContainer.removeAllViews();
            for (String path : mPhotoPaths) {
                final UploadImageView imageView = createPhotoView();
                imageView.setTag(path);
                imageView.setUploadState(UploadImageView.UploadState.DELETABLE);
                imageView.setImageSrc(FILE_SCHEME + path);
                mPhotoContainer.addView(imageView);
                mUploadButton.setEnabled(true);
            }

            // Add an empty slot for more photos
            final int childCount = mPhotoContainer.getChildCount();
            if (childCount < MIN_PHOTO_SLOTS) {
                mPhotoContainer.addView(createPhotoView());
            }
        }
    }

    /**
     * Records page-show tracking with the activity and audit ids parsed in initData.
     */
    @Override
    public void onResume() {
        super.onResume();
        AuditBlameTracker.getInstance().trackPageShow(mActivityId);

        Map<String, Object> params = new HashMap<>();
        params.put("dj_city_name", "");
        params.put("dj_city_location", "");
        params.put("activity_id", mActivityId);
        params.put("audit_id", mAuditId);
        params.put("activity_type", "");
        OmegaHelper.trackEventWithParams("alvilix_zjym_ck", params);
    }

    /**
     * Saves the photo list as JSON, the pending camera file path and the entry flag.
     * onRestoreInstanceState reads back all three.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        DJLog.logData(TAG, "onSaveInstanceState");

        Gson gson = new Gson();
        String filePathListStr = gson.toJson(mPhotoPaths);

        // 缓存当前的图片列表
        outState.putString(KEY_PHOTO_FILE_PATH_LIST, filePathListStr);

        // 当前照片的路径
        outState.putString(KEY_CURRENT_PHOTO_FILE_PATH, mCurrentPhotoPath);

        // 入口差异
        outState.putBoolean(KEY_IS_IMM_AUDIT, mImmediateAudit);
    }

    /**
     * Submission succeeded. The audit is marked complete and a non-cancelable dialog is shown. For
     * an immediate audit, confirm sets RESULT_OK and either button finishes the page. Otherwise
     * the completion is saved to the DB first, and the single confirm finishes the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AuditResult auditResult) {
        DJLog.logData(TAG, "Submit urls success, audit complete.");
        // 监察完成
        mAuditComplete = true;
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();

        // 上传完成，隐藏上传dialog
        mUploadingDialog.showUploadSuccess();

        dialog.setTitle(getString(R.string.audit_dialog_title_complete));
        dialog.setCancelable(false);

        // 立即监察入口，确认后返回 RESULT_OK
        if (mImmediateAudit) {
            dialog.setCancelText(getString(R.string.cancel));
            dialog.setConfirmText(getString(R.string.confirm));
            dialog.setMessage(getString(R.string.audit_dialog_msg_switch_work));
            dialog.setClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            DJLog.logClick(TAG, "CompletedDialog confirm clicked. set RESULT_OK.");
                            setResult(RESULT_OK);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            DJLog.logClick(TAG, "CompletedDialog cancel clicked.");
                            break;
                    }
                    finish();
                }
            });
        } else {
            // 标记service信息为已完成
            saveBusinessInfo();
            dialog.setMessage(getString(R.string.audit_dialog_msg_complete));
            dialog.setConfirmText(getString(R.string.confirm));
            dialog.setClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    DJLog.logClick(TAG, "CompletedDialog confirm clicked.");
                    finish();
                }
            });
        }

        DJLog.logShow(TAG, "Show CompletedDialog.");
        dialog.setTag("AuditCompletedDialog");
        dialog.display(getFragmentManager());
    }

    /**
     * Reacts only when the connection is lost and blame_warning allows. The first matching cause
     * wins, checked in the order data off, airplane mode on, SIM not ready, and each cause has its
     * own experiment parameter. An empty parameter shows nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetworkConfigEvent event) {
        if (!event.isConnected) {
            final IToggle warningToggle = Apollo.getToggle("blame_warning");
            if (warningToggle.allow()) {
                String msgStr = null;
                if (!event.isDataOn) {
                    // 移动网络关闭
                    msgStr = warningToggle.getExperiment().getParam("AuditDataClose", "");
                } else if (event.isAirplaneModeOn) {
                    // 启用飞行模式开启
                    msgStr = warningToggle.getExperiment().getParam("AuditAirplaneModeOn", "");
                } else if (!event.isSimReady) {
                    // SIM 卡未准备好
                    msgStr = warningToggle.getExperiment().getParam("AuditSimNotReady", "");
                }

                if (!TextUtils.isEmpty(msgStr)) {
                    final CharSequence message = StringUtil.toSpanned(msgStr);

                    // The Handler is bound to the main looper because this handler runs on MAIN,
                    // so the dialog is shown in a later main-thread message rather than inside the
                    // event delivery.
                    Handler h = new Handler();
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            AuditBlameTracker.getInstance().trackWarningCloseNetwork(mMessageGreen, message.toString());
                            showWarningDialog(message);
                        }
                    });
                }
            }
        }
    }

    /**
     * Only errors from the photo upload and photo submit APIs are handled. Code -1000 re-runs the
     * current chain step until the retry limit, and 518001 or 518003 show the server's message as
     * is. Any other code shows a generic failure with server time and code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ErrorBean errorBean) {
        DJLog.logNotify(TAG, "Audit upload error:" + errorBean);

        if (TextUtils.equals(errorBean.apiName, "lj.ops.d.postAuditPhoto") ||
                TextUtils.equals(errorBean.apiName, "lj.ops.d.submitAuditPhoto")) {
            DJLog.logError(TAG, "Upload failed. Code=" + errorBean.code);

            // 自动重试
            if (errorBean.code == -1000 && mUploadRetryCount++ < MAX_UPLOAD_RETRY) {
                DJLog.logNotify(TAG, "Retry upload...");
                uploadImages(false);

                // 直接提示服务端返回的信息
            } else if (errorBean.code == 518001 || errorBean.code == 518003) {
                AlertUtils.showConfirmMessage(getFragmentManager(), errorBean.msg);

            } else {
                StringBuilder dialogMsg = new StringBuilder();
                dialogMsg.append(getString(R.string.audit_upload_failure_dialog_msg));
                dialogMsg.append(DATE_FORMAT.format(TimeUtils.getServerTimeMillis()));
                dialogMsg.append(" (");
                dialogMsg.append(errorBean.code);
                dialogMsg.append(")");

                CharSequence message = StringUtil.toSpanned(dialogMsg.toString());

                AlertUtils.showConfirmWithTitle(
                        getFragmentManager(),
                        getString(R.string.audit_upload_failure_dialog_title),
                        message,
                        R.string.audit_got_it);
            }
        }
    }

    /**
     * Gson target for the "data" string of the business info. isComplete equal to 1 means the
     * audit is done.
     */
    @KeepClassMember
    public static class BusinessData {

        public long activityId;

        public long auditId;

        public byte isComplete;
    }

}
