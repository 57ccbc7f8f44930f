/*
 * Runs one photo audit: it reads an Info notice from the intent, lets the driver take photos into
 * a grid, and uploads them one at a time before submitting the collected image ids. initData
 * parses the JSON in the business info into AuditData (activityId, isComplete), and prefers a copy
 * of the Info stored in the database when one exists. Photo paths build up in mPhotoFilePathList.
 * uploadPhotos sends the photo at uploadedIndex, and each PhotoUploadEvent records the returned id
 * in mPhotoUrlMap, advances the index and calls uploadPhotos again. Once every photo is sent, the
 * ids are submitted, and an AuditCompleteEvent or HttpErrorEvent ends the chain with a dialog.
 */
package com.mivalio.alvilix.driver.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivalio.keep.annotation.KeepAnnotation;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.EventBusHelper;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.event.audit.AuditCompleteEvent;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.event.network.NetworkStateEvent;
import com.mivalio.alvilix.driver.bridge.manager.event.model.workspace.WorkspaceRefreshEvent;
import com.mivalio.alvilix.driver.bridge.manager.http.base.model.HttpErrorEvent;
import com.mivalio.alvilix.driver.bridge.manager.http.upload.event.PhotoUploadEvent;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.BusinessInfo;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Content;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Info;
import com.mivalio.alvilix.driver.common.AppGlobals;
import com.mivalio.alvilix.driver.logic.AppState;
import com.mivalio.alvilix.driver.logic.audit.AuditUploader;
import com.mivalio.alvilix.driver.logic.auditlog.AuditLogger;
import com.didi.daijia.driver.component.quality.ImageCompressTask;
import com.mivalio.alvilix.driver.logic.info.InfoDbManager;
import com.mivalio.alvilix.driver.logic.driver.TtsManager;
import com.mivalio.alvilix.driver.logic.tracking.EventTracker;
import com.mivalio.alvilix.driver.ui.base.BaseActivity;
import com.didi.daijia.driver.component.quality.UploadHelper;
import com.didi.daijia.driver.component.quality.UploadingDialogFragment;
import com.mivalio.alvilix.driver.ui.support.ConfirmDialogFragment;
import com.didi.alvilix.driver.base.ui.widget.ToolBar;
import com.didi.daijia.driver.component.quality.UploadImageView;
import com.mivalio.alvilix.driver.util.FileUtil;
import com.mivalio.alvilix.driver.util.PermissionUtil;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.mivalio.alvilix.driver.util.HtmlUtil;
import com.mivalio.alvilix.driver.util.TimeUtils;
import com.mivalio.alvilix.driver.util.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 稽查Activity
 */
public class ServInspectorActivity extends BaseActivity {

    /**
     * Intent extra that initData reads; when true, the completion dialog offers to switch work
     * instead of marking the audit complete in the database right away.
     */
    public static final String EXTRA_IMMEDIATE_AUDIT = "IMMEDIATE_AUDIT";

    private static final String TAG = "ServInspectorActivity";
    /**
     * Put before a local path in onRestoreInstanceState so that the image loader gets a file URI
     * instead of a bare path.
     */
    private static final String PREFIX_LOCAL_FILE = "file://"; // 图片加载，短路协议
    /**
     * After photos are restored, an empty capture view is added only if the grid holds fewer
     * children than this; with one restored photo, 1 < 2 adds it, and with two photos none is
     * added.
     */
    private static final int DEFAULT_COLUMNS = 2; // 每一行默认的照片数量

    /**
     * One shared formatter, used for the timestamp in both the expiry message and the
     * upload-failure message.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.CHINA); // 对话框展示的时间格式

    /**
     * The list is stored as a Gson JSON string, not as a string array.
     */
    private static final String KEY_PHOTO_PATH_LIST = "PHOTO_FILE_PATH_LIST"; // 记录照片路径列表的Key,用于OnSaveInstanceState
    private static final String KEY_CURRENT_PHOTO_PATH = "CURRENT_PHOTO_FILE_PATH"; // 记录当前照片路径的Key,用于OnSaveInstanceState
    private static final String KEY_IS_IMM_AUDIT = "IS_IMM_AUDIT";// 记录当前稽查类型

