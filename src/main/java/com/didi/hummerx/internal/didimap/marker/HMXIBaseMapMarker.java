/*
 * Wraps one map marker for JavaScript. Property setters store their value, push it to the native
 * marker once that exists, and forward it to a ShadowMapMarker delegate created with the same
 * name. showMarker protects the JS value and builds the native marker from the stored fields, and
 * removeMarker releases it. The info view sits inside a root layout that the marker's info window
 * adapter returns, and a layout request on that layout re-shows the window. Marker and info window
 * clicks go out through MapEventManager with the marker name as payload. Location must be set
 * before showMarker, since building reads its coordinates directly.
 */
package com.didi.hummerx.internal.didimap.marker;

import android.graphics.PointF;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.animation.TranslateAnimation;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;
import com.didi.hummerx.internal.didimap.anim.HMXIMarkerAnimation;
import com.didi.hummerx.internal.didimap.core.Location;
import com.didi.hummerx.internal.didimap.core.MapElement;
import com.didi.hummerx.internal.didimap.core.OffSet;
import com.didi.hummerx.internal.didimap.event.MapEventManager;
import com.didi.hummerx.internal.didimap.utils.LocationUtil;
import com.didi.hummerx.internal.didimap.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Exposed to scripts through the JsProperty and JsMethod annotations. Every setter follows the
 * same order: update the field, then the native marker if built, then the delegate, so values set
 * before showMarker are applied when the marker is built.
 */
