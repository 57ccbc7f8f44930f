/*
 * Draws a driving route on a map through a DrivingPathOverlay, adding a summary text of travel
 * time and distance. setMapView must run before showPath, because showPath does nothing while no
 * overlay exists. Each setMapView call detaches any earlier overlay and attaches a new one on the
 * given map. When this view is resized, onSizeChanged turns the gaps between this view and the map
 * into overlay padding, so a zoomed route stays inside this view's area.
 */
package com.mivalio.alvilix.driver.ui.widget.viewcontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.util.DateUtil;
import com.mivalio.alvilix.driver.util.UiUtils;
import com.mivalio.alvilix.driver.bridge.manager.http.driver.response.DriveMapPath;
import com.mivalio.alvilix.driver.component.gaode.map.KDMapView;
import com.mivalio.alvilix.driver.ui.widget.overlay.DrivingPathOverlay;

public class DrivingPathView extends LinearLayout {

  private DrivingPathOverlay overlay;

  private KDMapView mapView;

  public DrivingPathView(Context context) {
    this(context, null);
  }

  public DrivingPathView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DrivingPathView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
  }

  public DrivingPathOverlay getPathOverlay() {
    return overlay;
  }

  public void showPath(DriveMapPath driveMapPath, boolean zoomToFullPath) {
    if (overlay == null || driveMapPath == null) {
      return;
    }

    String summaryText;

    // From 1000 up, distance is shown with two decimals after rounding up to the next 10 units,
    // e.g. 1234 → ceil(123.4)=124 → 1.24, and driveTime 125 → ceil(125/60.0)=3.
    if (driveMapPath.distance >= 1000) {
      summaryText = getContext().getString(R.string.tv_driving_path_summary_kilometer,
          DateUtil.formatDecimal(Math.ceil(driveMapPath.driveTime / 60.0), 0, 0),
          DateUtil.formatDecimal(Math.ceil(driveMapPath.distance / 10.0) / 100.0, 2, 2));
    } else {
      // Below 1000, distance is passed unchanged as a whole number; driveTime is rounded up as in
      // the other branch.
      summaryText = getContext().getString(R.string.tv_driving_path_summary_meter,
          DateUtil.formatDecimal(Math.ceil(driveMapPath.driveTime / 60.0), 0, 0),
          Integer.valueOf(driveMapPath.distance));
    }

    overlay.drawPath(summaryText, driveMapPath.locList, zoomToFullPath);
  }

  public void setMapView(KDMapView mapView) {
    this.mapView = mapView;

    if (overlay != null) {
      // Detaching first stops an earlier overlay from staying on the previous map when the map
      // view is replaced.
      overlay.detach();
    }

    overlay = new DrivingPathOverlay(mapView);
    overlay.attach();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // A zero or negative size gives no real area to frame, so padding is left as it was.
    if (h <= 0 || w <= 0) {
      return;
    }
    if (overlay != null) {
      if (mapView != null) {
        // Distances between this view's edges and the map's edges, plus a margin,
        // passed to the overlay as padding.
        int[] mapLocation = new int[2];
        mapView.getLocationOnScreen(mapLocation);
        int[] selfLocation = new int[2];
        getLocationOnScreen(selfLocation);
        // With x forced to 0, left and right padding are measured as if this view began at the
        // screen's left edge, whatever its real x.
        selfLocation[0] = 0;
        int margin = UiUtils.dipToPx(App.getInstance(), 5.0f);
        // e.g. this view's top at y=300, the map's top at y=100 and a 10 px margin give a top
        // padding of 210.
        int marginTop = selfLocation[1] - mapLocation[1] + margin;
        int marginLeft = selfLocation[0] - mapLocation[0] + margin;
        int marginBottom =
            mapLocation[1] + mapView.getHeight() - (selfLocation[1] + h) + margin;
        int marginRight =
            mapLocation[0] + mapView.getWidth() - (selfLocation[0] + w) + margin;
        overlay.setPadding(marginLeft, marginTop, marginRight, marginBottom);
      }
    }
  }
}
