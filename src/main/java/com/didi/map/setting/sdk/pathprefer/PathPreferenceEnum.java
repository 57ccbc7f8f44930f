/*
 * Defines route preference codes as distinct powers of two, so several can be OR-ed into one int,
 * with 0 meaning none. The source-retained IntDef lets lint restrict annotated ints to these
 * values.
 */
package com.didi.map.setting.sdk.pathprefer;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PathPreferenceEnum {
	public static final int Unknown = 0; 
	public static final int AutoRecommend = 1; // 自动推荐
	public static final int AvoidCharge = 2; // 可减少费用
	public static final int TimeFirst = 4; //时间最短
	public static final int HighWayFirst = 8; // 高速优先
	public static final int AvoidJam = 16; //避免拥堵
	
	@IntDef(value = {Unknown, AutoRecommend, AvoidCharge, TimeFirst, HighWayFirst, AvoidJam})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PathPreferenceIntDef {
    }
}
