/*
 * Collects the label data for one route: whether it is current, a label, description and
 * appointedDetail, the route itself, and the full route list. Values are gathered through the
 * nested fluent Builder, and build() copies its six fields into a new DJRouteLabelBuilder. The
 * resulting fields are public and mutable, and the route objects and list are shared rather than
 * copied.
 */
package com.didi.hummerx.internal.didimap.multiroute.model;

import java.util.List;

public class DJRouteLabelBuilder {

    public boolean isCurrent;
    public String label;
    public String description;
    public String appointedDetail;
    public DJRoute route;
    public List<DJRoute> routeList;

    /**
     * Copies the builder's values at construction, so later builder calls do not affect this
     * instance, and one builder can produce several instances.
     */
    public DJRouteLabelBuilder(Builder builder) {
        this.isCurrent = builder.isCurrent;
        this.label = builder.label;
        this.description = builder.description;
        this.appointedDetail = builder.appointedDetail;
        this.route = builder.route;
        this.routeList = builder.routeList;
    }

    @Override
    public String toString() {
        return "RouteLabelBuilder{" +
                "isCurrent=" + isCurrent +
                ", label='" + label + '\'' +
                ", description='" + description + '\'' +
                ", appointedDetail='" + appointedDetail + '\'' +
                ", route=" + route +
                ", routeList=" + routeList +
                '}';
    }

    /**
     * Each setter returns the same builder for chaining; any field left unset is false or null in
     * the built object.
     */
    public static class Builder {

        private boolean isCurrent;
        private String label;
        private String description;
        private String appointedDetail;
        private DJRoute route;
        private List<DJRoute> routeList;

        public Builder isCurrent(boolean isCurrent) {
            this.isCurrent = isCurrent;
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder appointedDetail(String appointedDetail) {
            this.appointedDetail = appointedDetail;
            return this;
        }

        public Builder route(DJRoute route) {
            this.route = route;
            return this;
        }

        public Builder routeList(List<DJRoute> routeList) {
            this.routeList = routeList;
            return this;
        }

        public DJRouteLabelBuilder build() {
            return new DJRouteLabelBuilder(this);
        }
    }
}
