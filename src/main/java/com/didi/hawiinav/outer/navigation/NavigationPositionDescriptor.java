/*
 * Plain holder for an attach flag together with its event descriptor and attach result. Every
 * field starts as false or null.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;

public class NavigationPositionDescriptor {
	public boolean attached;
	public NavigationEventDescriptor eventDescriptor;
	public NavigationAttachResult attachResult;
}
