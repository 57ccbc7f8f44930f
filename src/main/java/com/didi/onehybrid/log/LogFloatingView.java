/*
 * Builds a floating debug log panel over an Activity's content: a translucent read-only text area
 * above a row of move, clear and close buttons. show and attach both rebuild the whole view tree
 * through buildUi, add it with addContentView and record its parent. hide and removeFromParent
 * take it off that parent again. Dragging the move button slides the panel vertically within the
 * screen. append and appendLine write into the text area, but only once a build has created it.
 */
package com.didi.onehybrid.log;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LogFloatingView {
    private FrameLayout rootLayout;
    private LinearLayout panelLayout;
    private LinearLayout.LayoutParams panelLayoutParams;
    private EditText logText;
    private FrameLayout.LayoutParams rootLayoutParams;
    private FrameLayout.LayoutParams logTextLayoutParams;
    private FrameLayout.LayoutParams buttonLayoutParams;
    private ViewGroup parentView;
    private LinearLayout buttonLayout;
    private TextView moveButton;
    private TextView clearButton;
    private TextView closeButton;
    private Activity activity;
    private int screenWidth;
    /**
     * Display height minus 50 px; the drag handler keeps the panel's bottom at least
     * minPanelHeight above this value.
     */
    private int availableHeight;
    /**
     * Used both as the fixed height of the button row and as the gap kept above availableHeight
     * while dragging.
     */
    private int minPanelHeight;
    private int panelHeight;
    /**
     * Raw screen Y of the previous touch event, so each move applies only the change since the
     * last event.
     */
    private int lastTouchY;
    /**
     * These hold the edges from the last drag and are copied into rootLayoutParams, so the params
     * match the position set by layout().
     */
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    /**
     * Changed only by show and hide; attach leaves it false.
     */
    public boolean showing = false;
    private int maxLines = 10;

    public LogFloatingView(Activity activity) {
        this.activity = activity;
    }

    /**
     * build UI elements
     */
    private void buildUi(Activity activity) {
        // Worked example: with a 1920 px tall display, availableHeight is 1870 and panelHeight is
        // 1870 / 3 + 100 = 623 + 100 = 723, using integer division.
        minPanelHeight = 100;
        availableHeight = activity.getResources().getDisplayMetrics().heightPixels - 50;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        panelHeight = availableHeight / 3 + minPanelHeight;

        rootLayout = new FrameLayout(activity);
        rootLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The fixed pixel sizes replace the MATCH_PARENT and WRAP_CONTENT passed to the
        // constructor.
        rootLayoutParams.height = panelHeight;
        rootLayoutParams.width = screenWidth;
        rootLayout.setLayoutParams(rootLayoutParams);

        panelLayout = new LinearLayout(activity);
        panelLayoutParams = new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        panelLayout.setOrientation(LinearLayout.VERTICAL);


        // --- start: logText
        logText = new EditText(activity);

        logTextLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        logText.setLayoutParams(logTextLayoutParams);
        logText.setTextSize(12);
        logText.setCursorVisible(false);
        // The text area is not focusable, so tapping it brings up no keyboard and takes no focus;
        // it only displays text.
        logText.setFocusable(false);
        logText.setFocusableInTouchMode(false);
        logText.setGravity(Gravity.TOP);
        logText.setBackgroundColor(Color.argb(120,0,0,0));
        logText.setTextColor(Color.WHITE);
        // This caps the visible height at ten lines; text appended beyond that stays in the view's
        // buffer.
        logText.setMaxLines(maxLines);
        // --- end: logText

        // --- start: buttonLayout
        buttonLayout = new LinearLayout(activity);
        buttonLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.height = minPanelHeight;
        buttonLayout.setLayoutParams(buttonLayoutParams);

        // --- start: moveButton
        moveButton = new TextView(activity);
        LinearLayout.LayoutParams tmpParams =
                new LinearLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        tmpParams.leftMargin = 12;
        tmpParams.bottomMargin = 12;
        tmpParams.topMargin = 2;
        moveButton.setText("移动");
        moveButton.setTextColor(Color.WHITE);
        moveButton.setTextSize(12);
        moveButton.setPadding(10,10,10,10);
        moveButton.setLayoutParams(tmpParams);
        moveButton.setBackgroundColor(Color.argb(200,120,120,120));
        // Only the move button gets the drag listener, so the panel can be dragged only from that
        // button.
        moveButton.setOnTouchListener(new LogPanelOnTouchListener());

        buttonLayout.addView(moveButton);
        // --- end: moveButton

        // --- start: clearButton
        this.clearButton = new TextView(activity);
        tmpParams = new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        tmpParams.leftMargin = 12;
        tmpParams.bottomMargin = 12;
        tmpParams.topMargin = 2;
        this.clearButton.setText("清空");
        this.clearButton.setTextColor(Color.WHITE);
        this.clearButton.setTextSize(12);
        this.clearButton.setPadding(10,10,10,10);
        this.clearButton.setBackgroundColor(Color.argb(200,120,120,120));
        this.clearButton.setLayoutParams(tmpParams);
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logText != null) {
                    // Only the displayed text is cleared; nothing else holds the log.
                    logText.setText("");
                }
            }
        });

        buttonLayout.addView(this.clearButton);
        // --- end: clearButton

        // --- start: closeButton
        this.closeButton = new TextView(activity);
        tmpParams =
                new LinearLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        tmpParams.leftMargin = 12;
        tmpParams.bottomMargin = 12;
        tmpParams.topMargin = 2;
        this.closeButton.setText("关闭");
        this.closeButton.setTextColor(Color.WHITE);
        this.closeButton.setTextSize(12);
        this.closeButton.setPadding(10,10,10,10);
        this.closeButton.setBackgroundColor(Color.argb(200,120,120,120));
        this.closeButton.setLayoutParams(tmpParams);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // After attach, showing is still false, so hide does nothing and
                    // removeFromParent does the detaching. After show, hide has already nulled
                    // parentView, so removeFromParent is then a no-op.
                    LogFloatingView.this.hide();
                    LogFloatingView.this.removeFromParent();
            }
        });

        buttonLayout.addView(closeButton);
        // --- end: closeButton

        // --- end: buttonLayout
        panelLayout.addView(logText);
        panelLayout.addView(buttonLayout);

        rootLayout.addView(panelLayout, panelLayoutParams);
    }

    public class LogPanelOnTouchListener implements View.OnTouchListener {

        private LogPanelOnTouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // DOWN records the start Y. MOVE shifts top and bottom by the same dy, so the panel
            // keeps its height.
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int y = (int) event.getRawY();
                    int dy = y - lastTouchY;
                    int bottom = rootLayout.getBottom() + dy;
                    int right = rootLayout.getRight();
                    int top = rootLayout.getTop() + dy;
                    int left = 0;
                    // Example: a drag that would make top -30 pins top at 0 and bottom at the
                    // panel's own height.
                    if (top < 0) {
                        top = 0;
                        bottom = rootLayout.getHeight();
                    }
                    // Example: with availableHeight 1870 and minPanelHeight 100, bottom is capped
                    // at 1770; for a 723 px panel, top becomes 1047.
                    if (bottom > availableHeight - minPanelHeight) {
                        bottom = availableHeight - minPanelHeight;
                        top = bottom - rootLayout.getHeight();
                    }
                    marginLeft = left;
                    marginTop = top;
                    marginRight = right;
                    marginBottom = bottom;
                    // layout() moves the view at once, without waiting for a layout pass.
                    rootLayout.layout(left, top, right, bottom);
                    // Updating this after the move makes the next MOVE measure its delta from the
                    // new position.
                    lastTouchY = (int) event.getRawY();
                    rootLayoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                    rootLayout.setLayoutParams(rootLayoutParams);
                    rootLayout.postInvalidate();
                    break;

                case MotionEvent.ACTION_DOWN:
                    lastTouchY = (int) event.getRawY();
                    break;
                default:
                    break;
            }
            // Returning true for every event, including DOWN, is what keeps the MOVE events coming
            // to this listener.
            return true;
        }
    }

    /**
     * remove UI from parent if possible
     */
    public void removeFromParent() {
        // Setting parentView to null makes repeated calls, or a call after hide, do nothing.
        if (parentView != null && rootLayout != null) {
            parentView.removeView(rootLayout);
            parentView = null;
        }
    }

    public void attach() {
        // Builds a new view tree on every call and does not change showing.
        buildUi(activity);
        activity.addContentView(rootLayout, rootLayoutParams);
        // The parent recorded here is whatever container addContentView placed the panel in; hide
        // and removeFromParent remove the panel from it.
        parentView = (ViewGroup)rootLayout.getParent();
    }
    /**
     * hide floating view
     */
    public void hide() {
        if(showing) {
            if (parentView != null && rootLayout != null) {
                parentView.removeView(rootLayout);
                parentView = null;
            }
            this.showing = false;
        }
    }

    public void show() {
        if(!showing) {
            // Rebuilding replaces logText, so text shown before an earlier hide is not carried
            // over.
            buildUi(activity);
            activity.addContentView(rootLayout, rootLayoutParams);
            parentView = (ViewGroup) rootLayout.getParent();
            this.showing = true;
        }
    }

    public void append(String msg) {
        // Before the first build logText is null, so messages sent then are dropped.
        if (this.logText != null) {
            this.logText.append(msg);
        }
    }

    public void appendLine(String msg) {
        append(msg + "\n");
    }
}