public class HMXIBaseMapMarker
		extends MapElement
		implements MapMarkerDelegate {
	protected static final String TAG = "HMXIMarker";
	protected static final String EVENT_CLICK_TYPE_MARKER = "click-marker";
	protected static final String EVENT_CLICK_TYPE_INFO_WINDOW = "click-infoView";

	/**
	 * Null until buildMarker runs, which is why every setter and show/hide call checks it first.
	 */
	protected Marker marker;
	protected String name;
	/**
	 * Holds animations started by startAnimation so stopAnimation can stop them all and then clear
	 * the list.
	 */
	protected List<HMXIMarkerAnimation> markerAnimations = new ArrayList<>();
	protected MapEventManager mapEventManager = new MapEventManager();
    /**
     * Cleared by hideInfoView and set by showInfoView. It decides whether buildMarker, setInfoView
     * and layout requests call showInfoWindow.
     */
    protected boolean showInfoViewEnable = true;
    /**
     * Set at the end of showMarker and read by checkMarkerNotAlreadyAdd.
     */
    protected boolean markerAlreadyAdd = false;
    /**
     * Set by buildInfoView so setInfoView installs the adapter and click listener only once per
     * marker.
     */
    protected boolean markerInfoViewAdd = false;

    /**
     * Receives every forwarded setter and lifecycle call after the native marker has been updated.
     */
    protected MapMarkerResourceDelegate markerDelegate;
    /**
     * Holds at most one child, the current info view, because setInfoView removes all views before
     * adding.
     */
    protected MapMarkerRootLayout rootView;

	@JsProperty("location")
	protected Location location;
	@JsProperty("infoView")
	private HMBase infoView;
	@JsProperty("rotation")
	private float rotation = 0;
	@JsProperty("zIndex")
	private int zIndex;
	@JsProperty("alpha")
	private float alpha = 1f;
	@JsProperty("anchorX")
	private float anchorX = 0.5f;
	@JsProperty("anchorY")
	private float anchorY = 1f;
	@JsProperty("enable")
	private boolean enable = true;
	/**
	 * Mirrors enable, which setEnable copies here before applying it as the marker's draggable
	 * state.
	 */
	private boolean draggable = true;
	@JsProperty("offSet")
	private OffSet offSet = null;
	@JsProperty("collisionEnable")
	private boolean collisionEnable = false;
	/**
	 * Only stored and forwarded to the delegate; buildMarker sets a fixed collision priority of 10
	 * on the native marker's options.
	 */
	@JsProperty("collisionPriority")
	protected int collisionPriority = 101;

	protected JSCallback onAddMarkerCompletionListener;
	protected JSCallback onAddMarkerFailedListener;

	public HMXIBaseMapMarker(HummerContext context, JSValue value, String name) {
		super(context, value, name);
		this.name = name;
		this.markerDelegate = new ShadowMapMarker(name);
		this.rootView = new MapMarkerRootLayout(context);
		// A layout request on the root view re-runs showInfoView, so a relaid-out info view is
		// pushed to the marker again, unless the info view has been hidden.
		rootView.setOnLayoutRequestListener(this::updateInfoView);
	}

	@JsMethod("addEventListener")
	public void addEventListener(String eventType, JSCallback listener) {
		LogUtil.d(TAG, "addEventListener() eventName=" + eventType + " ,listener=" + listener);
		mapEventManager.addEventListener(eventType, listener);
	}

	public void buildMarker(@NonNull Map map, @NonNull BitmapDescriptor descriptor) {
		LogUtil.d(TAG, "buildMarker() name=" + name + ", descriptor=" + descriptor);
		// Reads location directly, so a null location at this point throws.
		LatLng latLng = new LatLng(location.lat, location.lng);
		MarkerOptions options = new MarkerOptions()
				.setIcon(descriptor)
				.setPosition(latLng)
				.setAnchor(anchorX, anchorY)
				.setRotation(rotation)
				.setAlpha(alpha)
				.setMarkerClickable(true);
		// The info window starts invisible; it only appears through the showInfoWindow call below,
		// and only when an info view exists and showing is enabled.
		options.setInfoWindowType(1);
		options.setDraggable(enable);
		options.setZIndex(zIndex);
		options.setInfoWindowVisible(false);
		marker = map.addMarker(options);
		// zIndex is written again through the created marker's options, after map.addMarker has
		// returned.
		marker.getOptions().setZIndex(zIndex);
		marker.getOptions().setInfoWindowCollisionEnable(false);
		marker.getOptions().setCollisionPriority(10);
		setMapElement(marker);
		if (offSet != null) {
			// The offset needs the created marker, so it cannot go into the options; it uses pixel
			// values that setOffSet filled in.
			marker.setOffset(new PointF(offSet.xPx, offSet.yPx));
		}
		marker.setOnClickListener(new Map.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				LogUtil.d(TAG, "onMarkerClick() name=" + name);
                // Scripts receive the marker name as the click payload; handlers are registered
                // with addEventListener under the click-marker type.
                mapEventManager.dispatchEvent(EVENT_CLICK_TYPE_MARKER, name);
				return true;
			}
		});
		// An info view set before building is attached here. setInfoView could not attach it
		// because marker was still null then.
		if (infoView != null) {
			buildInfoView(infoView);
			if (showInfoViewEnable) {
				marker.showInfoWindow();
			}
		}
		// Runs after the marker and any info view are in place, so the completion callback sees a
		// fully built marker.
		onCompletionCallback();
	}

	/**
	 * Returns false and reports error code 3 with the marker name when showMarker has already
	 * completed. Otherwise it returns true; it never sets the flag itself.
	 */
	public boolean checkMarkerNotAlreadyAdd() {
        if(markerAlreadyAdd) {
            if (onAddMarkerFailedListener != null) {
                onAddMarkerFailedListener.call(name, 3, "marker 已经添加");
            }
            return false;
        }
        return true;
    }

	public float getAlpha() {
		return alpha;
	}

	public float getAnchorX() {
		return anchorX;
	}

	public float getAnchorY() {
		return anchorY;
	}

	public boolean getCollisionEnable() {
		return collisionEnable;
	}

	public int getCollisionPriority() {
		return collisionPriority;
	}

	public boolean getEnable() {
		return enable;
	}

	public HMBase getInfoView() {
		return infoView;
	}

	/**
	 * After building, this reads the live position from the marker, which reflects translate
	 * animations. Before building it returns the stored location, which may be null.
	 */
	public Location getLocation() {
	    if(marker != null) {
            return Location.valueOf(marker.getPosition());
        }
		return location;
	}

	public String getName() {
		return name;
	}

	public OffSet getOffSet() {
		return offSet;
	}

	public float getRotation() {
		return rotation;
	}

	public int getZIndex() {
		return zIndex;
	}

	@Override
	@JsMethod("hideInfoView")
	public void hideInfoView() {
	    LogUtil.d(TAG, "hideInfoView() name=" + name);
        // The flag is cleared before anything else, so a later setInfoView or layout request does
        // not bring the window back.
        showInfoViewEnable = false;
		if (marker != null) {
            marker.hideInfoWindow();
        }
        if(markerDelegate != null) {
		    markerDelegate.hideInfoView();
        }
	}

	public void onAddMarkerFailed(int code, String msg) {
		if (onAddMarkerFailedListener != null) {
			onAddMarkerFailedListener.call(name, code, msg);
		}
	}

	public void onCompletionCallback() {
		LogUtil.d(TAG, "onCompletionCallback() name=" + name);
		if (onAddMarkerCompletionListener != null) {
			onAddMarkerCompletionListener.call(name);
		}
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
	}

	@JsMethod("removeEventListener")
	public void removeEventListener(String eventName, JSCallback listener) {
		LogUtil.d(TAG, "removeEventListener() eventName=" + eventName + " ,listener=" + listener);
        mapEventManager.removeEventListener(eventName, listener);
	}

	@Override
	public void removeMarker(@NonNull Map map) {
		LogUtil.d(TAG, "removeMarker() name=" + name + ", map=" + map);
		// Undoes the protect done in showMarker; the element link is cleared before the native
		// marker is removed from the map.
		getJSValue().unprotect();
		setMapElement(null);

		if (marker != null) {
			map.remove(marker);
		}

		if (infoView != null) {
			// Balances the protect that setInfoView applied to the current info view.
			infoView.getJSValue().unprotect();
		}
		if(markerDelegate != null) {
		    markerDelegate.removeMarker(map);
        }
		mapEventManager.onDestroy();
		// Runs last, after the map, delegate and event manager have been cleaned up.
		releaseMarker();
	}

	/**
	 * Empty hook that removeMarker calls once everything else has been torn down.
	 */
	public void releaseMarker() {
	}

	@Override
	public void setAlpha(float alpha) {
		LogUtil.d(TAG, "setAlpha() name=" + name + ",alpha=" + alpha);
		this.alpha = alpha;
		if (marker != null) {
			marker.setAlpha(alpha);
		}
		if(markerDelegate != null) {
			markerDelegate.setAlpha(alpha);
		}
	}

	@Override
	public void setAnchorX(float anchorX) {
	    LogUtil.d(TAG, "setAnchorX() name=" + name + ", anchorX=" + anchorX);
		this.anchorX = anchorX;
		if (marker != null) {
			// The native call takes both anchors, so the stored anchorY is passed along with the
			// new value.
			marker.setAnchor(anchorX, anchorY);
		}
        if(markerDelegate != null) {
            markerDelegate.setAnchorX(anchorX);
        }
	}

	@Override
	public void setAnchorY(float anchorY) {
	    LogUtil.d(TAG, "setAnchorY() name=" + name + ", anchorY=" + anchorY);
		this.anchorY = anchorY;
		if (marker != null) {
			// Same pairing as setAnchorX, using the stored anchorX.
			marker.setAnchor(anchorX, anchorY);
		}
        if(markerDelegate != null) {
            markerDelegate.setAnchorY(anchorY);
        }
	}

	@Override
	public void setCollisionEnable(boolean collisionEnable) {
	    LogUtil.d(TAG, "setCollisionEnable() name=" + name + ", collisionEnable=" + collisionEnable);
		this.collisionEnable = collisionEnable;
        if(markerDelegate != null) {
            markerDelegate.setCollisionEnable(collisionEnable);
        }
	}

	@Override
	public void setCollisionPriority(int collisionPriority) {
		this.collisionPriority = collisionPriority;
        if(markerDelegate != null) {
            markerDelegate.setCollisionPriority(collisionPriority);
        }
	}

	@Override
	public void setEnable(boolean enable) {
		LogUtil.d(TAG, "setEnable() name=" + name + ", enable=" + enable);
        this.enable = enable;
		this.draggable = enable;
		if (marker != null) {
            marker.getOptions().setDraggable(enable);
			marker.setDraggable(draggable);
		}
        if(markerDelegate != null) {
            markerDelegate.setEnable(enable);
        }
	}

	@Override
	public void setInfoView(HMBase infoView) {
		LogUtil.d(TAG, "setInfoView() name=" + name + ", infoView=" + (infoView != null));
		// The old view is unprotected before it is replaced, and the new one is protected, so only
		// the current info view stays protected.
		if (this.infoView != null) {
			this.infoView.getJSValue().unprotect();
		}
		this.infoView = infoView;
		rootView.removeAllViews();
		if (infoView != null) {
			infoView.getJSValue().protect();
			rootView.addView(infoView);
			// Installs the adapter once. Later swaps only change rootView's child, because the
			// adapter always returns rootView.
			if (marker != null && !markerInfoViewAdd) {
				buildInfoView(infoView);
			}
		}

		// Runs even when infoView is null; in that case the window is shown with an empty
		// rootView.
		if (marker != null && showInfoViewEnable) {
			marker.showInfoWindow();
		}
        if(markerDelegate != null) {
            markerDelegate.setInfoView(infoView);
        }
	}

	@Override
	public void setLocation(Location location) {
		LogUtil.d(TAG, "setLocation() name=" + name + ", location=" + location);
		// A null location is ignored, keeping the previous one.
		if (location == null) {
			return;
		}
		// A location of zero on both axes is treated as unset and ignored, so the previous
		// location is kept.
		if (location.lat == 0 && location.lng == 0) {
			return;
		}
		this.location = location;
		if (marker != null) {
			marker.setPosition(new LatLng(location.lat, location.lng));
		}
        if(markerDelegate != null) {
            markerDelegate.setLocation(location);
        }
	}

	/**
	 * Null resets the offset to a default OffSet. convertNumber must run before xPx and yPx are
	 * read. Unlike the other setters, this one does not forward to the delegate.
	 */
	public void setOffSet(OffSet offSet) {
		LogUtil.d(TAG, "setOffSet() name=" + name + ", offSet=" + offSet);
		if (offSet == null) {
			offSet = new OffSet();
		}
		offSet.convertNumber();
		this.offSet = offSet;
		if (marker != null) {
			marker.setOffset(new PointF(offSet.xPx, offSet.yPx));
		}
	}

	public void setOnAddMarkerCompletionListener(JSCallback onAddMarkerCompletionListener) {
		this.onAddMarkerCompletionListener = onAddMarkerCompletionListener;
	}

	public void setOnAddMarkerFailedListener(JSCallback onAddMarkerFailedListener) {
		this.onAddMarkerFailedListener = onAddMarkerFailedListener;
	}

	@Override
	public void setRotation(float rotation) {
	    LogUtil.d(TAG, "setRotation() name=" + name + ", rotation=" + rotation);
		this.rotation = rotation;
		if (marker != null) {
			marker.setRotation(rotation);
		}
        if(markerDelegate != null) {
            markerDelegate.setRotation(rotation);
        }
	}

	@Override
	public void setZIndex(int zIndex) {
		LogUtil.d(TAG, "setZIndex() name=" + name + ", zIndex=" + zIndex);
        this.zIndex = zIndex;
		if (marker != null) {
			marker.setZIndex(zIndex);
		}
        if(markerDelegate != null) {
            markerDelegate.setZIndex(zIndex);
        }
	}

	@Override
	@JsMethod("showInfoView")
	public void showInfoView() {
		LogUtil.d(TAG, "showInfoView() name=" + name);
        showInfoViewEnable = true;
		if (marker != null) {
            marker.showInfoWindow();
        }
        if(markerDelegate != null) {
            markerDelegate.showInfoView();
        }
	}

	/**
	 * Protecting the JS value keeps the script object alive while the marker is on the map. The
	 * marker is built with a null descriptor, and the collision group goes only to the delegate.
	 */
	@Override
	public void showMarker(@NonNull Map map, @Nullable CollisionGroup group) {
		LogUtil.d(TAG, "showMarker() name=" + name + ", map=" + map);
		getJSValue().protect();
		buildMarker(map, null);
        if(markerDelegate != null) {
            markerDelegate.showMarker(map, group);
        }
        markerAlreadyAdd = true;
	}

	@Override
	@JsMethod("startAnimation")
	public void startAnimation(long elementRef) {
		LogUtil.d(TAG, "startAnimation() name=" + name);
		// Fails quietly when the element reference does not resolve to an animation; the delegate
		// is still called.
		HMXIMarkerAnimation animation = HMXIMarkerAnimation.valueOf(getHummerContext(), elementRef);
		if (animation != null) {
			markerAnimations.add(animation);
			// Rotation animations re-center the anchor at (0.5, 0.5) so the marker spins about its
			// middle. The stored anchorX and anchorY stay unchanged, so a later anchor setter
			// restores them.
			if (animation.isRotation()) {
				if (marker != null) {
					marker.setAnchor(0.5f, 0.5f);
				}

			}
			animation.startAnimation(marker);
		}
        if(markerDelegate != null) {
            markerDelegate.startAnimation(elementRef);
        }
	}

	@Override
	@JsMethod("stopAnimation")
	public void stopAnimation() {
		// Null entries are skipped; the list is emptied afterwards even though nothing ever
		// removes entries when an animation finishes.
		for (HMXIMarkerAnimation animation : markerAnimations) {
			if (animation != null) {
				animation.stopAnimation();
			}
		}
		markerAnimations.clear();
        if(markerDelegate != null) {
            markerDelegate.stopAnimation();
        }
	}

	/**
	 * Needs a built marker, because marker is used without a null check. The rotation is applied
	 * straight to the marker without updating the stored rotation field.
	 */
	@Override
	@JsMethod("translateLocation")
	public void translateAnnotation(Location dest, boolean autoRotate,
									int rotate, long duration, JSCallback listener) {
	    LogUtil.d(TAG, "translateAnnotation() name=" + name + ", dest=" + dest + " ,autoRotate=" + autoRotate
		+ " ,rotate=" + rotate + " ,duration=" + duration);
		// With autoRotate the heading is computed from the marker's current position to dest and negated
		// before being applied; otherwise the given rotate value is used as is.
		if (autoRotate) {
			// Uses getLocation so the heading starts from the marker's live position, even
			// mid-animation.
			Location current = getLocation();
			float angle = (float) LocationUtil.getAngle(current.lat, current.lng, dest.lat, dest.lng);
			marker.setRotation(-angle);
		} else {
			marker.setRotation(rotate);
		}
		Animation animation = new TranslateAnimation(
				new LatLng(dest.lat, dest.lng));
		// Linear interpolation gives constant speed from the current position to dest over the
		// given duration.
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(duration);
		// A new listener is set on the marker for each translation; the script callback runs when
		// the animation ends.
		marker.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd() {
			    LogUtil.d(TAG, "onAnimationEnd() name=" + name);
				if (listener != null) {
					listener.call();
				}
			}

			@Override
			public void onAnimationStart() {
			    LogUtil.d(TAG, "onAnimationStart() name=" + name);
			}
		});
		marker.startAnimation(animation);
        if(markerDelegate != null) {
            markerDelegate.translateAnnotation(dest, autoRotate, rotate, duration, listener);
        }
	}

	/**
	 * Registered in the constructor as rootView's layout-request listener. It does nothing while
	 * hidden or before the marker is built.
	 */
	public void updateInfoView() {
	    if(showInfoViewEnable && marker != null) {
            marker.showInfoWindow();
        }
    }

	/**
	 * Needs a built marker. It enables the info window, installs an adapter backed by rootView,
	 * and routes info window clicks to click-infoView handlers.
	 */
	private void buildInfoView(@NonNull HMBase view) {
		LogUtil.d(TAG, "buildInfoView() name=" + name + ", infoView=" + view);
		marker.setInfoWindowEnable(true);
		marker.setInfoWindowAdapter(new Map.InfoWindowAdapter() {
			private View[] infoWindow = null;
			@Override
			public View[] getInfoWindow(Marker marker, Position position) {
				LogUtil.d(TAG, "getInfoWindow() name=" + name);

				// The one-element array holding rootView is created on first request and reused
				// afterwards. getInfoContents returns null because the whole window comes from
				// this array.
				if (infoWindow == null) {
					infoWindow = new View[1];
					infoWindow[0] = rootView;
				}
				return infoWindow;
			}

			@Override
			public View getInfoContents(Marker marker, Position position) {
				return null;
			}
		});
		marker.setOnInfoWindowClickListener(new Map.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				LogUtil.d(TAG, "onInfoWindowClick() name=" + name);
                mapEventManager.dispatchEvent(EVENT_CLICK_TYPE_INFO_WINDOW, name);
			}

			@Override
			public void onInfoWindowClickLocation(int x, int y, int width, int height) {

			}
		});
		markerInfoViewAdd = true;
	}
}
