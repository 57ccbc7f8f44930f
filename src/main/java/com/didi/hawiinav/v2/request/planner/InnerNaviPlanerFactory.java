/*
 * Pairs each kind of route request with a matching requester and exposes it only through the
 * two-method INaviPlanner interface. Each factory method builds its requester at once from the
 * given DriverParams and NaviParams, so the request object exists before anything runs. The
 * returned planner's execute calls the requester's start, and its cancel calls the requester's
 * cancel. Callers pick the request scene by picking the method, then use execute to start the
 * request and cancel to stop it.
 */
package com.didi.hawiinav.v2.request.planner;

import com.didi.hawiinav.v2.request.ArrivedDestinationRequester;
import com.didi.hawiinav.v2.request.ChangeDestRouteRequester;
import com.didi.hawiinav.v2.request.ElevatedRouteRequester;
import com.didi.hawiinav.v2.request.FirstRouteRequester;
import com.didi.hawiinav.v2.request.MultiRouteRequester;
import com.didi.hawiinav.v2.request.NaviSceneRouteRequester;
import com.didi.hawiinav.v2.request.ParallelRouteRequester;
import com.didi.hawiinav.v2.request.PassPointChangeRequester;
import com.didi.hawiinav.v2.request.RerouteRequester;
import com.didi.hawiinav.v2.request.RouteStrategyRouteRequester;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.navi.outer.navigation.INaviWrapper;

public class InnerNaviPlanerFactory {

    /**
     * 创建到达终点线路规划请求
     */
    public static INaviPlanner createArrivedDestinationPlanner(final DriverParams driver, final NaviParams naviParams) {

        // Takes no listener, so this planner passes no callback to its requester.
        final ArrivedDestinationRequester requester = new ArrivedDestinationRequester(driver, naviParams);

        return new INaviPlanner() {
            @Override
            public void cancel() {
                requester.cancel();
            }

            @Override
            public void execute() {
                requester.start();
            }
        };
    }

    /**
     * The driver's first route (event type 0).
     */
    public static INaviPlanner createDriverRoutePlanner(final DriverParams driver, final NaviParams naviParams,
                                                        final INaviWrapper.OnNavigationPlanListener listener) {
        // Wraps a FirstRouteRequester, the same requester type NaviPlanner builds, and passes the
        // plan listener straight through.
        final FirstRouteRequester requester = new FirstRouteRequester(driver, naviParams, listener);

        return new INaviPlanner() {
            @Override
            public void cancel() {
                requester.cancel();
            }

            @Override
            public void execute() {
                requester.start();
            }
        };
    }

    /**
     * 创建改变终点，路线规划请求
     */
    public static INaviPlanner createChangeDestRoutePlanner(final DriverParams driver, final NaviParams naviParams,
                                                     final INaviWrapper.OnNavigationPlanListener listener) {

        // Takes a plan listener, like the first-route, multi-route, scene, pass-point and strategy
        // planners, rather than the lost listener that the reroute-style planners take.
        final ChangeDestRouteRequester requester = new ChangeDestRouteRequester(driver, naviParams, listener);

        return new INaviPlanner() {
            @Override
            public void cancel() {
                requester.cancel();
            }

            @Override
            public void execute() {
                requester.start();
            }
        };
    }

    /**
     * 创建 高架映射线路规划请求
     */
    public static INaviPlanner createElevatedRoutePlanner(final DriverParams driver, final NaviParams naviParams,
                                                   final INaviWrapper.OnNavigationLostListener listener,
                                                   INaviWrapper.OnNavigationRequestStateListener stateListener, final int curRouteId
    ) {

        // Built with a lost listener instead of a plan listener; the request-state listener is
        // attached separately below.
        final ElevatedRouteRequester requester = new ElevatedRouteRequester(driver, naviParams, listener);

        // The state listener and mode are both set on the requester here, before the wrapper is
        // returned, so they are in place before execute can start it. CurRouteId is what is passed
        // as the mode.
        requester.setRequestStateListener(stateListener);
        requester.setMode(curRouteId);

        return new INaviPlanner() {
            @Override
            public void cancel() {
                requester.cancel();
            }

            @Override
            public void execute() {
                requester.start();
            }
        };
    }

