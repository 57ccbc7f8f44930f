package com.didi.navi.outer.navigation;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to a route search as the route requesters hand it to their listeners: the routes
 * found (null when the search failed), the error code the route service sent, and its
 * recommendation text.
 */
public class SearchRouteResultWrapper {
    private final ArrayList<NavigationPlanDescriptor> routes;
    private final String errorCode;
    private final String recommendInfo;

    private SearchRouteResultWrapper(Builder builder) {
        this.routes = builder.routes;
        this.errorCode = builder.errorCode;
        this.recommendInfo = builder.recommendInfo;
    }

    public ArrayList<NavigationPlanDescriptor> getRoutes() {
        return routes;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRecommendInfo() {
        return recommendInfo;
    }

    @Override
    public String toString() {
        return "SearchRouteResultWrapper{routes=" + (routes == null ? "null" : String.valueOf(routes.size()))
                + ", errorCode=" + errorCode + ", recommendInfo=" + recommendInfo + "}";
    }

    public static class Builder {
        private ArrayList<NavigationPlanDescriptor> routes;
        private String errorCode;
        private String recommendInfo;

        /**
         * Keeps a copy of the list; a null list stays null (the search failed).
         */
        public Builder setRoutes(List<? extends NavigationPlanDescriptor> routes) {
            this.routes = routes == null ? null : new ArrayList<NavigationPlanDescriptor>(routes);
            return this;
        }

        public Builder setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setRecommendInfo(String recommendInfo) {
            this.recommendInfo = recommendInfo;
            return this;
        }

        public SearchRouteResultWrapper build() {
            return new SearchRouteResultWrapper(this);
        }
    }
}
