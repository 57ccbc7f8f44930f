/*
 * A base screen for taking, compressing, uploading and deleting the photos of one order and
 * dispatch, with the photos grouped into image modules shown in a list. onCreate reads the ids and
 * registers for events. onStart then either rebuilds the list from a saved snapshot or asks
 * ImageModuleManager.viewPhotos for the server photos, which arrive as a ModulePhotosResponse. A
 * photo tap asks for camera permission, launches the camera, compresses the result in
 * onActivityResult and saves the local paths. The upload button sends each pending image, and the
 * event handlers count successes and failures until the batch ends. The module and position fields
 * are shared state: findImageBody sets them when a slot is tapped, and the later callbacks read
 * them.
 */
package com.didi.alvilix.driver.image;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.base.log.CoreLog;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.ui.BaseFragment;
import com.didi.alvilix.driver.base.ui.support.ConfirmDialogFragment;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;
import com.didi.alvilix.driver.base.ui.widget.ToolBar;
import com.didi.alvilix.driver.base.ui.widget.permission.PermissionDescUtils;
import com.didi.alvilix.driver.base.ui.widget.permission.PermissionType;
import com.didi.alvilix.driver.base.ui.widget.recyclerview.DividerItemDecoration;
import com.didi.alvilix.driver.base.utils.PermissionUtils;
import com.didi.alvilix.driver.base.utils.ToastUtils;
import com.didi.alvilix.driver.base.download.upload.ImageUtils;
import com.didi.daijia.driver.component.quality.ImageCompressTask;
import com.didi.daijia.driver.component.quality.UploadImageView;
import com.didi.daijia.driver.component.quality.UploadingDialogFragment;
import com.didi.alvilix.driver.image.model.ImageBody;
import com.didi.alvilix.driver.image.model.ImageModule;
import com.didi.alvilix.driver.image.response.DeletePhotoResponse;
import com.didi.alvilix.driver.image.response.ModulePhotosResponse;
import com.didi.alvilix.driver.image.response.UploadPhotoResponse;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.uicomponent.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 图片业务模块基类
 */
public abstract class ImageModuleFragment extends BaseFragment {

    /**
     * Used as the log tag, and also passed as the tag argument to ImageModuleManager.uploadPhoto
     * and checkEmpty.
     */
    public static final String LOG_TAG = "ImageModuleFragment";

    /**
     * onCreate reads these keys from the arguments, and the saved-state bundle reuses them.
     */
    public static final String KEY_ORDER_ID = "ARG_OID";
    public static final String KEY_DISPATCH_ID = "ARG_DID";

    /**
     * These keys save the slot that was last tapped, so the camera result can still find it after
     * the fragment is recreated.
     */
    public static final String KEY_MODULE = "ARG_MODULE";
    public static final String KEY_POSITION = "ARG_POSITION";

    /**
     * Key for the serialized snapshot of the adapter's modules.
     */
    public static final String KEY_MODULE_LIST = "ARG_MODULE_LIST";

    /**
     * These keys save the counters of an upload batch that is still running.
     */
    public static final String KEY_COUNT_TOTAL = "ARG_COUNT_TOTAL";
    public static final String KEY_COUNT_UPLOADED = "ARG_COUNT_UPLOADED";
    public static final String KEY_COUNT_FAILURE = "ARG_COUNT_FAILURE";

    public static final String FULL_IMAGE_SUFFIX = "_full.png";

    /**
     * Tag of the compress progress dialog: it is shown when compression starts and dismissed when
     * it finishes and in onActivityCreated.
     */
    public static final String TAG_COMPRESS_DIALOG = "TAG_COMPRESS_DIALOG";

    /**
     * Passed to ImageUtils.takePhoto and checked again in onActivityResult.
     */
    public static final int REQUEST_CODE_PHOTO = 1;

    /**
     * When arguments exist but lack this key, getBoolean returns false, which overrides the
     * default of true.
     */
    public static final String KEY_EDITABLE = "ARG_EDITABLE";

