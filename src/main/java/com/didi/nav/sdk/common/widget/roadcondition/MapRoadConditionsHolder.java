/*
 * Decides when the road-conditions bar is shown and how tall it is, and feeds it data from
 * MapRoadConditionsDataHandler. Each setter stores a flag and calls updateState. updateState shows
 * the view only while settings allow it, navigation has started and traffic blocks exist. The user
 * must also not be operating, in full view, in voice assist or at a crossing; any other
 * combination hides it. Routes enter through startRoute and traffic through onTrafficResult, which
 * sets isTrafficReady on an accepted result. Progress comes through updatePercent, which relies on
 * the listener from startNavi for driven distance and view height.
 */
package com.didi.nav.sdk.common.widget.roadcondition;

import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.navi.outer.navigation.NavigationTrafficResult;

import java.util.List;

public class MapRoadConditionsHolder {
    public static final String TAG = "lcyMRCHolder";
    public boolean isCrossing;
    public boolean isFullView;
    public boolean isOperating;
    public boolean isSetting;
    public boolean isStarted;
    /**
     * Becomes true once a traffic result is accepted and is cleared only by stopNavi.
     */
    public boolean isTrafficReady;
    public boolean isVehicleGray;
    public boolean isVoiceAssist;
    public MapRoadConditionsDataHandler mDataHandler = new MapRoadConditionsDataHandler();
    /**
     * Preferred upper bound for the bar height in pixels, read from resources.
     */
    public int mMaxHeight;
    public OuterDataListener mOuterDataListener;
    /**
     * Pixels subtracted from the computed bar height.
     */
    public int mReduceHeight;
    public IMapRoadConditionsView mRoadConditionsView;
    /**
     * Space kept free and taken from viewHeight before sizing: 73 dp when zoomed in, 52 dp when
     * zoomed out.
     */
    public int mZoomInTotalHeight;
    public int mZoomOutTotalHeight;
    /**
     * Currently reserved height, switched by zoomIn and zoomOut.
     */
    public int totalHeight;

    /**
     * Supplied by startNavi; null before that and after onDestroy. While it is null, driven
     * distance is taken as 0 and the view is shown without resizing.
     */
    public interface OuterDataListener {
        float getDrivedDistance();

        int getViewHeight();

        boolean isEmpty();
    }

    /**
     * The view must be non-null here, since its context is read directly. The bar starts hidden
     * until updateState finds every show condition met.
     */
    public MapRoadConditionsHolder(IMapRoadConditionsView iMapRoadConditionsView) {
        this.mRoadConditionsView = iMapRoadConditionsView;
        this.mZoomOutTotalHeight = UtilsFunction.dp2px(this.mRoadConditionsView.getAppContext(), 52.0f);
        this.mZoomInTotalHeight = UtilsFunction.dp2pxInt(this.mRoadConditionsView.getAppContext(), 73);
        this.totalHeight = this.mZoomOutTotalHeight;
        this.mMaxHeight = (int) this.mRoadConditionsView.getAppContext().getResources().getDimension(R.dimen.nav_road_contitions_maxheight);
        hideView();
        MR2Log.debug(TAG, "init MapRoadConditionsHolder, zoombackHeight:" + this.mZoomOutTotalHeight + ", maxHeight:" + this.mMaxHeight);
    }

    /**
     * Refreshes the view first, then reserves the larger height and re-runs updateState so a shown
     * bar is resized.
     */
    public void zoomIn() {
        IMapRoadConditionsView iMapRoadConditionsView = this.mRoadConditionsView;
        if (iMapRoadConditionsView != null) {
            iMapRoadConditionsView.refresh();
        }
        this.totalHeight = this.mZoomInTotalHeight;
        updateState("inMjo");
    }

    public void zoomOut() {
        IMapRoadConditionsView iMapRoadConditionsView = this.mRoadConditionsView;
        if (iMapRoadConditionsView != null) {
            iMapRoadConditionsView.refresh();
        }
        this.totalHeight = this.mZoomOutTotalHeight;
        updateState("outMjo");
    }

    public void setSetting(boolean setting) {
        this.isSetting = setting;
        updateState("Setting");
    }

    public void setNavigationPresenter(DiDiNavigationContract.INavigationPresenter presenter) {
        IMapRoadConditionsView iMapRoadConditionsView = this.mRoadConditionsView;
        if (iMapRoadConditionsView != null) {
            iMapRoadConditionsView.setNavigationPresenter(presenter);
        }
    }

