/*
 * Lifecycle of a map element drawing scene: enter starts drawing from a config, leave tears it
 * down.
 */
package com.didi.map.element.draw;

import androidx.annotation.NonNull;

import com.didi.map.element.draw.model.MapElementDrawInputConfig;

/**
 * MapEelementDraw接口类
 */
public interface IMapElementDrawInterface {
	void enter(@NonNull MapElementDrawInputConfig mapElementDrawInputConfig);

	void leave();
}