    /**
     * onActivityResult only acts on results that carry this code.
     */
    private static final int REQUEST_CODE_CAMERA = 1; // 拍照的请求码

    /**
     * Base width of the aspect ratio: 124 / 160 = 0.775 of the computed width gives the photo
     * height.
     */
    private static final float DEFAULT_PHOTO_WIDTH = 160; // 默认占一列时，照片宽度
    private static final float DEFAULT_PHOTO_HEIGHT = 124; // 照片高度，根据宽度等比计算
    private static final int THUMB_COLUMNS = 3; // 预览图默认的列数

    /**
     * Four columns and five paddings split the screen width in initImageOptions.
     */
    private static final int MAX_COLUMNS = 4; // 每行最多允许放的列数

    /**
     * Taken from the intent, possibly replaced by the database copy in initData, and saved back to
     * the database in onCreate.
     */
    Info info; // 消息体
    DisplayImageOptions imageOptions;
    UploadHelper uploadHelper;
    Button uploadButton; // 上传按钮
    GridLayout mGridLayout; // 照片容器

    /**
     * Both sizes are overwritten by initImageOptions before initView creates the first photo view.
     */
    private int photoWidth = (int) DEFAULT_PHOTO_WIDTH; // 照片宽度
    private int photoHeight = (int) DEFAULT_PHOTO_HEIGHT; // 照片高度
    private boolean mImmediateAudit = false; //默认为非立即稽查
    /**
     * Starts as an empty instance, so markAuditCompleted still has an object to write to when
     * parsing fails; activityId then stays 0.
     */
    private AuditData auditData = new AuditData(); // 接口返回的data数据

    /**
     * Only incremented, in the HttpErrorEvent handler, so at most three retries happen across both
     * upload APIs for the life of the activity.
     */
    int retryCount = 0; // 失败重试次数

    /**
     * Set before the camera permission request and kept across instance state, so onActivityResult
     * can find the file to compress.
     */
    private String currentPhotoPath = ""; // 当前的照片路径
    /**
     * The order of this list is the upload order and the order of submitted ids; uploadedIndex
     * points into it.
     */
    List<String> mPhotoFilePathList = new ArrayList<>(); // 照片路径的列表

    /**
     * Filled only by the PhotoUploadEvent handler; keys are local paths and values are the
     * returned imgId.
     */
    Map<String, String> mPhotoUrlMap = new HashMap<>(); //上传成功的图片 路径-url

    /**
     * 0 until parseAuditData succeeds; passed to the uploader and to every AuditLogger page
     * callback.
     */
    long activityId = 0;
    /**
     * Index of the next photo to upload, which equals the number uploaded so far; it is not saved
     * in instance state, so after recreation uploading starts again from the first photo.
     */
    int uploadedIndex = 0;

    // 稽查是否完成
    private boolean isComplete = false;

    // 进度条
    private UploadingDialogFragment progressDialog = UploadingDialogFragment.create();

    /**
     * One listener instance is shared by every photo view that createPhotoView builds.
     */
    private UploadImageView.OnActionClickListener photoActionListener = new PhotoActionListener(this);

    /**
     * Finishes the activity when the "INFO_ENTITY" extra or its content is missing; onCreate
     * checks isFinishing right after this call.
     */
    private void initData() {
        if (getIntent() != null) {
            info = getIntent().getParcelableExtra("INFO_ENTITY");
        }
        if (info == null || info.getContent() == null) {
            PLog.e(TAG, "Info entity is null");
            finish();
            return;
        }
        // Parsing the intent copy first gives an activityId for the fallback database lookup
        // below.
        parseAuditData();
        //更新Info最新数据
        if (!TextUtils.isEmpty(info.id)) {
            PLog.i(TAG, "Try to find info from DB, id:" + info.id);
            // Lookup by id comes first; lookup by activityId is used only when no row matches the
            // id.
            Info infoFromDB = InfoDbManager.getInstance().findInfoById(info.id);
            if (infoFromDB == null) {
                PLog.i(TAG, "Try to find info from DB, activityId:" + activityId);
                infoFromDB = InfoDbManager.getInstance().findByActivityId(activityId);
            }
            if (infoFromDB != null) {
                PLog.i(TAG, "Use info from DB");
                // The DB copy replaces the intent copy, and auditData, activityId and isComplete
                // are read again from it.
                info = infoFromDB;
                parseAuditData();
            }
        }
        // The immediate-audit flag is read from the intent whichever Info copy was chosen.
        Intent intent = getIntent();
        if (intent != null) {
            mImmediateAudit = intent.getBooleanExtra(EXTRA_IMMEDIATE_AUDIT, false);
        }
    }