    public void startNavi(OuterDataListener outerDataListener) {
        this.mOuterDataListener = outerDataListener;
        this.isStarted = true;
        updateState("startNavi");
    }

    /**
     * Zooms out first, then clears every navigation flag so the final updateState hides the bar.
     * Settings, voice assist, gray state and reduce height are kept for the next start.
     */
    public void stopNavi() {
        MR2Log.debug(TAG, "stopNavi()");
        zoomOut();
        this.isStarted = false;
        this.isFullView = false;
        this.isOperating = false;
        this.isTrafficReady = false;
        this.isCrossing = false;
        updateState("stopNavi");
        MapRoadConditionsDataHandler mapRoadConditionsDataHandler = this.mDataHandler;
        if (mapRoadConditionsDataHandler != null) {
            mapRoadConditionsDataHandler.stopNavi();
        }
    }

    /**
     * Does not call updateState. It drops the route, the view and the listener, so startRoute and
     * startNavi are needed again before the bar can show.
     */
    public void onDestroy() {
        MR2Log.debug(TAG, "onDestroy()");
        this.isStarted = false;
        MapRoadConditionsDataHandler mapRoadConditionsDataHandler = this.mDataHandler;
        if (mapRoadConditionsDataHandler != null) {
            mapRoadConditionsDataHandler.clearRoute();
        }
        IMapRoadConditionsView iMapRoadConditionsView = this.mRoadConditionsView;
        if (iMapRoadConditionsView != null) {
            iMapRoadConditionsView.destory();
        }
        this.mOuterDataListener = null;
    }

    /**
     * A null result from calcTraffic is ignored by onTrafficCalculated, so mismatched traffic
     * leaves the bar as it was.
     */
    public void onTrafficResult(NavigationTrafficResult navigationTrafficResult) {
        onTrafficCalculated(this.mDataHandler.calcTraffic(navigationTrafficResult));
    }

    /**
     * Driven distance is 0 without a listener, which makes getActualPercent return the raw
     * percent. Negative results are not passed to the view.
     */
    public void updatePercent(int i, int j, float percent) {
        if (this.mRoadConditionsView != null) {
            MapRoadConditionsDataHandler mapRoadConditionsDataHandler = this.mDataHandler;
            OuterDataListener outerDataListener = this.mOuterDataListener;
            float actualPercent = mapRoadConditionsDataHandler.getActualPercent(percent, outerDataListener != null ? outerDataListener.getDrivedDistance() : 0.0f);
            if (actualPercent >= 0.0f) {
                this.mRoadConditionsView.setPercent(actualPercent);
            }
        }
    }

    public void setOperation(boolean operating) {
        this.isOperating = operating;
        updateState("onOperation");
    }

    public void setVoiceAssistMode(boolean voiceAssist) {
        this.isVoiceAssist = voiceAssist;
        updateState("onVoiceAssistModeChange");
    }

    public void setVehicleGray(boolean gray) {
        changeVehicleGray(gray);
    }

    /**
     * Re-runs updateState only when the value actually changes.
     */
    public void setReduceHeight(int reduceHeight) {
        if (this.mReduceHeight != reduceHeight) {
            this.mReduceHeight = reduceHeight;
            updateState("onReduceHeightChanged-" + reduceHeight);
        }
    }

    public void setShowBigMode(boolean crossing) {
        this.isCrossing = crossing;
        updateState("setShowBigMode");
    }

    public void onBigViewClicked() {
        this.isCrossing = false;
        updateState("onBigViewClicked");
    }

    public void onShow() {
        if (this.mRoadConditionsView != null) {
            updateState("showRoadConditionView");
        }
    }

    /**
     * The percent is reset to 0 only when selectRoute reports a new route.
     */
    public void startRoute(String routeId, List<LatLng> list) {
        if (this.mDataHandler.selectRoute(routeId, list)) {
            updatePercent(0, 0, 0.0f);
        }
    }

    public void hideView() {
        IMapRoadConditionsView iMapRoadConditionsView = this.mRoadConditionsView;
        if (iMapRoadConditionsView != null) {
            iMapRoadConditionsView.hide();
        }
    }

    public void changeVehicleGray(boolean gray) {
        this.isVehicleGray = gray;
        MR2Log.debug(TAG, "changeVehicleGray bGray");
        IMapRoadConditionsView iMapRoadConditionsView = this.mRoadConditionsView;
        if (iMapRoadConditionsView != null) {
            iMapRoadConditionsView.setVehicleGray(this.isVehicleGray);
        }
    }

