/*
 * Draws a departure parking area and a parking point marker on the map for one entrance type.
 * enter registers for zoom changes and requests park-line data with the config's ParkLineParam. On
 * success, handleSucessResult clears earlier elements, loads the decoded area into the map and
 * adds an image marker (icon fetched by Glide) plus a text marker, or the text marker alone when
 * no icon URL is given. onZoomChange shows the markers only above the returned iconMinLevel. leave
 * sets isDestroy so late network or image callbacks add nothing, then removes the elements.
 */
package com.didi.map.element.draw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.ScaleAnimation;
import com.didi.map.element.card.station.model.StationCardPageId;
import com.didi.map.element.draw.model.MapElementDrawCallback;
import com.didi.map.element.draw.model.MapElementDrawInputConfig;
import com.didi.map.element.draw.track.MapElementDrawTrack;
import com.didi.map.element.draw.utils.MapElementDrawUtils;
import com.didi.map.element.draw.view.WalkGuideMarkerView;
import com.didi.map.element.utils.MapElementCommonUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.parkline.ParkLineInfo;
import com.sdk.poibase.model.parkline.ParkLineParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图绘制场景管理类
 */
public class MapElementDrawScene implements IMapElementDrawInterface, Map.OnZoomChangeListener {
	private static final String TAG = "MapElementDrawScene";
	/**
	 * Every marker is added under this group key so removeAllMapElements can drop them all with
	 * one removeElementGroup call.
	 */
	private static final String DEPARTURE_PARK_MAP_ELEMENT_GROUP = "departure_parking_group";

	//业务线标识
	private String entranceType;
	//Map对象
	public Map map;
	//入参数据对象
	public MapElementDrawInputConfig mapElementDrawInputConfig;
	private Marker parkingImgMarker;
	private Marker parkingTextMarker;
	/**
	 * Zoom threshold from the last response; -1 means none is loaded, and markers are shown only
	 * when the zoom is strictly greater.
	 */
	private int iconMinLevel = -1;
	//停车点是否显示灰图
	private boolean isDispalyGrayImgMarker = true;
	/**
	 * Set in enter when the device should not use 3x icon URLs; downloaded icons are then shrunk
	 * to two thirds.
	 */
	private boolean isUse2X = false;

	/**
	 * Cleared by removeAllMapElements and handed to the success callback; the parking markers are
	 * not put in it, only walk-guide markers.
	 */
	List<IMapElement> departureSceneMapAllElements = new ArrayList<>();
	/**
	 * Set by leave and cleared by enter; the async callbacks check it so nothing is drawn after
	 * leave.
	 */
	private boolean isDestroy = false;


	/**
	 * The scene keeps this map for its lifetime; entranceType drives the tracking calls and the
	 * homepage check.
	 */
	public MapElementDrawScene(@NonNull Map map, String entranceType) {
		this.map = map;
		this.entranceType = entranceType;
	}