    /**
     * Both ids must be nonzero or onCreate finishes the screen; orderId is also the first part of
     * the stored local-path key.
     */
    public long orderId;
    public long dispatchId;

    /**
     * Snapshot of the adapter's modules: onSaveInstanceState writes it, onViewStateRestored reads
     * it back, and onStart applies it once and then sets it to null.
     */
    public ArrayList<ImageModule> moduleList;

    /**
     * 当前图片类型
     */
    public int module;
    /**
     * 当前图片位置
     */
    public int position;

    /**
     * When false, the photos are only shown and the upload button and network tip are hidden.
     */
    public boolean editable = true;

    /**
     * The views are bound in onCreateView and stay null until then; updateConfirmButton depends on
     * uploadButton.
     */
    public ToolBar toolBar;
    public Button uploadButton;
    public TextView netTipView;
    public ImageModuleAdapter adapter;

    /**
     * For each batch, totalCount holds the pending uploads; each success or failure event adds
     * one, and the batch ends once their sum reaches totalCount.
     */
    public int uploadedCount = 0;
    public int totalCount = 0;
    public int failureCount = 0;

    /**
     * A single dialog instance serves every batch; onActivityCreated attaches its dismiss
     * listener.
     */
    public UploadingDialogFragment uploadingDialog = UploadingDialogFragment.create();

    /**
     * 上传按钮点击回调
     */
    public View.OnClickListener uploadClickListener = new OnValidClickListener() {
        @Override
        public void onValidClick(View v) {
            // Every click is forwarded to the hook first, including clicks that are not on the
            // upload button.
            onViewClicked(v);
            if (v.getId() != R.id.btn_upload) {
                return;
            }
            CoreLog.debug(LOG_TAG, "btn_upload clicked....");
            List<ImageModule> modules = adapter.getModules();
            if (modules == null) {
                return;
            }
            // Counts are reset before the batch, so a batch with nothing pending returns here
            // without showing the dialog.
            initCounts();
            if (!isRunning() || totalCount <= 0) {
                return;
            }
            uploadingDialog.show(getActivity());
            for (ImageModule module : modules) {
                List<ImageBody> images = module.images;
                if (images == null) {
                    continue;
                }
                // Only slots with a local file and no server file are sent; each result is counted
                // later in the onEvent handlers, not here.
                for (int i = 0; i < images.size(); ++i) {
                    ImageBody body = images.get(i);
                    // 服务器不存在对应文件、本地存在对应文件，才执行上传
                    if (!body.isRemoteFileExists() && body.isLocalFileExists()) {
                        CoreLog.debug(LOG_TAG, "start uploadPhoto");
                        // 上传图片
                        ImageModuleManager.uploadPhoto(orderId, dispatchId, module.module,
                                body.position, getModuleId(), new File(body.localPath), LOG_TAG);
                    }
                }
            }
        }
    };

    /**
     * Recomputes the pending total from the adapter's current state and clears both result
     * counters; isUploadFinished also calls it when a batch ends.
     */
    public final void initCounts() {
        this.totalCount = ImageModuleManager.countPendingUploads(adapter.getModules());
        this.failureCount = 0;
        this.uploadedCount = 0;
    }

    /**
     * 子类实现，获取模块type
     */
    public abstract String getModuleType();

    /**
     * 子类实现，获取模块id
     */
    public abstract int getModuleId();

    /**
     * 创建内容布局
     */
    public abstract View createContentView(LayoutInflater inflater,
                                           ViewGroup container, Bundle savedInstanceState);

    public String getModuleCode() {
        return null;
    }

    /**
     * Matches an underscore or a dot; for example, splitting "a_b.png" with it gives "a", "b" and
     * "png".
     */
    public String getFileNameSplitRegex() {
        return "(_|\\.)";
    }