    public void resetState() {
        this.isOperating = false;
        this.isFullView = false;
        updateState("onResetState");
    }

    public void onSettingsChanged() {
        updateState("onReceiveSettingsChanged");
    }

    public void onFullView() {
        this.isFullView = true;
        updateState("onFullView");
    }

    public void onSizeChanged() {
        if (this.mRoadConditionsView != null) {
            updateState("onSizeChanged");
        }
    }

    /**
     * Called only from updateState with a non-null view. available = viewHeight - totalHeight; if
     * that is within mMaxHeight it is used. Otherwise 80% of viewHeight is used when it is larger
     * than mMaxHeight, capped by available, and mReduceHeight is then subtracted. Example:
     * viewHeight 1000, totalHeight 150 and mMaxHeight 400 give available 850 and 80% of 800, so
     * 800 minus reduce. Returns text for the log.
     */
    public final String showRoadConditions() {
        OuterDataListener outerDataListener = this.mOuterDataListener;
        String result = ",show,mOuterDataListener == null";
        if (outerDataListener != null && !outerDataListener.isEmpty()) {
            int viewHeight = this.mOuterDataListener.getViewHeight();
            int availableHeight = viewHeight - this.totalHeight;
            int height = this.mMaxHeight;
            if (availableHeight <= height) {
                height = availableHeight;
            } else {
                // Use 80% of the view height when it exceeds the maximum height
                int scaledHeight = (int) (((float) viewHeight) * 0.8f);
                if (scaledHeight >= height) {
                    height = scaledHeight;
                }
            }
            int newHeight = (height > availableHeight ? availableHeight : height) - this.mReduceHeight;
            this.mRoadConditionsView.setHeight(newHeight);
            result = ",show,eding:" + viewHeight + ", aH:" + availableHeight + ", mH:" + this.mMaxHeight + ", nH:" + newHeight;
        }
        // Shown even without a listener or data, keeping the previous height.
        this.mRoadConditionsView.show();
        return result;
    }

    public final void updateState(String source) {
        String state;
        String message = "source:" + source + ", set:" + this.isSetting + ", start:" + this.isStarted + ", traffOk:" + this.isTrafficReady + ", crossing:" + this.isCrossing + ", operation:" + this.isOperating + ", fullView:" + this.isFullView + ", isvoas:" + this.isVoiceAssist;
        if (!this.isSetting || !this.isStarted || !this.isTrafficReady || this.isOperating || this.isFullView || this.isVoiceAssist || this.isCrossing) {
            message = message + ", hide";
            hideView();
        } else {
            if (this.mRoadConditionsView != null) {
                state = message + showRoadConditions();
            } else {
                state = message + ", mRoadConditionsView == null";
            }
            message = state;
        }
        MR2Log.debug(TAG, message);
    }

    /**
     * Marks traffic as ready and pushes blocks only for a non-null list; an empty list still
     * counts as ready.
     */
    public final void onTrafficCalculated(List<MapRoadConditionsDataHandler.ColorBlock> list) {
        if (list != null) {
            this.isTrafficReady = true;
            IMapRoadConditionsView iMapRoadConditionsView = this.mRoadConditionsView;
            if (iMapRoadConditionsView != null) {
                iMapRoadConditionsView.setColorBlocks(list);
            }
            updateState("onTrafficCalculated");
        }
    }

    /**
     * A null or empty list clears the icons on the view. Otherwise positions come from the data
     * handler, which returns null when no route is selected, and that null is passed on.
     */
    public void onTrafficEventListChanged(List<MapTrafficIcon> list, String source) {
        if (list == null || list.size() <= 0) {
            MR2Log.debug(TAG, "onTrafficEventListChanged,s:" + source + ", hide trafficIcon");
            IMapRoadConditionsView iMapRoadConditionsView = this.mRoadConditionsView;
            if (iMapRoadConditionsView != null) {
                iMapRoadConditionsView.setTrafficIcons(null);
            }
            return;
        }
        MR2Log.debug(TAG, "onTrafficEventListChanged,s:" + source + ", show trafficIcon:" + list.size());
        IMapRoadConditionsView roadConditionsView = this.mRoadConditionsView;
        if (roadConditionsView != null) {
            roadConditionsView.setTrafficIcons(this.mDataHandler.getTrafficIconPosScale(list));
        }
    }
}