    /**
     * 创建 多路线规划请求
     */
    public static INaviPlanner createMultiRoutePlanner(final DriverParams driver, final NaviParams naviParams,
                                                final INaviWrapper.OnNavigationPlanListener listener) {

        // The requester is created now with the plan listener; only execute starts it.
        final MultiRouteRequester requester = new MultiRouteRequester(driver, naviParams, listener);

        return new INaviPlanner() {

            @Override
            public void cancel() {
                requester.cancel();
            }

            @Override
            public void execute() {
                requester.start();
            }
        };
    }

    /**
     * 创建 特殊场景路线规划请求
     */
    public static INaviPlanner createNaviSceneRoutePlanner(final DriverParams driver, final NaviParams naviParams,
                                                    final INaviWrapper.OnNavigationPlanListener listener) {

        // NaviSceneRouteRequester receives the same three arguments as the multi-route case; the
        // scene value itself comes from whatever the caller put in naviParams.
        final NaviSceneRouteRequester requester = new NaviSceneRouteRequester(driver, naviParams, listener);

        return new INaviPlanner() {

            @Override
            public void cancel() {
                requester.cancel();
            }

            @Override
            public void execute() {
                requester.start();
            }
        };
    }

    /**
     * 创建 平行辅路规划请求
     */
    public static INaviPlanner createParallelRoutePlanner(final DriverParams driver, final NaviParams naviParams,
                                                   final INaviWrapper.OnNavigationLostListener listener, INaviWrapper.OnNavigationRequestStateListener stateListener, final int curRouteId) {

        // Built the same way as the elevated planner: lost listener in the constructor, then the
        // state listener and curRouteId as the mode, both before the wrapper exists.
        final ParallelRouteRequester requester = new ParallelRouteRequester(driver, naviParams, listener);
        requester.setRequestStateListener(stateListener);
        requester.setMode(curRouteId);

        return new INaviPlanner() {
            @Override
            public void cancel() {
                requester.cancel();
            }

            @Override
            public void execute() {
                requester.start();
            }
        };
    }

    /**
     * 创建经过点变更,路线规划请求
     */
    public static INaviPlanner createPassPointChangePlanner(final DriverParams driver, final NaviParams naviParams,
                                                     final INaviWrapper.OnNavigationPlanListener listener) {

        // Used when pass points change. The new points are read from naviParams, so the caller
        // sets them there before calling this.
        final PassPointChangeRequester requester = new PassPointChangeRequester(driver, naviParams, listener);

        return new INaviPlanner() {
            @Override
            public void cancel() {
                requester.cancel();
            }

            @Override
            public void execute() {
                requester.start();
            }
        };
    }

    /**
     * 创建偏航请求
     */
    public static INaviPlanner createReroutePlanner(final DriverParams driver, final NaviParams naviParams,
                                             final INaviWrapper.OnNavigationLostListener listener) {

        // Takes the lost listener but, unlike the elevated and parallel planners, sets no state
        // listener or mode.
        final RerouteRequester requester = new RerouteRequester(driver, naviParams, listener);

        return new INaviPlanner() {
            @Override
            public void cancel() {
                requester.cancel();
            }

            @Override
            public void execute() {
                requester.start();
            }
        };
    }

    /**
     * 创建动态偏好规划请求
     */
    public static INaviPlanner createRouteStrategyPlanner(final DriverParams driver, final NaviParams naviParams,
                                                   final INaviWrapper.OnNavigationPlanListener listener) {

        // The route strategy is carried inside naviParams, so the caller sets it there before
        // calling this.
        final RouteStrategyRouteRequester requester = new RouteStrategyRouteRequester(driver, naviParams, listener);

        return new INaviPlanner() {
            @Override
            public void cancel() {
                requester.cancel();
            }

            @Override
            public void execute() {
                requester.start();
            }
        };
    }
}