    /**
     * 压缩图片成功回调方法
     */
    public ImageCompressTask.CompressCallback compressCallback = new ImageCompressTask.CompressCallback() {
        @Override
        public void onCompressStart() {
            // The progress dialog is found again by TAG_COMPRESS_DIALOG when it is dismissed.
            UIUtils.createProgressDialogWithTag(getFragmentManager(), TAG_COMPRESS_DIALOG, false);
        }

        @Override
        public void onCompressFinish(File compressFile) {
            // Stores the file in the slot recorded by findImageBody before the camera opened, so
            // module and position must not have changed in between.
            adapter.setLocalFile(module, position, compressFile);
            // Saving the paths lets setModules restore this image later through
            // restoreLocalImages, which uses the same key.
            saveLocalImages(module);
            onImageReady();
            updateConfirmButton();
            // 隐藏进度条
            UIUtils.dismissDialogByTag(getActivity(), TAG_COMPRESS_DIALOG);
        }
    };

    /**
     * 拍摄完成
     */
    public void onImageReady() {
    }

    /**
     * 保存本地图片路径
     */
    public final void saveLocalImages(int module) {
        // The key joins order id and module id; for example, order 123 with module id 4 gives
        // "123/4", the same key that setModules uses.
        ImageModule imageModule = adapter.findModule(module);
        if (imageModule != null) {
            imageModule.saveLocalImagesToSp(orderId + "/" + getModuleId());
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // The cast of the snapshot is unchecked, and it yields null when the key was never
        // written.
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            orderId = savedInstanceState.getLong(KEY_ORDER_ID);
            dispatchId = savedInstanceState.getLong(KEY_DISPATCH_ID);
            module = savedInstanceState.getInt(KEY_MODULE);
            position = savedInstanceState.getInt(KEY_POSITION);
            totalCount = savedInstanceState.getInt(KEY_COUNT_TOTAL);
            uploadedCount = savedInstanceState.getInt(KEY_COUNT_UPLOADED);
            failureCount = savedInstanceState.getInt(KEY_COUNT_FAILURE);
            moduleList = (ArrayList<ImageModule>) savedInstanceState.getSerializable(KEY_MODULE_LIST);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final UploadPhotoResponse response) {
        // Puts the server's image info into the slot named by the response, so that slot no longer
        // counts as pending.
        adapter.updateBody(response.module, response.position, response.imageInfo);
        uploadedCount++;
        // isUploadFinished has side effects: it updates the dialog and resets the counters once
        // the batch is complete.
        if (isUploadFinished()) {
            onAllUploaded();
            updateConfirmButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final DeletePhotoResponse response) {
        // Dismisses the progress dialog that onDeleteClick opened under the same tag.
        UIUtils.dismissDialogByTag(getActivity(), ImageModuleFragment.class.getSimpleName());
        // Removes the slot recorded by findImageBody when delete was confirmed.
        adapter.removePhoto(module, position);
        saveLocalImages(module);
        updateConfirmButton();
        // true marks a deletion confirmed by the server; the local-only path passes false.
        onDeleteStateChanged(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ModulePhotosResponse response) {
        // Editable screens merge the server data with the template and local images; read-only
        // screens show the server data after restorePaths and hide the upload controls.
        if (editable) {
            setModules(response.vehicles);
            refreshTotalCount();
            // onAllUploaded runs only when nothing is pending and isAllRequiredReady passes;
            // otherwise only the button state is refreshed.
            if (totalCount == 0 && ImageModuleManager.isAllRequiredReady(adapter.getModules())) {
                onAllUploaded();
            } else {
                updateConfirmButton();
            }
            // Shows the tip string whenever hasPendingDownloads reports true for the loaded
            // modules.
            if (ImageModuleManager.hasPendingDownloads(adapter.getModules())) {
                ToastUtils.showResToast(
                        getActivity(), R.string.vehicle_inspection_file_deleted_tip);
            }
        } else {
            ImageModuleManager.restorePaths(response.vehicles);
            adapter.setModules(getModuleType(), response.vehicles);
            uploadButton.setVisibility(View.GONE);
            netTipView.setVisibility(View.GONE);
        }

        // A response that leaves the list empty closes the screen, in both modes.
        if (adapter.isEmpty()) {
            finish();
        }

        // 隐藏进度条
        UIUtils.dismissDialogByTag(getActivity(), ImageModuleFragment.class.getSimpleName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ErrorBean errorBean) {
        // apiName decides which failure this is; errors from other APIs match no case and are
        // ignored.
        switch (errorBean.apiName) {
            case "lj.o.d.uploadIMG":
                CoreLog.error(LOG_TAG, "upload image error");
                // A failure counts toward completion, so a batch still ends when some images fail.
                failureCount++;
                if (isUploadFinished()) {
                    onUploadFailed();
                    updateConfirmButton();
                }
                break;
            case "lj.o.d.viewIMG":
                // 隐藏进度条
                UIUtils.dismissDialogByTag(getActivity(), ImageModuleFragment.class.getSimpleName());
                ToastUtils.showToast(getActivity(), errorBean.msg);
                // If loading the photos fails, the screen closes after the message is shown.
                finish();
                break;
            case "lj.o.d.deleteIMG":
                // 隐藏进度条
                UIUtils.dismissDialogByTag(getActivity(), ImageModuleFragment.class.getSimpleName());
                // A failed delete leaves the slot in place and shows a one-button notice.
                showConfirmDialog(getFragmentManager(), BaseApplication.getApplication().getString(
                        R.string.vehicle_inspection_delete_failure), R.string.confirm);
                break;
        }
    }

    /**
     * Hook for subclasses; the argument is true after a server-side delete and false after a
     * local-only removal.
     */
    public void onDeleteStateChanged(boolean success) {
    }

    public void onUploadFailed() {
    }

    /**
     * For example, with total 3, two uploads and one failure, the batch is finished: the failure
     * state is shown and the counters reset. With total 3 and one upload, the dialog shows
     * progress 1 of 3 and false is returned. A total of 0 counts as finished at once.
     */
    public final boolean isUploadFinished() {
        boolean finished = uploadedCount + failureCount >= totalCount;
        if (finished) {
            if (failureCount > 0) {
                uploadingDialog.showUploadFailure();
            } else {
                uploadingDialog.showUploadSuccess();
            }
            initCounts();
        } else if (uploadingDialog != null) {
            uploadingDialog.updateProgress(uploadedCount, totalCount);
        }
        return finished;
    }

    public void showConfirmDialog(FragmentManager fragmentManager, CharSequence message,
                                  @StringRes int textConfirm) {
        // The dialog only offers a confirm button, which just closes it.
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setDialogTag(ConfirmDialogFragment.class.getName());
        fragment.setConfirmTextRes(textConfirm);
        fragment.setMessage(message);
        fragment.setOnDialogCallback(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        fragment.show(fragmentManager);
    }

    public void onAllUploaded() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // However the upload dialog closes, outstanding tasks are cancelled and the list is
        // redrawn to show the new slot states.
        uploadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelTasks();
                adapter.notifyDataSetChanged();
            }
        });
        // Clears a compress dialog left over from before the fragment was recreated.
        UIUtils.dismissDialogByTag(getActivity(), TAG_COMPRESS_DIALOG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera writes into the localPath set in onTakePhotoClick, so after RESULT_OK that
        // path is compressed; a slot with no path is skipped.
        if (resultCode == Activity.RESULT_OK) {
            CoreLog.debug(LOG_TAG, "RESULT_OK");
            if (requestCode == REQUEST_CODE_PHOTO) {
                ImageBody currentImageBody = adapter.findBody(this.module, this.position);
                if (currentImageBody != null && !TextUtils.isEmpty(currentImageBody.localPath)) {
                    // 压缩图片
                    ImageCompressTask.compress(currentImageBody.localPath, -1, -1, compressCallback);
                }
            }
        }

        // Clearing the path on cancel stops the slot from pointing at a file the camera never
        // wrote.
        if (resultCode == Activity.RESULT_CANCELED) {
            CoreLog.debug(LOG_TAG, "RESULT_CANCELED");
            if (requestCode == REQUEST_CODE_PHOTO) {
                ImageBody currentImageBody = adapter.findBody(this.module, this.position);
                if (currentImageBody != null) {
                    currentImageBody.localPath = null;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            editable = getArguments().getBoolean(KEY_EDITABLE);
            orderId = getArguments().getLong(KEY_ORDER_ID);
            dispatchId = getArguments().getLong(KEY_DISPATCH_ID);
        }
        // finish() does not return early here, so the registration below still runs when the ids
        // are invalid.
        if (orderId == 0 || dispatchId == 0) {
            CoreLog.error(LOG_TAG, "oid or did is invalid, finish");
            finish();
        }
        // Registration is needed for the onEvent handlers to be called; onDestroy unregisters.
        EventManager.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The subclass layout must contain tool_bar, recycler_view, btn_upload and text_net_tip,
        // or the calls on the views found below fail.
        View contentView = createContentView(inflater, container, savedInstanceState);
        toolBar = (ToolBar) contentView.findViewById(R.id.tool_bar);
        toolBar.setOnToolBarClickListener(new ToolBar.OnToolBarClickAdapter() {
            @Override
            public void onLeftClick() {
                // Going back cancels tasks before the screen closes.
                cancelTasks();
                onViewClicked(toolBar.getLeftView());
                finish();
            }

            @Override
            public void onRightClick() {
                onViewClicked(toolBar.getRightView());
            }
        });
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        int divider = getResources().getColor(R.color.vehicle_item_divider);
        recyclerView.addItemDecoration(new DividerItemDecoration(divider, 1, 0));
        // The adapter is created here, so onStart and the event handlers depend on the view having
        // been built.
        adapter = new ImageModuleAdapter(getActivity());
        adapter.setEditable(editable);
        adapter.setOnActionClickListener(actionClickListener);
        recyclerView.setAdapter(adapter);
        uploadButton = (Button) contentView.findViewById(R.id.btn_upload);
        uploadButton.setOnClickListener(uploadClickListener);
        netTipView = (TextView) contentView.findViewById(R.id.text_net_tip);
        return contentView;
    }

    public void onViewClicked(View view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unregisterIfRegistered(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CoreLog.debug(LOG_TAG, "onSaveInstanceState");
        if (outState != null) {
            outState.putLong(KEY_ORDER_ID, orderId);
            outState.putLong(KEY_DISPATCH_ID, dispatchId);
            outState.putInt(KEY_MODULE, module);
            outState.putInt(KEY_POSITION, position);
            outState.putInt(KEY_COUNT_TOTAL, totalCount);
            outState.putInt(KEY_COUNT_UPLOADED, uploadedCount);
            outState.putInt(KEY_COUNT_FAILURE, failureCount);
            // The snapshot list is reused: it is created the first time and cleared on later
            // saves, then filled from the adapter.
            if (adapter != null && adapter.getModules() != null) {
                if (moduleList == null) {
                    moduleList = new ArrayList<>();
                } else {
                    moduleList.clear();
                }
                moduleList.addAll(adapter.getModules());
            }
            // Null is saved when the adapter had no modules; onStart then loads them from the
            // server.
            outState.putSerializable(KEY_MODULE_LIST, moduleList);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        CoreLog.debug(LOG_TAG, "onStart");
        // An empty adapter is filled from the saved snapshot if one exists, and otherwise from the
        // server.
        if (adapter.isEmpty()) {
            if (moduleList == null || moduleList.isEmpty()) {
                UIUtils.createProgressDialogWithTag(getFragmentManager(),
                        ImageModuleFragment.class.getSimpleName(), true);
                ImageModuleManager.viewPhotos(orderId, dispatchId, getModuleId());
            } else {
                adapter.setModules(getModuleType(), moduleList);
                refreshTotalCount();
                updateConfirmButton();
                // Setting the snapshot to null makes it apply only once, so later starts keep the
                // adapter's current state.
                moduleList = null;
            }
        } else {
            // A view that is already filled only has its pending count refreshed, since files may
            // have changed while it was stopped. A batch with results already counted keeps its total.
            if (uploadedCount == 0 && failureCount == 0) {
                refreshTotalCount();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds the list in three steps: template images from buildExampleModules, local images saved
     * under the order/module key, and assembleImages to merge them with the server modules. The
     * merged list then goes to the adapter.
     */
    public final void setModules(List<ImageModule> modules) {
        // 配置模板图
        List<ImageModule> exampleModuleList = ImageModuleManager.buildExampleModules(modules);
        // 还原本地图
        List<ImageModule> localImages = ImageModuleManager.restoreLocalImages(
                modules, orderId + "/" + getModuleId());
        modules = ImageModuleManager.assembleImages(modules, exampleModuleList, localImages);
        adapter.setModules(getModuleType(), modules);
        // Runs after setModules so that the empty-slot filling sees the merged list.
        adapter.fillEmptyPhotoSlots();
    }

    public final void cancelTasks() {
        // Cancelling is delegated to ImageModuleManager.checkEmpty with this fragment's tag.
        ImageModuleManager.checkEmpty(LOG_TAG);
    }

    public final void updateConfirmButton() {
        DJLog.d(LOG_TAG, "[checkConfirmButton] total: "
                + totalCount + " uploaded: " + uploadedCount);
        // The button is enabled only when uploads are still outstanding and the adapter reports
        // itself valid; for example, total 2 with 2 uploaded disables it.
        uploadButton.setEnabled(totalCount > uploadedCount && adapter.isValid());
    }

    public final void refreshTotalCount() {
        // Unlike initCounts, this leaves the result counters as they are.
        totalCount = ImageModuleManager.countPendingUploads(adapter.getModules());
    }

    public UploadImageView.OnActionClickListener actionClickListener = new UploadImageView.OnActionClickListener() {
        @Override
        public void onTakePhotoClick(final UploadImageView view) {
            final File photoFile = ImageUtils.getImageFile();
            // Without a target file the camera is not opened.
            if (photoFile == null) {
                CoreLog.error(LOG_TAG, "[onTakePhotoClick] photoFile is null");
                return;
            }
            ImageBody imageBody = findImageBody(view);
            if (imageBody != null) {
                // The path is set before the permission request so that onActivityResult can find
                // the file the camera writes.
                imageBody.localPath = photoFile.getAbsolutePath();
            }

            String[] permission = {Manifest.permission.CAMERA};
            // The permission description is shown before the request, and every callback below
            // dismisses it.
            PermissionDescUtils.showOnMainThread(getActivity(), PermissionType.CAMERA);
            PermissionUtils.requestPermissionsWithNewCode(getActivity(), permission, getString(R.string.permission_description_camera),
                    new EasyPermissions.PermissionCallbacks() {
                        /**
                         * Callback for when the user has accepted or denied permissions.
                         *
                         * @param requestCode  The request code passed in {@link
                         *                     EasyPermissions#requestPermissions(android.app.Activity, String,
                         *                     int, String...)} or
                         *                     {@link
                         *                     EasyPermissions#requestPermissions(android.app.Fragment, String,
                         *                     int, String...)}
                         * @param permissions  All permissions related to this callback.
                         * @param grantResults The grant results for the corresponding permissions which is either {@link
                         *                     android.content.pm.PackageManager#PERMISSION_GRANTED} or {@link
                         *                     android.content.pm.PackageManager#PERMISSION_DENIED}. Never null.
                         */
                        @Override
                        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                            PermissionDescUtils.dismissOnMainThread();
                        }

                        /**
                         * Callback for when the requested permissions are granted.
                         *
                         * @param requestCode The request code passed in {@link EasyPermissions#requestPermissions(android.app.Activity,
                         *                    String, int, String...)} or
                         *                    {@link EasyPermissions#requestPermissions(android.app.Fragment, String, int,
                         *                    String...)}
                         * @param perms       The requested permissions.
                         */
                        @Override
                        public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                            PermissionDescUtils.dismissOnMainThread();
                            // Opens the camera with REQUEST_CODE_PHOTO, so the result reaches
                            // onActivityResult.
                            ImageUtils.takePhoto(ImageModuleFragment.this, photoFile, REQUEST_CODE_PHOTO);
                        }

                        /**
                         * Callback for when the requested permissions are denied.
                         *
                         * @param requestCode The request code passed in {@link EasyPermissions#requestPermissions(android.app.Activity,
                         *                    String, int, String...)} or
                         *                    {@link EasyPermissions#requestPermissions(android.app.Fragment, String, int,
                         *                    String...)}
                         * @param perms       The requested permissions
                         */
                        @Override
                        public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
                            PermissionDescUtils.dismissOnMainThread();
                            // When permission is denied, the camera is not opened and
                            // ImageUtils.onCameraPermissionDenied is called.
                            ImageUtils.onCameraPermissionDenied(BaseApplication.getApplication());
                            CoreLog.error(LOG_TAG, "Permissions denied");
                        }
                    });

        }

        @Override
        public void onDeleteClick(final UploadImageView view) {
            ConfirmDialogFragment fragment = new ConfirmDialogFragment();
            fragment.setConfirmTextRes(R.string.confirm);
            fragment.setCancelTextRes(R.string.cancel);
            fragment.setMessage(getString(R.string.vehicle_inspection_delete_confirm_tip));
            fragment.setOnDialogCallback(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // This call also sets the module and position fields that the removal code
                        // below uses.
                        final ImageBody imageBody = findImageBody(view);
                        if (imageBody == null) {
                            CoreLog.error(LOG_TAG, "[onDelPhotoClick] image body is null"
                                    + " with module: " + module + " position: " + position);
                            return;
                        } else {
                            int id = imageBody.id;
                            // An image already on the server is deleted through
                            // ImageModuleManager, and the result arrives as DeletePhotoResponse or
                            // ErrorBean; an image that is not there is removed locally right away.
                            if (imageBody.isRemoteFileExists()) {
                                if (isRunning()) {
                                    // 显示进度条
                                    UIUtils.createProgressDialogWithTag(getFragmentManager(),
                                            ImageModuleFragment.class.getSimpleName(), true);
                                    ImageModuleManager.deletePhoto(orderId,dispatchId,id);
                                }
                            } else {
                                if (imageBody.isLocalFileExists()) {
                                    // A local image that was not yet uploaded was part of the
                                    // pending total; for example, a total of 3 becomes 2.
                                    totalCount--;
                                }
                                adapter.removePhoto(module, position);
                                saveLocalImages(module);
                                updateConfirmButton();
                                onDeleteStateChanged(false);
                            }
                        }
                    }

                    // Reached for both buttons, so Cancel also closes the dialog.
                    if (isRunning()) {
                        dialog.dismiss();
                    }
                }
            });
            if (isRunning()) {
                fragment.show(getFragmentManager());
            }
        }

        @Override
        public void onContentClick(UploadImageView view) {
            // The body, which may be null, is passed straight to previewImage.
            ImageBody imageBody = findImageBody(view);
            ImageModuleManager.previewImage(getActivity(), imageBody);
        }
    };

    public final ImageBody findImageBody(UploadImageView view) {
        // The module is stored in the tag under image_delete_photo and the position under
        // image_take_photo; a missing tag makes the unboxing throw. Both values also overwrite the
        // shared fields.
        this.module = (Integer) view.getTag(R.id.image_delete_photo);
        this.position = (Integer) view.getTag(R.id.image_take_photo);
        return adapter.findBody(module, position);
    }

}
