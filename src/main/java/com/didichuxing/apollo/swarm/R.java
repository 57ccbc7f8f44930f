package com.didichuxing.apollo.swarm;

public final class R {

    public static final class drawable {

        public static final int swarm = 2131233836;
    }

    public static final class string {

        public static final int label_of_swarm_launcher_bundle_activity = 2131887244;
        public static final int label_of_swarm_launcher_bundle_list_activity = 2131887245;
    }
}
