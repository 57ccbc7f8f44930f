/*
 * Contract with one query reporting whether navigation is currently possible.
 */
package com.didichuxing.swarm.launcher.toolkit;

public interface NavigationService {

  /**
     * @return 是否能导航
     */
    public boolean canNavigate();

}
