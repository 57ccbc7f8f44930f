package didinet;

/**
 * The remote switches the networking library reads (the app hands in an adapter over its Apollo
 * SDK). A name the adapter doesn't know gives {@link Toggle#a}, which is off.
 */
public interface ApolloAPI {

    Toggle b(String name);

    Toggle c(String name, boolean defaultValue);

    interface Toggle {
        /** A switch that is off and has no experiment. */
        Toggle a = new Toggle() {
            @Override
            public boolean a() {
                return false;
            }

            @Override
            public Experiment c() {
                return Experiment.a;
            }

            @Override
            public Integer d() {
                return 0;
            }

            @Override
            public String getName() {
                return "";
            }
        };

        boolean a();

        Experiment c();

        Integer d();

        String getName();
    }

    interface Experiment {
        /** An experiment with no parameters: every read gives the default. */
        Experiment a = new Experiment() {
            @Override
            public <T> T b(String key, T defaultValue) {
                return defaultValue;
            }

            @Override
            public String e() {
                return "";
            }
        };

        <T> T b(String key, T defaultValue);

        String e();
    }
}
