package com.didi.navi.outer.navigation;

/**
 * Hears of a faster route found during guidance (a dynamic route), with the texts its window
 * shows.
 */
public interface DynamicRouteListener {

    /**
     * A faster route is offered: its texts, the kind of offer and the kind of window that shows it.
     */
    void onShowDynamicRoute(TextParam textParam, int type, int windowType);

    // The engine's other dynamic-route events, under the names the presenter overrides.
    void a(int type, int chooseType);

    void b(int type);

    void c(long eta, String tollMoney, String chooseNewMsg, int type, int informationType);

    void e(long routeId, String msg, int laneLevel);

    void f(long routeId, java.util.List<NavigationPlanDescriptor> types);

    void g(long routeId, int errorType);

    /**
     * What the dynamic-route window says: the time saved (eta, seconds), the distance difference as
     * text, the jam length avoided (metres), the event the route avoids, and whether the offer
     * doesn't match the current scene.
     */
    class TextParam {
        public long eta;
        public String diffEda;
        public int diffJamLen;
        public String avoidEventId;
        public boolean isInconsistentScence;

        @Override
        public String toString() {
            return "TextParam{eta=" + eta + ", diffEda=" + diffEda + ", diffJamLen=" + diffJamLen
                    + ", avoidEventId=" + avoidEventId + ", isInconsistentScence=" + isInconsistentScence + "}";
        }
    }
}