    /**
     * Deserializes businessInfo.data and copies activityId and isComplete into fields; for data
     * {"activityId":42,"isComplete":1}, activityId becomes 42 and isComplete true. On empty data
     * or a parse failure, the earlier values stay.
     */
    private long parseAuditData() {
        BusinessInfo businessInfo = info.getBusinessInfo();
        try {
            if (businessInfo != null && !TextUtils.isEmpty(businessInfo.data)) {
                auditData = new Gson().fromJson(businessInfo.data, new AuditDataTypeToken(this).getType());
                activityId = auditData.activityId;
                // Only the byte value 1 counts as complete; 0 or any other value leaves isComplete
                // false.
                isComplete = auditData.isComplete == 1; // 已稽查结束
                PLog.i(TAG, "ActivityId=" + activityId);
            } else {
                PLog.e(TAG, "data in business info is null");
            }
        } catch (Exception e) {
            PLog.e(TAG, "Fail to get activityId", e);
        }
        return activityId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serv_inspector);
        overridePendingTransition(R.anim.slide_down, 0);
        initData();
        // initData may already have called finish, and then info can be null, so setup stops here.
        if (isFinishing()) {
            return;
        }
        initImageOptions();
        initView();
        // Stores whichever Info copy initData settled on.
        InfoDbManager.getInstance().save(info);
        showGuideIfEnabled();
        EventTracker.trackInfo("desd_d_c_audit_show", info.id);
    }

    /**
     * Does nothing unless the "apollo_order_ss_toggle" toggle allows it; the runnable is posted to
     * the decor view, so it runs on the UI thread after onCreate returns.
     */
    final void showGuideIfEnabled() {
        if (!com.didichuxing.apollo.sdk.Apollo.getToggle("apollo_order_ss_toggle").allow()) {
            return;
        }

        getWindow().getDecorView().post(new ShowGuideRunnable(this));
    }

    /**
     * Title and memo text are rendered from HTML. The grid starts with one empty capture view, and
     * the upload button starts disabled.
     */
    private void initView() {
        ToolBar toolBar = (ToolBar) findViewById(R.id.tool_bar);
        toolBar.setLeftBackIcon();
        toolBar.setOnToolBarClickListener(new ToolBarClickListener(this));

        Content content = info.getContent();
        if (!TextUtils.isEmpty(content.title)) {
            toolBar.setTitle(HtmlUtil.fromHtml(content.title));
        }
        if (!TextUtils.isEmpty(content.content)) {
            TextView memo = (TextView) findViewById(R.id.text_memo);
            memo.setText(HtmlUtil.fromHtml(content.content));
        }
        mGridLayout = (GridLayout) findViewById(R.id.layout_photo_container);
        mGridLayout.addView(createPhotoView()); // 默认只添加一个拍照view
        uploadButton = (Button) findViewById(R.id.btn_upload);
        uploadButton.setEnabled(false);
        uploadButton.setOnClickListener(new UploadClickListener(this));
    }

    /**
     * Confirmation dialog with OK and cancel buttons; its outcome is handled by
     * ExitConfirmListener.
     */
    final void showExitConfirmDialog() {
        ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
        dialogFragment.setOkBtnText(R.string.confirm);
        dialogFragment.setCancelBtnText(R.string.cancel);
        dialogFragment.setMessage(getString(R.string.audit_alert_msg));
        dialogFragment.setListener(new ExitConfirmListener(this));
        dialogFragment.showDialog(getFragmentManager(), true);
    }

    /**
     * For a 1080 px screen and 16 px padding, width = (1080 - 16 * 5) / 4 = 250 and height = (int)
     * (250 * 0.775) = 193; the same sizes become the decode hints for the image loader.
     */
    private void initImageOptions() {
        int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
        //有5个空白
        photoWidth = (UiUtils.getScreenWidth(ServInspectorActivity.this) - padding * (MAX_COLUMNS + 1)) / MAX_COLUMNS;
        photoHeight = (int) (photoWidth * (DEFAULT_PHOTO_HEIGHT / DEFAULT_PHOTO_WIDTH));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = photoWidth;
        options.outHeight = photoHeight;
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.btn_photow_failed)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .decodingOptions(options)
                .build();
    }

    /**
     * Each new view has the computed size, right and bottom margins equal to the common padding,
     * the EMPTY state and the shared action listener.
     */
    final UploadImageView createPhotoView() {
        PLog.i(TAG, "Audit initImageView");
        UploadImageView v = new UploadImageView(ServInspectorActivity.this);
        int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);

        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        layoutParams.height = photoHeight;
        layoutParams.width = photoWidth;
        layoutParams.rightMargin = padding;
        layoutParams.bottomMargin = padding;

        v.setLayoutParams(layoutParams);
        v.setUploadState(UploadImageView.UploadState.EMPTY);
        v.setOnActionClickListener(photoActionListener);

        return v;
    }

    /**
     * Past the deadline, this shows an expiry dialog with the current time and stops before any
     * temp file is created. Otherwise the temp file path is stored before the camera permission
     * request, and the file goes to CameraPermissionCallback.
     */
    final void startCameraCapture() {
        if (info.deadline < TimeUtils.getCurrentTime()) {
            PLog.w(TAG, "Audit is expired, Close info. ActivityId=" + activityId
                    + ", Deadline=" + info.deadline
                    + ", ServerTime=" + com.didi.alvilix.driver.base.utils.TimeUtils.getServerTimeMillis());
            EventTracker.track("desd_d_x_ctp_audit_expired", AppState.getDid());
            Spanned message = HtmlUtil.fromHtml(
                    getString(R.string.audit_expire_dialog_msg, DATE_FORMAT.format(TimeUtils.getCurrentTime())));
            UiUtils.showAlertDialog(getFragmentManager(), getString(R.string.alert_title), message, R.string.audit_got_it);
            return;
        }

        EventTracker.track("desd_d_x_ctp_camera_ck", AppState.getDid());
        File photoFile = FileUtil.createTempFile();
        currentPhotoPath = photoFile.getAbsolutePath();
        PLog.i(TAG, "Create temp file, path=" + currentPhotoPath);
        PermissionUtil.requestWithRationale(ServInspectorActivity.this, new String[]{android.Manifest.permission.CAMERA},
                getString(R.string.permission_description_camera),
                new CameraPermissionCallback(this, photoFile));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PLog.i(TAG, "onActivityResult, requestCode=" + requestCode + ", resultCode=" + resultCode);
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    PLog.i(TAG, "Photograph completed, start compress...path=" + currentPhotoPath);
                    AuditLogger.getInstance().onPhotoTaken();
                    // Compression works on currentPhotoPath, and its result goes to
                    // compressCallback.
                    ImageCompressTask.compress(currentPhotoPath, -1, -1, compressCallback);
                } else {
                    PLog.w(TAG, "Photograph canceled.");
                    // A canceled capture is only logged; no view or list entry changes.
                    AuditLogger.getInstance().onPhotoCanceled();
                }
                break;
        }
    }

    /**
     * Runs after onCreate, so the grid already holds the default empty view, which is removed
     * before the saved photos are rebuilt as deletable views. Nothing is rebuilt when the saved
     * list is empty.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String pathListAsString = savedInstanceState.getString(KEY_PHOTO_PATH_LIST);
        Gson gson = new Gson();
        mPhotoFilePathList.addAll(gson.fromJson(pathListAsString, ArrayList.class));
        mImmediateAudit = savedInstanceState.getBoolean(KEY_IS_IMM_AUDIT, false);
        PLog.d(TAG, "onRestoreInstanceState, restoring file path list: " + pathListAsString);

        currentPhotoPath = savedInstanceState.getString(KEY_CURRENT_PHOTO_PATH);
        PLog.d(TAG, "onRestoreInstanceState, restoring current file path: " + currentPhotoPath);

        // 重新加载所有照片
        if (mPhotoFilePathList.size() > 0) {
            mGridLayout.removeAllViews(); // 先移除被杀后重建的初始view
            for (String path : mPhotoFilePathList) {
                UploadImageView iv = createPhotoView();
                iv.setTag(path);
                iv.setUploadState(UploadImageView.UploadState.DELETABLE);
                iv.setImageSrc(PREFIX_LOCAL_FILE + path);
                mGridLayout.addView(iv);
                // Saved photos exist, so upload becomes possible again.
                uploadButton.setEnabled(true);
            }
            if (mGridLayout.getChildCount() < DEFAULT_COLUMNS) {
                mGridLayout.addView(createPhotoView());
            }
        }
    }

    /**
     * Only the path list, current path and audit type are saved; upload progress and ids are not.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PLog.d(TAG, "onSaveInstanceState");
        Gson gson = new Gson();
        outState.putString(KEY_PHOTO_PATH_LIST, gson.toJson(mPhotoFilePathList));
        outState.putString(KEY_CURRENT_PHOTO_PATH, currentPhotoPath);
        outState.putBoolean(KEY_IS_IMM_AUDIT, mImmediateAudit);
    }

    /**
     * Back key presses are consumed on ACTION_DOWN and routed through handleBackPress instead of
     * the default finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            AuditLogger.getInstance().onAction("PhoneBack");
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume, pause and destroy events all report activityId, which is 0 if parsing failed.
        AuditLogger.getInstance().onPageResume(activityId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AuditLogger.getInstance().onPagePause(activityId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PLog.d(TAG, "onDestroy");
        // The global camera flag is cleared every time the activity is destroyed.
        AppGlobals.cameraFlag = false; // 重置开拍照标志
        PLog.d(TAG, "camera flag has been reset");
        // info can be null when initData finished early.
        if (info != null) {
            TtsManager.getInstance().onInfoClosed(info);
            EventTracker.trackInfo("desd_d_c_audit_disappear", info.id);
        }
        AuditLogger.getInstance().onPageDestroy(activityId, isComplete);
    }

    /**
     * Every finish, including the early one in initData, sets the workspace refresh flag and posts
     * a refresh event.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_up);
        PrefGlobal.putBoolean("FORCE_REFRESH_WORKSPACE_TAG", true);
        //在关闭Activity时，进行工作台页面的刷新。
        EventBusHelper.post(new WorkspaceRefreshEvent());
    }

    /**
     * An empty imgId shows a failure and stops the chain. Otherwise the id is stored for the path
     * at uploadedIndex, and uploadPhotos(false) sends the next photo or submits. With three
     * photos, three events move the index from 0 to 3, and then the three ids are submitted.
     */
    public void onEvent(PhotoUploadEvent event) {
        if (TextUtils.isEmpty(event.imgId)) {
            PLog.e(TAG, "Upload photo failed, url is null.");
            progressDialog.showUploadFailure();
            return;
        }
        // 本地路径-url
        if (mPhotoFilePathList != null && mPhotoFilePathList.size() > uploadedIndex) {
            String localPath = mPhotoFilePathList.get(uploadedIndex);
            mPhotoUrlMap.put(localPath, event.imgId);
            PLog.i(TAG, "Upload photo success. [" + localPath + "] -> [" + event.imgId + "].");
            //索引下标加1
            uploadedIndex++;
        }

        //继续上传下一张照片
        uploadPhotos(false);
    }

    /**
     * Setting isComplete changes what back press and onDestroy do. The warning cache entry is
     * keyed by info.id followed by the driver id.
     */
    public void onEvent(AuditCompleteEvent event) {
        PLog.i(TAG, "Submit urls success, audit complete.");

        isComplete = true;
        progressDialog.showUploadSuccess();

        AuditWarningCache.getInstance().remove(info.id + AppState.getDid());

        ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
        dialogFragment.setTitle(R.string.audit_dialog_title_complete);
        dialogFragment.setCancelable(false);
        // On an immediate audit, completion is not written here; the dialog shows cancel and
        // confirm, handled by SwitchWorkListener.
        if (mImmediateAudit) {
            dialogFragment.setCancelBtnText(R.string.cancel);
            dialogFragment.setOkBtnText(R.string.confirm);
            dialogFragment.setMessage(getString(R.string.audit_dialog_msg_switch_work));
            dialogFragment.setListener(new SwitchWorkListener(this));
        } else {
            // Completion is stored before the confirmation dialog opens.
            markAuditCompleted();
            dialogFragment.setMessage(getString(R.string.audit_dialog_msg_complete));
            dialogFragment.setOkBtnText(R.string.confirm);
            dialogFragment.setListener(new CompleteConfirmListener(this));
        }
        PLog.i(TAG, "Show CompletedDialog.");
        dialogFragment.setDialogTag("AuditCompletedDialog");
        dialogFragment.show(getFragmentManager());
    }

    /**
     * Acts only when the connection is lost and the "blame_warning" toggle allows it.
     */
    public void onEvent(NetworkStateEvent event) {
        // 网络有变化
        if (!event.isConnected) {
            com.didichuxing.apollo.sdk.IToggle<com.didichuxing.apollo.sdk.IExperiment> toggle = com.didichuxing.apollo.sdk.Apollo.getToggle("blame_warning");
            if (toggle.allow()) {
                String msg = null;
                // The first matching cause wins: data off, then airplane mode, then SIM not ready;
                // an empty parameter shows nothing.
                if (!event.isDataOn) {
                    msg = toggle.getExperiment().getStringParam("AuditDataClose", "");
                } else if (event.isAirplaneModeOn) {
                    msg = toggle.getExperiment().getStringParam("AuditAirplaneModeOn", "");
                } else if (!event.isSimReady) {
                    msg = toggle.getExperiment().getStringParam("AuditSimNotReady", "");
                }
                if (!TextUtils.isEmpty(msg)) {
                    Spanned message = HtmlUtil.fromHtml(msg);
                    // The warning dialog is shown through runSafely and not called directly from
                    // the event handler.
                    runSafely(new ShowWarningRunnable(this, message));
                }
            }
        }
    }

    /**
     * A non-cancelable tip with a single confirm button, handled by WarningConfirmListener.
     */
    final void showWarningDialog(CharSequence msg) {
        ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
        dialogFragment.setDialogTag("Warning");
        dialogFragment.setCancelable(false);
        dialogFragment.setTitle(R.string.tips);
        dialogFragment.setOkBtnText(R.string.confirm);
        dialogFragment.setMessage(msg);
        dialogFragment.setListener(new WarningConfirmListener(this, msg));
        dialogFragment.show(getFragmentManager());
    }

    /**
     * The OK button continues the task and the cancel button pauses it; PauseTaskListener handles
     * both.
     */
    private void showPauseTaskDialog(CharSequence msg) {
        ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
        dialogFragment.setDialogTag("Warning");
        dialogFragment.setCancelable(false);
        dialogFragment.setTitle(R.string.tips);
        dialogFragment.setOkBtnText(R.string.audit_continue_task);
        dialogFragment.setCancelBtnText(R.string.audit_pause_task);
        dialogFragment.setMessage(msg);
        dialogFragment.setListener(new PauseTaskListener(this, msg));
        dialogFragment.show(getFragmentManager());
    }

    /**
     * The pause dialog shows only while the audit is incomplete, the toggle is allowed and the
     * "AuditPageClose" message is non-empty; in every other case the activity finishes.
     */
    final void handleBackPress() {
        com.didichuxing.apollo.sdk.IToggle<com.didichuxing.apollo.sdk.IExperiment> toggle = com.didichuxing.apollo.sdk.Apollo.getToggle("blame_warning");
        //如果没有稽查完成时按返回键
        if (!isComplete && toggle.allow()) {
            String msg = toggle.getExperiment().getStringParam("AuditPageClose", "");
            if (!TextUtils.isEmpty(msg)) {
                CharSequence message = HtmlUtil.fromHtml(msg);
                AuditLogger.getInstance().onCloseWarningShown(info, message.toString());
                showPauseTaskDialog(message);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * The updated AuditData is serialized into businessInfo.data, then the whole business info is
     * serialized back into info.businessInfo and the row is updated, so a later parseAuditData
     * reads isComplete as 1. With no business info, nothing is stored.
     */
    private void markAuditCompleted() {
        auditData.isComplete = (byte) 1;
        Gson gson = new Gson();
        BusinessInfo businessInfo = info.getBusinessInfo();
        if (businessInfo != null) {
            businessInfo.data = gson.toJson(auditData);
            info.businessInfo = gson.toJson(info.getBusinessInfo());
            InfoDbManager.getInstance().update(info);
        }
    }

    /**
     * Field names match the JSON keys in the business info data that parseAuditData reads and
     * markAuditCompleted writes.
     */
    @KeepAnnotation
    public static class AuditData {
        public long activityId;
        public byte isComplete;
    }

    // 压缩后的回调
    private ImageCompressTask.CompressCallback compressCallback = new PhotoCompressCallback(this);

    /**
     * is is true for a button press: it opens the progress dialog and, with no photos, prompts to
     * take one. While photos remain, it uploads the one at uploadedIndex. Once all are sent, it
     * submits the ids in list order.
     */
    final void uploadPhotos(boolean is) {
        PLog.d(TAG, "uploadImages, isManual=" + is);

        // 逐张上传照片，直到所有照片上传完毕
        if (mPhotoFilePathList.size() > uploadedIndex) {
            final String path = mPhotoFilePathList.get(uploadedIndex);
            PLog.i(TAG, "Upload photo, path=" + path);
            File photoFile = new File(path);
            AuditUploader.getInstance().uploadPhoto(activityId, photoFile);
            if (is) {
                progressDialog.show(ServInspectorActivity.this);
            }
            // With three photos and index 1, progress reads 1 of 3 while the second photo uploads.
            progressDialog.updateProgress(uploadedIndex, mPhotoFilePathList.size());
        } else {
            // 还没有照片时提示拍照
            if (is && uploadedIndex == 0) {
                UiUtils.showMessage(getFragmentManager(), getString(R.string.audit_take_photo));
                return;
            }

            progressDialog.updateProgress(uploadedIndex, mPhotoFilePathList.size());
            // 照片都已经上传完成后，提交照片Url
            List<String> urlList = new ArrayList<>();
            for (String path : mPhotoFilePathList) {
                // Ids are looked up by path, so they come out in the same order as
                // mPhotoFilePathList.
                urlList.add(mPhotoUrlMap.get(path));
            }
            PLog.i(TAG, "Submit photo urls=" + new Gson().toJson(urlList));
            AuditUploader.getInstance().submitPhotos(activityId, AppState.getDid(), urlList);
        }
    }

    /**
     * Only errors from the photo upload and photo submit APIs are handled. Code -1000 calls
     * uploadPhotos(false) again, which resends the current photo or repeats the submit. Codes
     * 518001 and 518003 show the server message. Any other code shows an alert ending with the
     * server time and the code, such as "… (500)".
     */
    public void onEvent(HttpErrorEvent event) {
        PLog.i(TAG, "Audit upload error:" + event);
        if (TextUtils.equals(event.apiName, "lj.ops.d.postAuditPhoto")
                || TextUtils.equals(event.apiName, "lj.ops.d.submitAuditPhoto")) {
            PLog.e(TAG, "Upload failed. Code=" + event.code);
            if (event.code == -1000 && retryCount++ < 3) {
                PLog.i(TAG, "Retry upload...");
                uploadPhotos(false);
            } else {
                if (event.code == 518001 || event.code == 518003) {
                    UiUtils.showMessage(getFragmentManager(), event.msg);
                } else {
                    StringBuilder builder = new StringBuilder();
                    builder.append(getString(R.string.audit_upload_failure_dialog_msg));
                    builder.append(ServInspectorActivity.DATE_FORMAT.format(com.didi.alvilix.driver.base.utils.TimeUtils.getServerTimeMillis()));
                    builder.append(" (");
                    builder.append(event.code);
                    builder.append(")");
                    Spanned message = HtmlUtil.fromHtml(builder.toString());
                    UiUtils.showAlertDialog(getFragmentManager(),
                            getString(R.string.audit_upload_failure_dialog_title),
                            message,
                            R.string.audit_got_it);
                }
            }
        }
    }
}
