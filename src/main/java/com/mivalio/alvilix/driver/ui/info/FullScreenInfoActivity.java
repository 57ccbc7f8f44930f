/*
 * Full-screen activity that shows one pushed Info: its title in the toolbar, an icon chosen by
 * type, HTML body text and one button per ButtonInfo. loadInfo reads the Info and an optional
 * InfoActivityBridge from the intent, uses a stored copy from InfoDbManager when one exists, and
 * finishes when no content is found. Button clicks go through InfoController and close the screen
 * 100 ms later, and the screen also closes when its own bridge is posted with COMMAND_CLOSE.
 * finish plays the exit animation and calls InfoController.unlock when a bridge was supplied.
 */
package com.mivalio.alvilix.driver.ui.info;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.ButtonInfo;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Content;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Info;
import com.mivalio.alvilix.driver.logic.driver.TtsManager;
import com.mivalio.alvilix.driver.logic.info.InfoDbManager;
import com.mivalio.alvilix.driver.ui.base.BaseActivity;
import com.mivalio.alvilix.driver.ui.widget.ToolBar;
import com.mivalio.alvilix.driver.util.HtmlUtil;
import com.mivalio.alvilix.driver.util.UiUtils;

public class FullScreenInfoActivity extends BaseActivity {

    private static final String TAG = "FullScreenInfoActivity";

    public static final String EXTRA_INFO_ENTITY = "INFO_ENTITY";
    public static final String EXTRA_UI_BRIDGE = "UI_BRIDGE";

    /**
     * Maps info.type to an icon; types 2 and 3 map to 0 and any unlisted type also reads as 0 from
     * SparseIntArray, so none of them gets an icon.
     */
    private static SparseIntArray iconByType = new SparseIntArray();

    static {
        iconByType.put(1, R.drawable.ic_news_purse);
        iconByType.put(0, R.drawable.ic_news_order);
        iconByType.put(2, 0);
        iconByType.put(3, 0);
        iconByType.put(4, R.drawable.ic_news_other);
    }

    protected Info info;
    private InfoActivityBridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_info);
        // Slide-down entry animation; finish plays the matching slide-up.
        overridePendingTransition(R.anim.slide_down, 0);

        loadInfo();
        // loadInfo has already called finish in these cases; returning keeps the rest from reading
        // missing content.
        if (info == null || info.getContent() == null) {
            return;
        }

        Content content = info.getContent();
        ToolBar toolBar = (ToolBar) findViewById(R.id.tool_bar);
        UiUtils.initToolBar(toolBar);
        if (!TextUtils.isEmpty(content.title)) {
            toolBar.setTitle(HtmlUtil.fromHtml(content.title));
        }

        if (iconByType.get(info.type) > 0) {
            PLog.i(TAG, "Message type is " + info.type);
            ((ImageView) findViewById(R.id.image_icon)).setImageResource(iconByType.get(info.type));
        }

        if (!TextUtils.isEmpty(content.content)) {
            ((TextView) findViewById(R.id.text_memo)).setText(HtmlUtil.fromHtml(content.content));
        }

        // One LayoutParams is shared by all buttons: full width, common button height, and
        // common_padding on the sides and bottom.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.common_btn_height));
        int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
        params.setMargins(padding, 0, padding, padding);

        ViewGroup layoutFull = (ViewGroup) findViewById(R.id.layout_full);
        ButtonClickListener listener = new ButtonClickListener(this);
        // Each button keeps its ButtonInfo as its tag, and all buttons share one
        // ButtonClickListener.
        if (content.buttonInfos != null && !content.buttonInfos.isEmpty()) {
            for (ButtonInfo button : content.buttonInfos) {
                Button btn = new Button(this);
                // isMajor 1 selects the orange background; any other value the yellow-side one.
                if (button.isMajor == 1) {
                    btn.setTextColor(getResources().getColor(R.color.theme_online_text));
                    btn.setBackgroundResource(R.drawable.bg_btn_orange_selector);
                } else {
                    btn.setTextColor(getResources().getColor(R.color.theme_orange_selector));
                    btn.setBackgroundResource(R.drawable.bg_btn_yellow_side_selector);
                }
                btn.setLayoutParams(params);
                btn.setText(button.text);
                btn.setTag(button);
                btn.setOnClickListener(listener);
                // The hook runs after the default style is applied, so a subclass's changes win.
                styleButton(btn, button);
                layoutFull.addView(btn);
            }
        }
        // InfoDbManager is told only after the whole screen has been built.
        InfoDbManager.getInstance().onInfoShown(info);
    }

    protected void loadInfo() {
        if (getIntent() != null) {
            info = getIntent().getParcelableExtra(EXTRA_INFO_ENTITY);
            bridge = (InfoActivityBridge) getIntent().getSerializableExtra(EXTRA_UI_BRIDGE);
        }

        if (info == null) {
            PLog.e(TAG, "Info entity is null");
            finish();
            return;
        }

        // A stored Info with the same id replaces the intent's copy; an empty id skips the lookup.
        if (!TextUtils.isEmpty(info.id)) {
            PLog.i(TAG, "Try to find info from DB, id:" + info.id);
            Info dbInfo = InfoDbManager.getInstance().findInfoById(info.id);
            if (dbInfo != null) {
                PLog.i(TAG, "Use info from DB");
                info = dbInfo;
            }
        }

        // Without content there is nothing to show, so the screen closes.
        if (info.getContent() == null) {
            PLog.e(TAG, "Info content is NULL, finish.");
            finish();
        }
    }

    protected void onButtonClicked(ButtonInfo button) {
        PLog.i(TAG, "PerformButtonClick and close info.");
        InfoController.getInstance().performButtonClick(this, info, button);
        // Closing is posted 100 ms later instead of running inside this call.
        new Handler().postDelayed(new DismissTask(this), 100);
    }

    public void onEventMainThread(InfoActivityBridge bridge) {
        // Ignores every bridge except the one this screen was opened with, and all of them when
        // none was supplied. Matching is by UUID because the intent extra can be a deserialized
        // copy of the posted object.
        if (this.bridge == null || !bridge.UUID.equals(this.bridge.UUID)) return;
        PLog.i(TAG, "Received InfoActivityBridge Object, Command=" + bridge.command);
        if (bridge.command == InfoActivityBridge.COMMAND_CLOSE) {
            PLog.i(TAG, "close info.");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    protected void styleButton(Button btn, ButtonInfo button) {
        // Hook for subclasses to customize each button.
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the slide-up exit animation applies.
        overridePendingTransition(0, R.anim.slide_up);
        // Only a screen opened with a bridge calls unlock.
        if (bridge != null) {
            InfoController.getInstance().unlock();
        }
    }

    @Override
    protected void onDestroy() {
        // TtsManager is told only when an Info was loaded.
        if (info != null) {
            TtsManager.getInstance().onInfoClosed(info);
        }
        super.onDestroy();
    }

}