	/**
	 * Loads the icon asynchronously, then builds the image marker in the overload below; Glide
	 * gets the application context, so the request is not bound to an Activity's lifecycle. An
	 * empty URL or null position returns before anything, even the text, is drawn.
	 */
	private void addImgAndTextMarker(final LatLng latLng, String iconUrl, final String iconText) {
		if (TextUtils.isEmpty(iconUrl) || latLng == null) {
			PoiBaseLog.logMapInfo(TAG, "addImgAndTextMarker----return");
			return;
		}
		Glide.with(map.getContext().getApplicationContext()).asBitmap().load(iconUrl).into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
				BitmapDescriptor markerBitmapDescriptor = null;
				if (resource != null) {
					PoiBaseLog.logMapInfo(TAG, " onResourceReady--isUse2X=" + isUse2X + "---resource.getWidth()==" + resource.getWidth());
					Bitmap bitmap = resource;
					// Example: a 90x120 bitmap becomes 60x80; integer division rounds down, so a
					// width of 100 becomes 66, and the width check keeps a zero-width bitmap from
					// being scaled.
					if (isUse2X && resource.getWidth() > 0) {
						//密度压缩3x图标到2.0 .   3*2/3=2;  0.5*3*2/3=1;   0.5*2*2/3=0.67
						bitmap = MapElementCommonUtil.zoomImage(resource, resource.getWidth() * 2 / 3, resource.getHeight() * 2 / 3);
					}
					markerBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
				} else if (map != null && map.getContext() != null) {
					//默认图标，这里使用灰图
					markerBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(map.getContext().getResources(), R.drawable.map_departure_parking_default));
				}
				// The callback can run after leave(); the marker helper then adds nothing.
				addImgAndTextMarker(latLng, iconText, markerBitmapDescriptor);
			}


			@Override
			public void onLoadFailed(Drawable errorDrawable) {
				super.onLoadFailed(errorDrawable);
				PoiBaseLog.logMapInfo(TAG, " addImgAndTextMarker--onLoadFailed--error");
				BitmapDescriptor markerBitmapDescriptor = null;
				// With the map or its context gone, nothing is drawn, not even the text marker.
				if (map != null && map.getContext() != null) {
					//使用本地灰图
					markerBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(map.getContext().getResources(), R.drawable.map_departure_parking_default));
					addImgAndTextMarker(latLng, iconText, markerBitmapDescriptor);
				}

			}
		});
	}

	/**
	 * Renders the text into the gray-marker layout, converts that view to a bitmap and adds it as
	 * a marker. Empty text is skipped, and nothing is added when the view cannot be converted.
	 */
	private void addTextMarker(LatLng latLng, final String mIconText) {
		if (TextUtils.isEmpty(mIconText)) {
			PoiBaseLog.logMapInfo(TAG, "   addTextMarker--text is empty--return");
			return;
		}
		View view = LayoutInflater.from(map.getContext()).inflate(R.layout.map_element_draw_v_gray_poi_layout, null);

		TextView textView = (TextView) view.findViewById(R.id.gray_marker_text);
		RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
		// Fallback when no image marker exists, as on the text-only path; 48 gives a left margin
		// of 24 px plus 2 dp, so the text starts just past the icon's center.
		int grayMarkerImgWidth = 48;
		if (parkingImgMarker != null && parkingImgMarker.getIcon() != null && parkingImgMarker.getIcon().getBitmap() != null) {
			grayMarkerImgWidth = parkingImgMarker.getIcon().getBitmap().getWidth();
		}
		textParams.setMargins(grayMarkerImgWidth / 2 + MapElementCommonUtil.dip2px(map.getContext(), 2.0f), 0, 0, 0);
		textView.setLayoutParams(textParams);
		textView.setText(mIconText);
		Bitmap bitmap = MapElementDrawUtils.convertViewToBitmap(view);
		if (bitmap == null) {
			return;
		}
		BitmapDescriptor markerBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.setPosition(latLng)
				.setIcon(markerBitmapDescriptor);
		// Anchor (0, 1) puts the point at the label's lower left, so with the margin the text runs
		// to the right of the bottom-centered pin.
		markerOptions.setAnchor(0, 1);
		if (map != null) {
			parkingTextMarker = map.addMarker(DEPARTURE_PARK_MAP_ELEMENT_GROUP, markerOptions);
		}
	}


	/**
	 * Adds one centered label marker per valid walk-guide POI and records each in
	 * departureSceneMapAllElements. Null or invalid POIs are skipped, and the loop stops at the
	 * first view that fails to become a bitmap. It reads mContext from the config, so enter must
	 * have set it.
	 */
	private void drawWalkGuideMarker(ArrayList<RpcPoi> walkGuidePois) {
		if (CollectionUtil.isEmpty(walkGuidePois)) {
			return;
		}
		for (RpcPoi walkGuidePoi : walkGuidePois) {
			if (walkGuidePoi == null || !walkGuidePoi.isValid()) {
				continue;
			}
			WalkGuideMarkerView view = new WalkGuideMarkerView(mapElementDrawInputConfig.mContext);
			view.setPoiDisplayname(walkGuidePoi.base_info.displayname);

			Bitmap bitmap = MapElementDrawUtils.convertViewToBitmap(view);
			if (bitmap == null) {
				return;
			}

			BitmapDescriptor markerBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.setPosition(new LatLng(walkGuidePoi.base_info.lat, walkGuidePoi.base_info.lng))
					.setIcon(markerBitmapDescriptor);
			markerOptions.setAnchor(0.5f, 0.5f);
			Marker marker = map.addMarker(DEPARTURE_PARK_MAP_ELEMENT_GROUP, markerOptions);
			departureSceneMapAllElements.add(marker);
		}

	}

	/**
	 * Requests park-line data once per enter; the orderId is written into the config's own
	 * ParkLineParam object before the request, so that param must be non-null.
	 */
	private void featchParkingDisplayElements() {
		if (isDestroy) {
			return;
		}
		IPoiBaseApi poiBaseApi = PoiBaseApiFactory.createPoiBaseApiWithFlag(mapElementDrawInputConfig.mContext, false);
		final ParkLineParam parkLineParam = mapElementDrawInputConfig.parkLineParam;
		parkLineParam.orderId = mapElementDrawInputConfig.orderId;
		// 请求停车区域数据
		poiBaseApi.fetchParkLine(parkLineParam, new IHttpListener<ParkLineInfo>() {
			@Override
			public void onFail(IOException e) {
				PoiBaseLog.logMapInfo(TAG, "featchParkingDisplayElements()--onFail--e==" + (e != null ? e.toString() : "null"));
				// Failure clears anything left from an earlier response, whatever isDestroy is,
				// before notifying the callback.
				removeAllMapElements();
				MapElementDrawCallback mapElementDrawCallback = mapElementDrawInputConfig.mapElementDrawCallback;
				if (mapElementDrawCallback != null) {
					mapElementDrawCallback.OnGetMapElemntFail();
				}
			}


			@Override
			public void onSuccess(ParkLineInfo parkLineInfo) {
				PoiBaseLog.logMapInfo(TAG, "featchParkingDisplayElements()--onSuccess--isDestroy" + isDestroy + "---(parkLineInfo==null)" + (parkLineInfo == null));
				// A response that arrives after leave, or a null one, only clears the map.
				if (isDestroy || parkLineInfo == null) {
					removeAllMapElements();
					return;
				}
				handleSucessResult(parkLineInfo);
				// The image icon may still be loading through Glide here, so this callback can
				// fire before the image marker appears.
				MapElementDrawCallback mapElementDrawCallback = mapElementDrawInputConfig.mapElementDrawCallback;
				if (mapElementDrawCallback != null) {
					mapElementDrawCallback.OnGetMapElementSuccess(departureSceneMapAllElements);
				}

			}
		});
	}


	/**
	 * A fresh 300 ms scale from zero to full size, so the pin grows in when added.
	 */
	private Animation getGrowPinAnimation() {
		Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
		animation.setDuration(300L);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		return animation;
	}

	/**
	 * Replaces what is drawn with the new response. The parking area is Base64-decoded and passed
	 * to the map with its byte length; an empty decode clears the area. Markers are drawn only
	 * when iconPosition is present and valid.
	 */
	private void handleSucessResult(ParkLineInfo parkLineInfo) {
		if (parkLineInfo == null) {
			return;
		}

		// Clearing first keeps repeated responses from stacking markers and resets iconMinLevel
		// before the new value is stored.
		removeAllMapElements();
		if (!TextUtils.isEmpty(parkLineInfo.parkArea)) {
			//解析停车区域
			byte[] pbData = Base64.decode(parkLineInfo.parkArea.getBytes(), Base64.DEFAULT);
			if (!CollectionUtil.isEmpty(pbData)) {
				PoiBaseLog.logMapInfo(TAG, "  handleSucessResult---pbData.length==" + pbData.length + "+parkLineInfo.parkArea==" + parkLineInfo.parkArea);
				map.setParkingAreaData(pbData, pbData.length);
				MapElementDrawTrack.trackDrawParkingArea(entranceType, parkLineInfo.searchId, mapElementDrawInputConfig, parkLineInfo.lineType);
				// Home-page entrances ("homepage" or "homepage_v8", any case) send an additional
				// tracking event.
				if ("homepage".equalsIgnoreCase(entranceType)
						|| "homepage_v8".equalsIgnoreCase(entranceType)) {
					MapElementDrawTrack.trackDrawParkingAreaV6(entranceType, parkLineInfo.searchId, mapElementDrawInputConfig);
				}
			} else {
				map.setParkingAreaData(null, 0);
			}
		}

		if (parkLineInfo.iconPosition != null && parkLineInfo.iconPosition.isValid()) {
			// Stored before the markers exist; markers are added without a zoom check, and the
			// threshold takes effect at the next zoom change.
			this.iconMinLevel = parkLineInfo.iconMinLevel;

			if (TextUtils.isEmpty(parkLineInfo.iconUrl)) {
				addTextMarker(new LatLng(parkLineInfo.iconPosition.base_info.lat, parkLineInfo.iconPosition.base_info.lng), parkLineInfo.iconText);
			} else {
				//返回数据有可能是3.0图，展示停车点需要在addImgAndTextMarker做处理
				addImgAndTextMarker(new LatLng(parkLineInfo.iconPosition.base_info.lat, parkLineInfo.iconPosition.base_info.lng), parkLineInfo.iconUrl, parkLineInfo.iconText);
			}
		}
	}

	/**
	 * 是否允许绘制步行诱导路元素
	 *
	 * @return
	 */
	private boolean isAllowDrawWalkGuideElement() {
		// Returns false for an empty entranceType or for the station card home page compared
		// without case, and true otherwise.
		if (TextUtils.isEmpty(entranceType)) {
			return false;
		}
		return !entranceType.equalsIgnoreCase(StationCardPageId.HOME_PAGE);
	}


	/**
	 * 删除所有停车点相关地图元素
	 */
	private void removeAllMapElements() {
		PoiBaseLog.logMapInfo(TAG, " removeAllMapElements()");
		//删除所有停车区域，停车点元素
		iconMinLevel = -1;
		if (map != null) {
			// Removes every marker in the group, including walk-guide markers, so the field resets
			// below only drop stale references.
			map.removeElementGroup(DEPARTURE_PARK_MAP_ELEMENT_GROUP);
		}
		parkingImgMarker = null;
		parkingTextMarker = null;
		if (map != null) {
			map.setParkingAreaData(null, 0);
		}
		//删除所有元素数据
		departureSceneMapAllElements.clear();

	}


	@Override
	public void enter(@NonNull MapElementDrawInputConfig mapElementDrawInputConfig) {
		PoiBaseLog.logMapInfo(TAG, " enter---entranceType==" + entranceType);

		// Without a context nothing is registered or fetched, and the previous config stays in
		// place.
		if (mapElementDrawInputConfig.mContext == null) {
			return;
		}

		if (map != null) {
			map.addOnZoomChangeListener(this);
		}
		// Decided once per enter from the device's resolution, before any icon is loaded.
		isUse2X = !MapElementCommonUtil.isUseResolution3xUrl(mapElementDrawInputConfig.mContext);
		// Reset so that a scene left earlier can be entered again; it must precede the fetch,
		// which returns at once while isDestroy is true.
		isDestroy = false;
		// Assigned before the fetch because the request and its callbacks read it.
		this.mapElementDrawInputConfig = mapElementDrawInputConfig;
		featchParkingDisplayElements();
	}

	@Override
	public void leave() {
		PoiBaseLog.logMapInfo(TAG, "  leave()---entranceType==" + entranceType);
		// Set first so that network and Glide callbacks still in flight see it and draw nothing.
		isDestroy = true;
		if (map != null) {
			map.removeOnZoomChangeListener(this);
		}
		removeAllMapElements();
	}

	@Override
	public void onZoomChange(double zoom) {
		// Example: with iconMinLevel 15, a zoom of 15 hides the markers and 15.5 shows them; while
		// gray markers are turned off, the image marker is left untouched.
		if (parkingTextMarker != null) {
			parkingTextMarker.setVisible(zoom > iconMinLevel);
		}
		if (parkingImgMarker != null && isDispalyGrayImgMarker) {
			parkingImgMarker.setVisible(zoom > iconMinLevel);
		}

	}


	/**
	 * 删除图片marker
	 */
	public void removeImgMarker() {
		// Nulling the field after removal stops onZoomChange from showing it again; the text
		// marker and parking area stay.
		if (map == null || parkingImgMarker == null) {
			return;
		}
		map.removeElement(parkingImgMarker);
		parkingImgMarker = null;
	}

	/**
	 * 删除文本marker
	 */
	public void removeTextMarker() {
		// Nulling the field after removal stops onZoomChange from showing it again; the image
		// marker and parking area stay.
		if (map == null || parkingTextMarker == null) {
			return;
		}
		map.removeElement(parkingTextMarker);
		parkingTextMarker = null;
	}

	/**
	 * 控制是否展示停车点灰图
	 *
	 * @param dispalyGrayImgMarker
	 */
	public void setDispalyGrayImgMarker(boolean dispalyGrayImgMarker) {
		// Applies at once to an existing image marker without checking the zoom threshold; later
		// image markers take it as their initial visibility.
		isDispalyGrayImgMarker = dispalyGrayImgMarker;
		if (parkingImgMarker != null) {
			parkingImgMarker.setVisible(dispalyGrayImgMarker);
		}
	}

	/**
	 * Does nothing when no descriptor was produced or the scene was left. The text marker is added
	 * after the image marker because addTextMarker reads this marker's bitmap width to place the
	 * label.
	 */
	private void addImgAndTextMarker(LatLng latLng, String iconText, BitmapDescriptor markerBitmapDescriptor) {
		if (markerBitmapDescriptor == null || isDestroy) {
			return;
		}

		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.setPosition(latLng);
		markerOptions.setIcon(markerBitmapDescriptor);
		markerOptions.setVisible(isDispalyGrayImgMarker);
		// Anchor (0.5, 1) puts the pin's bottom center on the parking point.
		markerOptions.setAnchor(0.5f, 1f);
		if (map != null) {
			parkingImgMarker = map.addMarker(DEPARTURE_PARK_MAP_ELEMENT_GROUP, markerOptions);
			if (parkingImgMarker != null) {
				parkingImgMarker.startAnimation(getGrowPinAnimation());

			}
		}
		//展示停车点文字描述
		addTextMarker(latLng, iconText);
	}
}
