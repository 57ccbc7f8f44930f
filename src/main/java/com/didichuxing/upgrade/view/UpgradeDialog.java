/*
 * Default upgrade dialog. It builds a title, up to three message lines, an ignore icon and one
 * action button from the UpdateResponse, then switches to a progress bar during download and to an
 * install button at the end. setResponse must run before the first show, because the views are
 * built in onCreate from the stored response. Force updates make the dialog non-cancelable and
 * hide the ignore icon. show sets the window width to a clamped fraction of the screen and dims
 * behind it, and the listener hears show, ignore, confirm and hide events.
 */
package com.didichuxing.upgrade.view;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didichuxing.upgrade.R;
import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.FileUtils;
import com.didichuxing.upgrade.util.SystemUtil;

/**
 * Desc: 升级弹窗
 */
public class UpgradeDialog extends Dialog  implements IUpgradeDialog {

    public static final String TAG = "UpgradeSDK_Dialog";

    public Context context;
    public UpdateResponse response;
    public DialogListener listener;

    public LinearLayout msgRoot;
    public TextView titleView;
    public ImageView ignoreButton;
    public Button oneButton;
    public FrameLayout progressLayout;
    public TextView progressText;
    public ProgressBar progressBar;

    /**
     * The given context is kept for strings, install calls and the checks in onShow, and onHide
     * sets it to null.
     */
    public UpgradeDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Hides the action button and shows the progress area; values outside 0–100 still switch the
     * views but leave the text and bar as they were. Example: 42 shows the download_progress_tv
     * string filled with "42%".
     */
    @Override
    public void  updateProgress(int progress) {
        progressLayout.setVisibility(View.VISIBLE);
        oneButton.setVisibility(View.GONE);
        if (progress >= 0 && progress <= 100) {
            String progressStr = context.getString(R.string.download_progress_tv, progress + "%");
            progressText.setText(progressStr);
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void setResponse(UpdateResponse response) {
        this.response = response;
        // Force updates cannot be cancelled with the back key.
        setCancelable(!response.isForce);
    }

    @Override
    public boolean isShowing2() {
       return isShowing();
    }

    @Override
    public void setListener(DialogListener listener) {
      this.listener = listener;
    }

    /**
     * Both branches install from apkPath on click; only in the non-force, non-debug case does the
     * click also dismiss, so a forced or debug dialog stays up after the installer is launched.
     */
    @Override
    public void setInstallButton(boolean isForceUpdate,final String apkPath) {
        if (isForceUpdate || UpgradeConfig.debugMode) {
            progressLayout.setVisibility(View.GONE);
            oneButton.setVisibility(View.VISIBLE);
            oneButton.setText(context.getString(R.string.go_to_install));
            oneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileUtils.installApk(context, apkPath);
                }
            });
        }else {

            progressLayout.setVisibility(View.GONE);
            oneButton.setVisibility(View.VISIBLE);
            oneButton.setText(context.getString(R.string.go_to_install));
            oneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileUtils.installApk(context, apkPath);
                    dismiss();
                }
            });
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * Runs from onCreate, so response must already be set; a null response would throw here.
     */
    public final void initViews() {
        titleView = findViewById(R.id.tv_upgrade_title);
        titleView.setText(response.abnTitle);
        msgRoot = findViewById(R.id.ll_msg_root);
        addMsgItems(msgRoot, response.abnContent);
        ignoreButton = findViewById(R.id.iv_upgrade_btn_ignore);
        ignoreButton.setVisibility(response.isForce ? View.GONE : View.VISIBLE);
        ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onIgnore();
                }
                onHide();
            }
        });
        oneButton = findViewById(R.id.btn_upgrade_one_btn);
        oneButton.setVisibility(View.VISIBLE);
        oneButton.setText(response.abnUpdate);
        oneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(response);
                }
                // Forced and debug-mode dialogs stay open after confirm, so updateProgress and
                // setInstallButton can still reach them.
                if (!response.isForce&&!UpgradeConfig.debugMode) {
                    onHide();
                }
            }
        });
        progressLayout = findViewById(R.id.fl_progress);
        progressLayout.setVisibility(View.GONE);
        progressText = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.pb_progress);
    }

    public final void addMsgItems(@Nullable ViewGroup msgRoot, String msg) {
        if (msgRoot == null) {
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // The regex [|] matches a literal pipe, and only the first three parts are added, so
        // "A|B|C|D" shows A, B and C.
        String[] items = msg.split("[|]");
        for (int i = 0; i < items.length && i <= 2; i++) {
            View itemView = LayoutInflater.from(msgRoot.getContext()).inflate(R.layout.layout_mas_upgrade_msg_item, null);
            TextView textView = itemView.findViewById(R.id.tv_upgrade_msg);
            textView.setText(items[i]);
            msgRoot.addView(itemView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The window feature is requested before any content is set, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mas_upgrade_dialog);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    /**
     * Dismisses and drops the context, so a later onShow on this instance returns without showing;
     * DialogHelper creates a new UpgradeDialog for each default show.
     */
    @Override
    public void onHide() {
        UpgradeDialog.this.dismiss();
        if (null != context) {
            context = null;
        }
    }

    @Override
    public void onShow() {
        // Mirrors DialogHelper's checks: with no context, an Application context or a finishing
        // Activity, the dialog is not shown.
        if (null == context) {
            return;
        }
        if (context instanceof Application) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        show();

    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window !=null){
            // The clamp writes back into the shared UpgradeConfig.scale, so later dialogs see the
            // corrected value. Example: on a 1080-pixel-wide screen the default 0.712 gives a
            // 768-pixel window, and 0.95 is cut to 0.88 for 950 pixels.
            if (UpgradeConfig.scale <= 0){
                // default to 0.712
                UpgradeConfig.scale = 0.712;
            } else if (UpgradeConfig.scale >= 0.88) {
                // max scale
                UpgradeConfig.scale = 0.88;
            }
            window.setLayout((int) (SystemUtil.getScreenWidth() * UpgradeConfig.scale), WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.4f;
            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(lp);
            // Replaces the platform dialog background with a transparent one, so only the layout's
            // drawn content is visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        if (listener != null) {
            listener.onShow();
        }
    }

    /**
     * Callbacks from the dialog: onShow after each show, onIgnore before hiding from the ignore
     * icon, onConfirm with the response from the action button, and onDismiss from hide().
     */
    public interface DialogListener {

        void onShow();

        void onIgnore();

        void onDismiss();

        void onConfirm(UpdateResponse response);
    }
}
