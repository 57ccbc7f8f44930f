/*
 * Exposes to Hummer script a bottom-sheet panel made of a vertically scrolling list, a floating
 * header slot and a fold slot, all inflated from one layout. The constructor inflates the layout,
 * attaches an IndexBottomSheetBehavior to the sheet and builds the list. Script then supplies
 * panel heights, list item callbacks and child views through the @JsMethod calls. Sheet callbacks
 * turn slides and state changes into calls on the stored script listeners, and reset the list when
 * the sheet leaves the fully expanded position. A RecyclerView scroll listener accumulates offsets
 * and forwards "scroll" events, while listSize and contentListSize are reused maps that script
 * reads back.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.hummer.CustomLinearLayout;
import com.didi.alvilix.driver.base.hummer.CustomRecyclerView;
import com.didi.alvilix.driver.base.hummer.IndexBottomSheetBehavior;
import com.didi.alvilix.driver.base.hummer.OffsetLinearLayoutManager;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.component.list.HMListAdapter;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.pool.ObjectPool;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummer.render.event.view.ScrollEvent;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.hummer.render.style.HummerStyleUtils;
import com.didi.hummer.render.utility.DPUtil;
import com.didi.hummer.utils.ScreenUtils;
import com.didi.ph.foundation.log.PLog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.HashMap;
import java.util.List;

@KeepClassMember
@Component("SDDJTriadePanelView")
public class SDDJTriadePanelView extends HMBase<ConstraintLayout> {
    public static final String TAG = "SDDJTriadePanelView";
    private View rootView;
    private NestedScrollView nsvBottomSheet;
    private LinearLayout llFloatHeader;
    private HummerLayout hmFloatHeader;
    private IndexBottomSheetBehavior behavior;
    /**
     * Panel heights in dp, in the order script passed them. Index 1 is read when computing peek
     * height, so the peek height is left as it is until two entries have been set.
     */
    private int[] stagePanelHeights;
    private float lastOffset = 0f;
    /**
     * Set by moveToStage and by sheet state changes; getCurrentStage does not read it and asks the
     * behavior instead.
     */
    private int currentStage = 0;
    private JSCallback preparedCallback;
    private JSCallback stageSlideChangingListener;
    private JSCallback stageSlideStartListener;
    private JSCallback stageSlideStopListener;
    private CustomLinearLayout llBottomSheet;
    private CustomRecyclerView rvBottomSheet;
    private HMListAdapter adapter;
    /**
     * Last list width and height seen by the list's height listener, in px; listSize is rewritten
     * only when one of them differs.
     */
    public int lastRecyclerWidth;
    public int lastRecyclerHeight;
    /**
     * Latest height reported by the sheet container's height listener, in px.
     */
    public int bottomSheetHeight;
    private List<Object> stagePanelHeightList;
    /**
     * Running sums of the dx and dy values the list reports through onScrolled; scrollOffsetY is
     * zeroed when the sheet leaves the expanded position.
     */
    private int scrollOffsetX = 0;
    private int scrollOffsetY = 0;
    /**
     * True from a drag or settle start until the next idle state; move events are dispatched only
     * while it is set.
     */
    private boolean isScrollStarted = false;
    /**
     * These maps are reused, so script gets the same instance on each call with updated "width"
     * and "height" entries.
     */
    private HashMap<String, Integer> listSize = new HashMap<>(2);
    private HashMap<String, Integer> contentListSize = new HashMap<>(2);
    /**
     * One ScrollEvent is reused for every dispatch, so fields not set for a given state keep their
     * earlier values.
     */
    private ScrollEvent scrollEvent = new ScrollEvent();
    /**
     * Whether the previous onSlide saw a slideOffset of exactly 1.0; used to react only to the
     * move away from full expansion.
     */
    boolean isLastChanged = false;
    private OffsetLinearLayoutManager layoutManager;
    private ObjectPool instanceManager;
    private FrameLayout foldLayout;

    /**
     * The object pool must be read before init, because initRecyclerView hands it to the list
     * adapter.
     */
    public SDDJTriadePanelView(HummerContext context, JSValue jsValue, String viewType) {
        super(context, jsValue, viewType);
        this.instanceManager = context.getObjectPool();
        this.init();
    }

    @JsMethod("getCurrentStage")
    public int getCurrentStage() {
        // Any state other than collapsed, including dragging or settling, reports stage 1; without
        // a behavior the answer is 0.
        if (this.behavior != null) {
            // 4: collapsed, 3: expanded
            return behavior.getState() == 4 ? 0 : 1;
        }
        return 0;
    }

    @JsMethod("getListContentSize")
    public Object getListContentSize() {
        if (rvBottomSheet != null) {
            // Width is the list's current width, but height is its full scroll range, so for long
            // content it exceeds the visible height. Both go through DPUtil.c and are truncated to
            // int. If the list is absent the map keeps earlier entries or stays empty.
            contentListSize.put("width", (int) DPUtil.c(getContext(), rvBottomSheet.getWidth()));
            contentListSize.put("height", (int) DPUtil.c(getContext(), rvBottomSheet.computeVerticalScrollRange()));
        }
        return contentListSize;
    }

    @JsMethod("getListSize")
    public Object getListSize() {
        // The map is filled by the list's height listener, so it is empty until the list has
        // reported a size.
        PLog.a(TAG, "getListSize():" + listSize);
        return listSize;
    }

    public void init() {
        // Inflating into getView attaches the panel layout to the component's ConstraintLayout;
        // all later lookups go through rootView.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_triple_stage, getView());
        llFloatHeader = rootView.findViewById(R.id.ll_float_header);
        llBottomSheet = rootView.findViewById(R.id.bottom_sheet);
        // Peek height is the sheet height minus the stage-1 height, computed in dp and converted
        // back to px. For example, a 700dp sheet with stagePanelHeights[1] = 200 peeks at 500dp.
        // Until setPanelHeights has supplied two entries, only the height is recorded.
        llBottomSheet.setOnHeightChangeListener((width, height) -> {
            bottomSheetHeight = height;
            // behavior is assigned below, after this listener is registered. The height guard
            // means it is dereferenced only once script has set heights, which happens after
            // construction.
            if (stagePanelHeights != null && stagePanelHeights.length > 1) {
                behavior.setPeekHeight(DPUtil.a(getContext(), (int) (DPUtil.c(getContext(), height) - stagePanelHeights[1])));
            }
        });
        foldLayout = rootView.findViewById(R.id.fold_layout);
        behavior = IndexBottomSheetBehavior.from(llBottomSheet);
        // The sheet cannot be hidden, so it moves only between collapsed and expanded positions.
        behavior.setHideable(false);
        // -1 (SAVE_ALL): the peek height and the other settings are kept with the saved state.
        behavior.setSaveFlags(-1);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                if (rvBottomSheet != null) {
                    // A slideOffset of 1.0 is the fully expanded position. When the offset changes
                    // from 1.0 to anything else, a settling fling is stopped, the list jumps back
                    // to its first item, and a state-2 scroll event with zero offsets is sent. For
                    // example, offsets 1.0 then 0.98 trigger the reset once, while 0.98 then 0.95
                    // do nothing.
                    boolean isRealChange = slideOffset == 1.0f;
                    if (isRealChange != isLastChanged) {
                        if (!isRealChange) {
                            if (rvBottomSheet.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                                rvBottomSheet.stopScroll();
                            }
                            scrollOffsetY = 0;
                            layoutManager.scrollToPositionWithOffset(0,0);
                            scrollEvent.setType("scroll");
                            scrollEvent.setState(2);
                            scrollEvent.setOffsetX(0);
                            scrollEvent.setOffsetY(0);
                            scrollEvent.setDx(0);
                            scrollEvent.setDy(0);
                            scrollEvent.setTimestamp(System.currentTimeMillis());
                            mEventManager.dispatchEvent("scroll", scrollEvent);
                        }
                    }
                    // Updated on every slide, so the reset fires once per departure from full
                    // expansion.
                    isLastChanged = isRealChange;
                }
                // 通知当前拖动Offset变化
                if (stageSlideChangingListener != null) {
                    int bottomSheetTop = llBottomSheet.getTop();
                    // The distance the sheet has risen above its peek position is parent height
                    // minus sheet top minus peek height, in px. For a 2000px parent, a sheet top
                    // at 1200 and a peek of 600, this is 200px, which is passed through DPUtil.c
                    // to script.
                    int slideDistance = ((View) llBottomSheet.getParent()).getHeight() - bottomSheetTop - behavior.getPeekHeight();
                    stageSlideChangingListener.call(DPUtil.c(getContext(), slideDistance));
                }
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // 根据状态执行矫正
                switch (newState) {
                    // Intermediate states such as dragging or settling leave currentStage
                    // unchanged.
                    case 4: // 阶段2（底部）
                        currentStage = 1;
                        break;
                    case 3: // 阶段1（顶部）
                        currentStage = 0;
                        break;
                }
            }
        });
        // Start and stop listeners receive the same rise-above-peek distance as onSlide, plus the
        // behavior's slide direction; the target stage is not passed to script.
        behavior.setStageSlideStartListener(new IndexBottomSheetBehavior.StageSlideStartListener() {
            @Override
            public void onStageSlideStart(int targetStage, int slideDirection) {
                if (stageSlideStartListener != null) {
                    int bottomSheetTop = llBottomSheet.getTop();
                    int slideDistance = ((View) llBottomSheet.getParent()).getHeight() - bottomSheetTop - behavior.getPeekHeight();
                    stageSlideStartListener.call(DPUtil.c(getContext(), slideDistance), slideDirection);
                }
            }
        });
        behavior.setStageSlideStopListener(new IndexBottomSheetBehavior.StageSlideStopListener() {
            @Override
            public void onStageSlideStop(int targetStage, int slideDirection) {
                if (stageSlideStopListener != null) {
                    int bottomSheetTop = llBottomSheet.getTop();
                    int slideDistance = ((View) llBottomSheet.getParent()).getHeight() - bottomSheetTop - behavior.getPeekHeight();
                    stageSlideStopListener.call(DPUtil.c(getContext(), slideDistance), slideDirection);
                }
            }
        });
        // initRecyclerView creates the list, layout manager and adapter. The onListItem methods
        // use the adapter without a null check, so they rely on this call. mOnScrollListener is a
        // field initializer, so it already exists here.
        initRecyclerView();
    }

    /**
     * Scroll events reach script only when it has registered a "scroll" listener. The numeric
     * values passed to scrollEvent.setState tag idle, drag, settle and move phases.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (mEventManager.contains("scroll")) { // 调用addEventListener时才设置滚动监听
                switch(newState) {
                    // Cases are RecyclerView's idle (0), dragging (1) and settling (2) states,
                    // sent to script as event states 3, 1 and 4; move events from onScrolled use
                    // 2.
                    case 0:
                        isScrollStarted = false;
                        // The idle event keeps the offsets and deltas of the last move event,
                        // because only type, state and timestamp are set here.
                        scrollEvent.setType("scroll");
                        scrollEvent.setState(3);
                        scrollEvent.setTimestamp(System.currentTimeMillis());
                        mEventManager.dispatchEvent("scroll", scrollEvent);

                        break;
                    case 1:
                        // A drag start zeroes offsets and deltas, so the first event of a gesture
                        // reports no movement.
                        isScrollStarted = true;
                        scrollEvent.setType("scroll");
                        scrollEvent.setState(1);
                        scrollEvent.setOffsetX(0);
                        scrollEvent.setOffsetY(0);
                        scrollEvent.setDx(0);
                        scrollEvent.setDy(0);
                        scrollEvent.setTimestamp(System.currentTimeMillis());
                        mEventManager.dispatchEvent("scroll", scrollEvent);

                        break;
                    case 2:
                        // Settling also counts as started, so movement during a fling is reported;
                        // offsets from the previous event are kept.
                        isScrollStarted = true;
                        scrollEvent.setType("scroll");
                        scrollEvent.setState(4);
                        scrollEvent.setTimestamp(System.currentTimeMillis());
                        mEventManager.dispatchEvent("scroll", scrollEvent);
                }

            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Offsets accumulate even when no script listener is registered, so the sums keep up
            // with the list.
            scrollOffsetX += dx;
            scrollOffsetY += dy;
            // dx和dy是当前的滚动位置偏移量，因此可以通过累加来记录
            if (mEventManager.contains("scroll")) { // 调用addEventListener时才设置滚动监听
                // Movement while isScrollStarted is false, that is after an idle state and before
                // the next drag or settle, is not reported.
                if (isScrollStarted) {
                    scrollEvent.setType("scroll");
                    scrollEvent.setState(2);
                    scrollEvent.setOffsetX(DPUtil.d(getContext(), scrollOffsetX));
                    // Vertical offset comes from the list's own computed scroll offset, while
                    // horizontal offset uses the running sum.
                    scrollEvent.setOffsetY(DPUtil.d(getContext(), recyclerView.computeVerticalScrollOffset()));
                    scrollEvent.setDx(DPUtil.d(getContext(), dx));
                    scrollEvent.setDy(DPUtil.d(getContext(), dy));
                    scrollEvent.setTimestamp(System.currentTimeMillis());
                    mEventManager.dispatchEvent("scroll", scrollEvent);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        }
    };

    @JsMethod("listScrollBy")
    public void listScrollBy(Object dx, Object dy) {
        PLog.a(TAG, "listScrollBy:x =" + dx + ",y=" + dy);
        int x = (int) HummerStyleUtils.g(dx);
        int y = (int) HummerStyleUtils.g(dy);
        PLog.a(TAG, "listScrollBy: converted dx=" + x + ", dy=" + DPUtil.c(getContext(), y));
        if (rvBottomSheet != null) {
            // The converted vertical value is applied with smoothScrollBy, which animates and so
            // reports settle and move events through the scroll listener.
            rvBottomSheet.smoothScrollBy(0, DPUtil.a(getContext(), y));
        }
    }

    @JsMethod("listScrollTo")
    public void listScrollTo(Object x, Object y) {
        PLog.a(TAG, "listScrollTo:x =" + x + ",y=" + y);
        int dx = (int) HummerStyleUtils.g(x);
        int dy = (int) HummerStyleUtils.g(y);
        PLog.a(TAG, "listScrollTo: converted x=" + dx + ", y=" + DPUtil.c(getContext(), dy));
        if (rvBottomSheet != null) {
            rvBottomSheet.scrollTo(dx, DPUtil.a(getContext(), dy));
        }
    }

    @JsMethod("listScrollToPosition")
    public void listScrollToPosition(int position) {
        if (layoutManager != null) {
            // Places the item at the list's top edge with zero offset; nothing happens until
            // initRecyclerView has set the layout manager.
            layoutManager.scrollToPositionWithOffset(position,0);
        }
    }

    @JsMethod("moveToStage")
    public void moveToStage(int targetStage, Object targetOffset, JSCallback offsetCallback) { // 改变状态，来实现阶段间的切换
        // currentStage is set before the sheet moves, and onStateChanged overwrites it when the
        // sheet settles. Stage 0 requests collapsed (4) and any other value requests expanded (3),
        // so moveToStage(2) expands.
        currentStage = targetStage;
        PLog.a(TAG, "moveToStage targetStage=" + targetStage);
        if (behavior != null) {
            if (targetStage == 0) { // 阶段0
                behavior.setState(4);
            } else {
                behavior.setState(3);
            }
        }
    }

    @JsMethod("onListItemCreate")
    public void onListItemCreate(JSCallback callback) { // 设置ListItemCreate方法
        adapter.setCreateCallback(callback);
    }

    @JsMethod("onListItemRegister")
    public void onListItemRegister(JSCallback callback) { // 设置ListItemRegister函数
        adapter.setRegisterCallback(callback);
    }

    @JsMethod("onListItemUpdate")
    public void onListItemUpdate(JSCallback callback) { // 设置OnItemUpdate函数
        adapter.setUpdateCallback(callback);
    }

    @JsMethod("refreshList")
    public void refreshList(int count) {
        if (rvBottomSheet != null) {
            int new1 = rvBottomSheet.computeVerticalScrollOffset();
            PLog.a(TAG, "refreshList: count=" + count+",scrollOffsetY:"+scrollOffsetY+",scrollOffset-new:"+new1);
            if (adapter != null) {
                // The offset above is read only for the log line; without a list nothing is
                // refreshed, even if the adapter exists.
                adapter.refresh(count);
            }
        }
    }

    @JsMethod("setCeilingView")
    public void setCeilingView(HMBase hmBase) {
        PLog.a(TAG, "setCeilingView:" + hmBase);
        if (hmBase != null && hmBase.getView() != null) {
            hmBase.getJSValue().protect();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Each call appends another child to the header and earlier ones stay; the child fills
            // the header in both directions.
            if (llFloatHeader != null) {
                llFloatHeader.addView(hmBase.getView(), params);
                llFloatHeader.requestLayout();
            }
        }
    }

    @JsMethod("setCoordinateView")
    public void setCoordinateView(HMBase hmBase) {
        PLog.a(TAG, "setCoordinateView:" + hmBase);
        if (hmBase != null && hmBase.getView() != null) {
            hmBase.getJSValue().protect();
            // Coordinate views go into the fold layout at full width and their own height, and
            // each call appends like the header.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if(foldLayout != null){
                foldLayout.addView(hmBase.getView(), params);
                foldLayout.requestLayout();
            }
        }
    }

    @JsMethod("setInitailStage")
    public void setInitailStage(int stage) { // 设置初始状态
        // Uses the same mapping as moveToStage, but leaves currentStage for onStateChanged to set.
        if (behavior != null) {
            if (stage == 0) {
                behavior.setState(4);
            } else {
                behavior.setState(3);
            }
        }
    }

    @JsMethod("setListOpacity")
    public void setListOpacity(double opacity) {
        PLog.a(TAG, "setListOpacity:" + opacity);
        if (rvBottomSheet != null) {
            // The opacity is only narrowed to float and passed to setAlpha as given.
            rvBottomSheet.setAlpha((float) opacity);
        } else {
            PLog.a(TAG, "rvBottomSheet == null");
        }
    }

    @JsMethod("setPanelHeights")
    public void setPanelHeights(List<Object> heights) { // 动态设置阶段高度
        PLog.a(TAG, "setPanelHeights :" + heights);
        this.stagePanelHeightList = heights;
        // A null or empty list leaves an empty array. With fewer than two heights the peek height
        // is left as it is.
        if (heights != null && !heights.isEmpty()) {
            int length = heights.size();
            int[] binding = new int[length];
            for (int i = 0; i < length; i++) {
                // Each entry goes through HummerStyleUtils.g and DPUtil.c and is then truncated to
                // int, so fractional results lose their remainder.
                int height = (int) HummerStyleUtils.g(heights.get(i));
                binding[i] = (int) DPUtil.c(getContext(), height);
            }
            this.stagePanelHeights = binding;
            // Here the peek height is based on the ScreenUtils.a value held as screenHeight, and
            // the sheet's height listener later recomputes it from the sheet's own height. With
            // screenHeightDp 800 and heights giving [600, 250], the peek is set from 550 until the
            // sheet reports a height.
            int screenHeight = ScreenUtils.a(getContext());
            int screenHeightDp = (int) DPUtil.c(getContext(), screenHeight);
            PLog.a(TAG, "setPanelHeights :屏幕高度：" + screenHeight + ",dp = " + screenHeightDp);
            if (behavior != null && stagePanelHeights.length > 1) {
                behavior.setPeekHeight(DPUtil.a(getContext(), screenHeightDp - stagePanelHeights[1]));
            }
        } else {
            this.stagePanelHeights = new int[0];
        }
    }

    @JsMethod("setPreparedCallback")
    public void setPreparedCallback(JSCallback callback) {
        this.preparedCallback = callback;
    }

    @JsMethod("setStageSlideChangingListener")
    public void setStageSlideChangingListener(JSCallback callback) {
        // Each listener setter replaces the previous callback, and passing null stops the matching
        // calls because every call site checks for null.
        this.stageSlideChangingListener = callback;
    }

    @JsMethod("setStageSlideStartListener")
    public void setStageSlideStartListener(JSCallback callback) { //开始变化offset回调
        this.stageSlideStartListener = callback;
    }

    @JsMethod("setStageSlideStopListener")
    public void setStageSlideStopListener(JSCallback callback) { // 结束回调
        this.stageSlideStopListener = callback;
    }

    private void initRecyclerView() {
        // The cast to CustomRecyclerView is needed for setOnHeightChangeListener below.
        rvBottomSheet = (CustomRecyclerView) rootView.findViewById(R.id.rv_bottom_sheet);
        rvBottomSheet.addOnScrollListener(mOnScrollListener);
        layoutManager = new OffsetLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        adapter = new HMListAdapter(getContext(), instanceManager);
        rvBottomSheet.setAdapter(adapter);
        rvBottomSheet.setLayoutManager(layoutManager);
        rvBottomSheet.setOnHeightChangeListener((width, height) -> {

            // Only a size change rewrites listSize, so repeated reports of the same size leave it
            // as it is; stored values go through DPUtil.c and are truncated.
            if (lastRecyclerWidth != width || lastRecyclerHeight != height) {
                listSize.put("width", (int) DPUtil.c(getContext(), width));
                listSize.put("height", (int) DPUtil.c(getContext(), height));
                lastRecyclerWidth = width;
                lastRecyclerHeight = height;
            }
        });
    }

    @Override
    public ConstraintLayout createViewInstance(Context context) {
        // The root is a plain ConstraintLayout, into which init inflates the panel layout.
        return new ConstraintLayout(context);
    }
}
