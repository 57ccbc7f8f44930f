/*
 * Marker component registered under the script name "HMMarker". It adds an icon view and keeps its
 * own contentView field, separate from the one BaseMarker declares. Its getter and setter
 * overrides both use this field, and remove() clears it after removing the map marker.
 */
package com.didi.hummer_map.element.marker;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;

/**
 * @description：点标注，在地图上用以绘制一个位置标记
 */
@Component("HMMarker")
public class HMMarker extends BaseMarker {

	@JsProperty("icon")
	private HMBase icon;
	@JsProperty("contentView")
	private HMBase contentView;

	public HMMarker(HummerContext context, JSValue jsValue, String hmId) {
		super(context, jsValue, hmId);
	}

	@Override
	public HMBase getContentView() {
		return contentView;
	}

	public HMBase getIcon() {
		return icon;
	}

	@Override
	public void remove() {
		super.remove();
		contentView = null;
	}

	@Override
	public void setContentView(HMBase contentView) {
		this.contentView = contentView;
	}

	public void setIcon(HMBase icon) {
		this.icon = icon;
	}
}
